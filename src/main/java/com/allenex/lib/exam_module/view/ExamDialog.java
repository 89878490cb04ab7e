/*
 * Shows a title and one or two text buttons in the exam_dialog layout with the MyDialog style, and
 * passes each button tap to an OnExamDialogBtnClickListener together with the dialog itself. Both
 * constructors look up the same four views and attach click handlers that read the listener field
 * at tap time. A listener set later through setTextAndOnClick or setSingleLeftButton therefore
 * replaces the earlier one. setSingleLeftButton hides the right button and the divider, and no
 * method here makes them visible again.
 */
package com.allenex.lib.exam_module.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.R;

public class ExamDialog extends Dialog{

    private OnExamDialogBtnClickListener onExamDialogBtnClickListener;
    private final TextView dialog_left_tv;
    private final TextView dialog_right_tv;
    private final TextView dialog_title_tv;
    private final View dialog_center_line;

    /**
     * This constructor sets no listener. One must be set through setTextAndOnClick or
     * setSingleLeftButton before a button is tapped, because the click handlers call the listener
     * directly.
     */
    public ExamDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.exam_dialog);

        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);

        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        dialog_center_line = findViewById(R.id.dialog_center_line);

        dialog_left_tv.setOnClickListener(view -> onExamDialogBtnClickListener.onLeftClick(ExamDialog.this));

        dialog_right_tv.setOnClickListener(view -> onExamDialogBtnClickListener.onRightClick(ExamDialog.this));
    }

    /**
     * @param onExamDialogBtnClickListener callBack
     * @param title            弹窗的标题
     * @param leftText         左侧文字
     * @param rightText        右侧文字
     */
    public ExamDialog(@NonNull Context context, OnExamDialogBtnClickListener onExamDialogBtnClickListener, String title, String leftText, String rightText) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.exam_dialog);

        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);

        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        dialog_center_line = findViewById(R.id.dialog_center_line);

        this.onExamDialogBtnClickListener = onExamDialogBtnClickListener;
        // Only strings that StringUtil.isEmpty reports as non-empty replace the text given in the
        // layout, so passing null or "" keeps the layout's default title or button label.
        if (!StringUtil.isEmpty(title)) {
            dialog_title_tv.setText(title);
        }
        if (!StringUtil.isEmpty(leftText)) {
            dialog_left_tv.setText(leftText);
        }
        if (!StringUtil.isEmpty(rightText)) {
            dialog_right_tv.setText(rightText);
        }

        dialog_left_tv.setOnClickListener(view -> this.onExamDialogBtnClickListener.onLeftClick(ExamDialog.this));

        dialog_right_tv.setOnClickListener(view -> this.onExamDialogBtnClickListener.onRightClick(ExamDialog.this));
    }

    public void setDialogTitle (String title) {
        this.dialog_title_tv.setText(title);
    }

    public void setLeftText (String leftText) {
        this.dialog_left_tv.setText(leftText);
    }

    public void setRightText (String rightText) {
        this.dialog_right_tv.setText(rightText);
    }

    /**
     * 将左右按钮文字设置为c484颜色
     * @param context
     */
    public void setAboutUsTextColor (Context context) {
        // Resolves the c484 colour through the given context and applies it to both buttons. The
        // title colour is left unchanged.
        this.dialog_left_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));
        this.dialog_right_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));
    }

    /**
     * Unlike the second constructor, this sets all three texts unconditionally, so null or ""
     * clears them instead of keeping the layout text.
     */
    public void setTextAndOnClick(String title, String leftString, String rightString, OnExamDialogBtnClickListener listener){
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(leftString);
        dialog_right_tv.setText(rightString);
        this.onExamDialogBtnClickListener = listener;
    }

    public void setSingleLeftButton (String title, String leftText, OnExamDialogBtnClickListener onDialogBtnClickListener) {
        dialog_title_tv.setText(title);

        dialog_left_tv.setText(leftText);
        // The right text is blanked as well as hidden. The listener's onRightClick cannot be
        // reached while the right button is gone.
        dialog_right_tv.setText("");

        dialog_right_tv.setVisibility(View.GONE);
        dialog_center_line.setVisibility(View.GONE);

        this.onExamDialogBtnClickListener = onDialogBtnClickListener;
    }

    /**
     * Both callbacks receive the dialog so the caller can dismiss it, because tapping a button
     * does not dismiss the dialog by itself.
     */
    public interface OnExamDialogBtnClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

}
