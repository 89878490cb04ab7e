/*
 * Builds full-screen dialogs from one custom layout and tracks the latest in a shared static
 * reference. The first method shows a one-button notice whose button restarts the login screen of
 * the app matching the user's role; the showCommentDialog overloads show a confirm and cancel pair
 * and call back on confirm. Each button closes its own dialog through dismiss, which clears the
 * shared reference only if it still points there, and dialogIsShow reports on that reference.
 */
package com.allenex.lib.base_module.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.data.BaseSp;

import java.util.List;

/**
 * 通用dialog
 */

public class DialogUtils {
    /**
     * One shared reference: every show method replaces it, and each button dismisses its own
     * dialog and nulls the reference while it still is that dialog, so the next call builds a
     * fresh dialog.
     */
    protected static Dialog dialog;

    /**
     * 异地登录提示
     */
    public static void showUserLoginOtherPlaceDialog(Context context) {
        // A new dialog is built only when none is tracked or the tracked one is hidden, so
        // repeated calls while one is on screen add nothing.
        if (dialog == null || !dialog.isShowing()) {
            View layout = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            TextView contentTv = layout.findViewById(R.id.custom_dialog_content_tv);
            contentTv.setText(context.getResources().getString(R.string.other_machine_login));
            TextView okTv = layout.findViewById(R.id.custom_dialog_confirm_tv);
            Dialog own = new Dialog(context, R.style.loading_dialog);
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(own);
                    Intent intent = new Intent();
                    // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK, which
                    // needs NEW_TASK, empties the task so the login screen becomes its root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String target = "com.allenex.collegeyun";
                    // The role flag from BaseSp chooses both the package name preferred below and
                    // the type extra passed to the login screen.
                    if (BaseSp.getInstance().isTeacherIn()) {
                        target = "com.allenex.mobile.universities.teacher";
                        intent.putExtra("type", 2);//老师
                    } else {
                        intent.putExtra("type", 1);//学生
                    }
                    String action = "com.allenex.mobile.universities.login";
                    intent.setAction(action);
                    // If nothing handles the action, the thrown message asks for an intent-filter
                    // with this action and the DEFAULT category, which implicit startActivity
                    // calls require.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        throw new IllegalArgumentException("请给 loginActivity 设置 action \n" +
                                String.format("<intent-filter>\n" +
                                        "                <action android:name=\"%s\"/>\n" +
                                        "                <category android:name=\"android.intent.category.DEFAULT\" />\n" +
                                        "            </intent-filter>", action));
                    }
                    if (BaseSp.getInstance().isTeacherIn()) {
                        target = "com.allenex.mobile.universities.teacher";
                    }
                    List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (!resolveInfoList.isEmpty()) {
                        for (ResolveInfo info : resolveInfoList) {
                            // Both target strings are lowercase, so lowercasing the candidate
                            // makes the match case-insensitive; for a teacher, a package named
                            // com.allenex.mobile.universities.teacher contains the target and is
                            // chosen.
                            if (info.activityInfo.packageName.toLowerCase().contains(target) || info.activityInfo.name.toLowerCase().contains(target)) {
                                // Pinning the package lets only the matched app handle the intent;
                                // with no match the intent stays implicit and any app declaring
                                // the action may answer.
                                intent.setPackage(info.activityInfo.packageName);
                                break;
                            }
                        }
                    }
                    context.startActivity(intent);
                }
            });
            dialog = own;
            // Back and outside touches are ignored, so the buttons are the only way to close it,
            // and that path is what clears the shared reference.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            // Called after setContentView so the window gets the full display size in pixels, e.g.
            // 1080 by 2340 on such a screen.
            fillScreen(context, dialog);
            dialog.show();
        }
    }

    /**
     * 弹出框铺满屏幕
     */
    private static void fillScreen(Context context, Dialog dialog) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        dialog.getWindow().setAttributes(lp);
    }

    public static void showCommentDialog(Context context, String content, String okText, DialogClickListener listener) {

        if (dialog == null || !dialog.isShowing()) {
            View layout = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            TextView contentTv = layout.findViewById(R.id.custom_dialog_content_tv);
            contentTv.setText(content);
            TextView okTv = layout.findViewById(R.id.custom_dialog_confirm_tv);
            TextView cancleTv = layout.findViewById(R.id.custom_dialog_cancle_tv);
            View line = layout.findViewById(R.id.custom_dialog_line);
            cancleTv.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            cancleTv.setTextColor(ContextCompat.getColor(context, R.color.cF80));
            okTv.setTextColor(ContextCompat.getColor(context, R.color.c484));
            okTv.setText(okText);
            Dialog own = new Dialog(context, R.style.loading_dialog);
            cancleTv.setOnClickListener(v -> dismiss(own));
            okTv.setOnClickListener(v -> {
                dismiss(own);
                // Dismissing first clears the shared reference, so clickSure can open another
                // dialog here without the isShowing guard blocking it.
                listener.clickSure();
            });
            dialog = own;
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            fillScreen(context, dialog);
            dialog.show();
        }
    }

    /**
     * Unlike the other overload there is no isShowing check: every call builds and shows a new
     * dialog and takes over the shared reference, so an earlier one can stay on screen untracked.
     */
    public static void showCommentDialog(Context context, String title, String content, String okText, DialogClickListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
        TextView contentTv = layout.findViewById(R.id.custom_dialog_content_tv);
        TextView titleTv = layout.findViewById(R.id.custom_dialog_title_tv);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(title);
        contentTv.setText(content);
        TextView okTv = layout.findViewById(R.id.custom_dialog_confirm_tv);
        TextView cancleTv = layout.findViewById(R.id.custom_dialog_cancle_tv);
        View line = layout.findViewById(R.id.custom_dialog_line);
        cancleTv.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        cancleTv.setTextColor(ContextCompat.getColor(context, R.color.cF80));
        okTv.setTextColor(ContextCompat.getColor(context, R.color.c484));
        okTv.setText(okText);
        // The buttons close their own dialog: a later call may already have replaced the shared
        // reference.
        Dialog own = new Dialog(context, R.style.loading_dialog);
        cancleTv.setOnClickListener(v -> dismiss(own));
        okTv.setOnClickListener(v -> {
            dismiss(own);
            listener.clickSure();
        });
        dialog = own;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        fillScreen(context, dialog);
        dialog.show();
    }

    /**
     * Dismisses own, and forgets it only while it is still the tracked dialog.
     */
    private static void dismiss(Dialog own) {
        // Example: dialog A shows, then B replaces the reference; tapping A's button dismisses A,
        // the check fails because dialog is B, and B stays tracked.
        own.dismiss();
        if (dialog == own) {
            dialog = null;
        }
    }

    /**
     * Called only from the confirm button, after its dialog has been dismissed.
     */
    public interface DialogClickListener {
        void clickSure();
    }

    /**
     * True only while the most recently tracked dialog is on screen; dialogs no longer tracked are
     * not reported.
     */
    public static boolean dialogIsShow() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
