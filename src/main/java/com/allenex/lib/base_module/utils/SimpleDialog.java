/*
 * A titled two-button dialog: the constructor inflates the layout and wires both buttons to pass
 * this dialog to a listener that setTextAndOnClick supplies together with the three texts.
 */
package com.allenex.lib.base_module.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * 简单dialog
 */

public class SimpleDialog extends Dialog {
    private final TextView dialog_left_tv, dialog_right_tv, dialog_title_tv;
    private OnSimpleDialogBtnClickListener onSimpleDialogBtnClickListener;

    public SimpleDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.base_simple_dialog);
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        // The listener is read at tap time, so setTextAndOnClick must run before the user can tap;
        // the buttons never dismiss the dialog themselves, leaving that to the callbacks.
        dialog_left_tv.setOnClickListener(view -> {
            onSimpleDialogBtnClickListener.onLeftClick(this);
        });
        dialog_right_tv.setOnClickListener(view -> {
            onSimpleDialogBtnClickListener.onRightClick(this);
        });
    }

    public void setTextAndOnClick(String title, String leftTextStr, String rightTextStr, OnSimpleDialogBtnClickListener onSimpleDialogBtnClickListener) {
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(leftTextStr);
        dialog_right_tv.setText(rightTextStr);
        this.onSimpleDialogBtnClickListener = onSimpleDialogBtnClickListener;
    }

    public interface OnSimpleDialogBtnClickListener {
        /**
         * Each callback receives this dialog so the handler can dismiss it.
         */
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }
}
