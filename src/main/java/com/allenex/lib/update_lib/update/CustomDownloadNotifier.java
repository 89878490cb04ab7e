/*
 * Progress dialog for the plugin's download callbacks, which come as start, then progress, then
 * complete or error. The dialog is made in onDownloadStart and kept in a field that the later
 * callbacks use, so they rely on start having run first.
 */
package com.allenex.lib.update_lib.update;

import android.app.ProgressDialog;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.utils.ToastUtils;

import org.lzh.framework.updatepluginlib.base.DownloadNotifier;

import java.io.File;

/**
 * Shows the download's progress.
 */
public class CustomDownloadNotifier extends DownloadNotifier {

    private ProgressDialog dialog;

    @Override
    public void onDownloadStart() {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(R.string.update_downloading);
        // A forced download can't be closed with back.
        dialog.setCancelable(!update.isForced());
        dialog.show();
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        // A total of 0 or less is skipped, so an unknown length never divides by zero. Example: 3
        // of 12 bytes gives 3*100/12 = 25; multiplying in long first keeps small fractions from
        // rounding down to 0.
        if (total > 0) {
            dialog.setProgress((int) (current * 100 / total));
        }
    }

    @Override
    public void onDownloadComplete(File file) {
        dialog.dismiss();
    }

    @Override
    public void onDownloadError(Throwable t) {
        dialog.dismiss();
        // On failure the dialog closes and a toast is shown; nothing here retries.
        ToastUtils.showSingleToast(activity.getString(R.string.update_download_failed));
    }
}
