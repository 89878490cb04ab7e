// Stand-in for Android-PickerView 3.x: the bottom dialog shared by OptionsPickerView and
// TimePickerView. A top bar (cancel, title, submit, or the builder's own layout) over a row of
// android.widget.NumberPicker columns.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Builds the picker as an android.app.Dialog pinned to the bottom of the window, with
 * android.widget.NumberPicker columns where the library draws its own wheel views. The constructor
 * reads the builder only once, so builder setters called after construction change nothing on this
 * view. Subclasses add columns with addColumn, fill each one with setColumn, and pass the choice
 * on in returnData, which the submit button calls before it dismisses the dialog.
 */
public abstract class BasePickerView {
    protected final LinearLayout wheels;
    private final boolean cyclic;
    private final Dialog dialog;

    public interface CustomListener {
        void customLayout(View v);
    }

    BasePickerView(BaseBuilder<?> b) {
        Context context = b.context;
        cyclic = b.cyclic;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        if (b.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(b.layoutRes, root, false);
            root.addView(custom);
            if (b.customListener != null) {
                b.customListener.customLayout(custom);
            }
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(b.titleBgColor);
            bar.addView(barText(context, b.cancelText, b.cancelColor, 17));
            TextView title = barText(context, b.titleText, b.titleColor, b.titleSize);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView submit = barText(context, b.submitText, b.submitColor, 17);
            bar.addView(submit);
            bar.getChildAt(0).setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            root.addView(bar);
        }
        wheels = new LinearLayout(context);
        root.addView(wheels);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barText(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }

    /** Adds a column of equal width. */
    protected NumberPicker addColumn() {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Sets a column's range and value; the displayed texts (or null) must match the range. */
    protected void setColumn(NumberPicker picker, int min, int max, String[] texts, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(texts);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
    }

    /** Hands the current choice to the select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        final Context context;
        String titleText = "";
        String cancelText = "取消";
        String submitText = "确定";
        int titleColor = Color.BLACK;
        int cancelColor = 0xFF057DFF;
        int submitColor = 0xFF057DFF;
        int titleBgColor = 0xFFF5F5F5;
        int bgColor = Color.WHITE;
        int titleSize = 18;
        boolean outSideCancelable = true;
        boolean cyclic;
        int layoutRes;
        CustomListener customListener;

        BaseBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        B self() {
            return (B) this;
        }

        public B setTitleText(String text) {
            titleText = text;
            return self();
        }

        public B setCancelColor(int color) {
            cancelColor = color;
            return self();
        }

        public B setSubmitColor(int color) {
            submitColor = color;
            return self();
        }

        /** Labels always follow each value here. */
        public B isCenterLabel(boolean centerLabel) {
            return self();
        }

        /** Always shown as a bottom dialog here. */
        public B isDialog(boolean isDialog) {
            return self();
        }
    }
}
