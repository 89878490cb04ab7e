/*
 * Shows a confirmation dialog built from the sign_dialog layout, with a title, a left button and a
 * right button. Clicks on either button go to one OnExamDialogBtnClickListener, which receives the
 * dialog itself. Texts and the listener can be passed to the longer constructor or set afterwards
 * through the setters. setSingleLeftButton turns the dialog into a one-button form by hiding the
 * right button and the divider.
 */
package com.allenex.lib.signin_module.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.signin_module.R;

public class SignDialog extends Dialog {

    /**
     * Must be set before either button is clicked, because both click lambdas call it directly. It
     * can be set by the longer constructor, setTextAndOnClick or setSingleLeftButton.
     */
    private OnExamDialogBtnClickListener onExamDialogBtnClickListener;
    private final TextView dialog_left_tv;
    private final TextView dialog_right_tv;
    private final TextView dialog_title_tv;
    private final View dialog_center_line;

    public SignDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        // The views are looked up only after setContentView, because a Dialog's findViewById
        // searches the content that has just been set.
        setContentView(R.layout.sign_dialog);
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        dialog_center_line = findViewById(R.id.dialog_center_line);
        // The lambdas read the field on every click instead of capturing a listener, so a listener
        // assigned later by a setter takes effect.
        dialog_left_tv.setOnClickListener(view -> onExamDialogBtnClickListener.onLeftClick(SignDialog.this));
        dialog_right_tv.setOnClickListener(view -> onExamDialogBtnClickListener.onRightClick(SignDialog.this));
    }

    public SignDialog(@NonNull Context context, OnExamDialogBtnClickListener onExamDialogBtnClickListener, String title, String left, String right) {
        super(context, R.style.MyDialog);

        setContentView(R.layout.sign_dialog);
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        dialog_center_line = findViewById(R.id.dialog_center_line);

        this.onExamDialogBtnClickListener = onExamDialogBtnClickListener;

        // A text that StringUtil.isEmpty rejects leaves the layout's default text in place. The
        // setters below, by contrast, apply any value as given.
        if (!StringUtil.isEmpty(title)) {
            dialog_title_tv.setText(title);
        }
        if (!StringUtil.isEmpty(left)) {
            dialog_left_tv.setText(left);
        }
        if (!StringUtil.isEmpty(right)) {
            dialog_right_tv.setText(right);
        }
        dialog_left_tv.setOnClickListener(view -> this.onExamDialogBtnClickListener.onLeftClick(SignDialog.this));
        dialog_right_tv.setOnClickListener(view -> this.onExamDialogBtnClickListener.onRightClick(SignDialog.this));
    }


    public void setDialogTitle(String title) {
        dialog_title_tv.setText(title);
    }

    public void setLeftText(String text) {
        dialog_left_tv.setText(text);
    }

    public void setRightText(String text) {
        dialog_right_tv.setText(text);
    }

    /**
     * Sets all three texts without checking them. It does not make the right button or the divider
     * visible again if setSingleLeftButton hid them.
     */
    public void setTextAndOnClick(String title, String leftText, String rightText, OnExamDialogBtnClickListener onExamDialogBtnClickListener) {
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(leftText);
        dialog_right_tv.setText(rightText);
        this.onExamDialogBtnClickListener = onExamDialogBtnClickListener;
    }

    public void setSingleLeftButton(String title, String leftText, OnExamDialogBtnClickListener onExamDialogBtnClickListener) {
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(leftText);
        // The right text is cleared, and the right button and center line are hidden, so only the
        // left button remains and onRightClick can no longer be triggered from the view.
        dialog_right_tv.setText("");
        dialog_right_tv.setVisibility(View.GONE);
        dialog_center_line.setVisibility(View.GONE);
        this.onExamDialogBtnClickListener = onExamDialogBtnClickListener;
    }


    public interface OnExamDialogBtnClickListener {
        /**
         * Each callback receives the dialog, so the handler can dismiss it without keeping its own
         * reference.
         */
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

}
