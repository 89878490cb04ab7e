/*
 * Builds the dialog the update plugin shows on finding an update: the title carries the version
 * name, the message carries the update's content, and the positive button starts the download
 * through sendDownloadRequest. A forced update gives a dialog that back can't close and that has
 * no later button, so the only way on is to update.
 */
package com.allenex.lib.update_lib.update;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.allenex.lib.base_module.R;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;

/**
 * Offers the new version with its change log; a forced update can't be put off.
 */
public class CustomCheckNotifier extends CheckNotifier {

    @Override
    public Dialog create(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, update.getVersionName()))
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton(R.string.update_now, (dialog, which) -> sendDownloadRequest());
        // Only an optional update gets a later button; its null listener just lets the dialog
        // close.
        if (!update.isForced()) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        return builder.create();
    }
}
