/*
 * Tracks one shared confirm dialog through a static PlayerDialog field. showCommentDialog builds
 * and shows it only when none is showing. The cancel button, the confirm button and destroyDialog
 * each dismiss it and clear the field, so the next call can build a fresh one. dialogIsShow guards
 * the other calls, and changeWidth asks a showing dialog to restyle itself.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.wycplayer_module.player.view.PlayerDialog;

public class DialogUtils {

    @SuppressLint("StaticFieldLeak")
    protected static PlayerDialog dialog;

    /**
     * 给提供的dialog扩展,使其和屏幕一样大
     * @param context context
     * @param dialog dialog
     */
    private static void fillScreen(Context context, Dialog dialog){
        // Sizes the window to the display's full pixel width and height.
        DisplayMetrics dm =context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        dialog.getWindow().setAttributes(params);
    }


    public static void showCommentDialog(Context context,String text,String right_text,DialogClickListener clickListener){
        // A call made while the dialog is showing does nothing, so that call's text and listener
        // are dropped.
        if (dialog == null || !dialog.isShowing()){
            View dialogView = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog,null);
            TextView content_tv = dialogView.findViewById(R.id.custom_dialog_content_tv);
            TextView confirm_tv = dialogView.findViewById(R.id.custom_dialog_confirm_tv);
            TextView cancel_tv = dialogView.findViewById(R.id.custom_dialog_cancle_tv);
            View line = dialogView.findViewById(R.id.custom_dialog_line);

            cancel_tv.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            cancel_tv.setTextColor(ContextCompat.getColor(context,R.color.cF80));
            confirm_tv.setTextColor(ContextCompat.getColor(context,R.color.c484));
            confirm_tv.setText(right_text);
            content_tv.setText(text);

            // Clearing the field after dismissing makes dialogIsShow return false and lets the
            // next showCommentDialog build a new dialog.
            cancel_tv.setOnClickListener(v -> {
                dialog.dismiss();
                dialog = null;
            });

            // Dismisses and clears the field before calling clickSure, so the callback finds no
            // dialog showing and may open another.
            confirm_tv.setOnClickListener(v -> {
                dialog.dismiss();
                dialog = null;
                clickListener.clickSure();
            });

            dialog = new PlayerDialog(context,R.style.loading_dialog);
            // With both flags false, outside touches and the back key cannot close it; only the
            // two buttons can.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(dialogView);
            fillScreen(context, dialog);
            dialog.show();
        }

    }


    /**
     * True only when a dialog exists and is currently showing; a dismissed but uncleared instance
     * counts as not shown.
     */
    public static boolean dialogIsShow() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public static void destroyDialog() {
        if (dialogIsShow()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Only a showing dialog is restyled; otherwise the call is ignored.
     */
    public static void changeWidth(){
        if (dialogIsShow()) {
            dialog.modifyDialogStyle();
        }
    }

    public interface DialogClickListener{
        void clickSure();
    }
}
