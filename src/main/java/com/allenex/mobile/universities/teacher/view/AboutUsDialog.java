/*
 * Shows a two-button dialog with a title, built from dialog_about_us_dialog in the MyDialog style.
 * The caller sets the title, both button labels and one listener through setTextAndOnClick. Each
 * button tap then calls that listener with this dialog. setAboutUsTextColor can also recolour both
 * buttons.
 */
package com.allenex.mobile.universities.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.allenex.mobile.universities.teacher.R;

public class AboutUsDialog extends Dialog {
    private final TextView dialog_left_tv;
    private final TextView dialog_right_tv;
    private final TextView dialog_title_tv;
    /**
     * Set only through setTextAndOnClick; the button lambdas read it without a null check, so it
     * must be set before either button can be tapped.
     */
    private OnAboutUsDialogBtnClickListener onAboutUsDialogBtnClickListener;

    /**
     * Each callback receives the dialog itself, so the handler can dismiss it or act on it.
     */
    public interface OnAboutUsDialogBtnClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    public AboutUsDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_about_us_dialog);
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_title_tv = findViewById(R.id.dialog_title_tv);

        // The lambdas read the field at tap time, so a later call to setTextAndOnClick replaces
        // the handler for both buttons.
        dialog_left_tv.setOnClickListener(v -> onAboutUsDialogBtnClickListener.onLeftClick(this));
        dialog_right_tv.setOnClickListener(v -> onAboutUsDialogBtnClickListener.onRightClick(this));
    }


    /**
     * Recolours only the two buttons to c484; the title keeps its layout colour.
     */
    public void setAboutUsTextColor(Context context) {
        dialog_left_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));
        dialog_right_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));
    }

    public void setTextAndOnClick(String title, String leftText, String rightText, OnAboutUsDialogBtnClickListener onAboutUsDialogBtnClickListener) {
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(leftText);
        dialog_right_tv.setText(rightText);
        this.onAboutUsDialogBtnClickListener = onAboutUsDialogBtnClickListener;
    }
}
