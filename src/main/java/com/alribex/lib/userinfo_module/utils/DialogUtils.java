/*
 * Shows a full-screen notice dialog with a title and a confirm button, tracking at most one such
 * dialog in a static field. showADDialog inflates the view and hands it to initDialog, which first
 * retires any dialog still showing, then builds, sizes and shows the new one and returns it. The
 * confirm handler dismisses that dialog and clears the shared field only if it still points there.
 */
package com.alribex.lib.userinfo_module.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alribex.lib.userinfo_module.R;
import com.allenex.lib.base_module.view.BaseTextView;

public class DialogUtils {
    /**
     * Shared across all callers; holds the latest dialog so the next initDialog can retire it, and
     * keeps that dialog and its context referenced until then.
     */
    private static Dialog dialog;

    public static void showADDialog(Context mContext, String title) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_info_advice, null);
        BaseTextView titleTxt = view.findViewById(R.id.tv_title);
        titleTxt.setText(title);
        BaseTextView sure = view.findViewById(R.id.tv_sure);
        Dialog shown = initDialog(mContext, view, R.style.adDialogStyle, false, false);
        sure.setOnClickListener(v -> {
            // The dialog is neither cancelable nor closed by an outside touch, so this button is
            // its only way to close; the shared reference is cleared with it while it still holds
            // this dialog.
            shown.dismiss();
            if (dialog == shown) {
                dialog = null;
            }
        });
    }

    private static Dialog initDialog(Context outerContext, View view, @StyleRes int style,
                                     boolean canceledOnTouchOutside, boolean cancelable) {
        // A previous dialog is dismissed only while its owner activity is alive; if the activity
        // is gone or finishing the reference is just dropped, and either way the field is free for
        // the new dialog.
        if (dialog != null && dialog.isShowing()) {
            Activity activity = dialog.getOwnerActivity();
            //Activity已销毁|Activity不存在
            if (null == activity || activity.isFinishing()) {
                dialog = null;
            } else {
                dialog.dismiss();
                dialog = null;
            }
        }
        dialog = new Dialog(outerContext, style);
        // Non-activity contexts set no owner, so getOwnerActivity returns null for that dialog and
        // a later call drops it without dismissing.
        if (outerContext instanceof Activity) {
            dialog.setOwnerActivity((Activity) outerContext);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);
        // Sizing runs on the window attributes before show; a display of 1080 by 2340 pixels gives
        // a 1080 by 2340 window.
        fillScreen(outerContext, dialog);
        dialog.show();
        return dialog;
    }

    private static void fillScreen(Context context, Dialog dialog) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;

        dialog.getWindow().setAttributes(params);
    }
}
