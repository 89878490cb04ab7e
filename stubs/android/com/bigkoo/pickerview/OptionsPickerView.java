// Stand-in for Android-PickerView 3.x: a bottom dialog choosing one option, or an option and one
// of its child options, in NumberPicker columns; submit hands the chosen indexes to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final String[] labels;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private NumberPicker column1;
    private NumberPicker column2;
    private int option1;
    private int option2;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    OptionsPickerView(Builder b) {
        super(b);
        listener = b.listener;
        labels = b.labels;
        option1 = b.option1;
        option2 = b.option2;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null);
    }

    /** options2Items.get(i) holds the children of options1Items.get(i). */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        wheels.removeAllViews();
        column1 = addColumn();
        column1.setOnValueChangedListener((picker, old, value) -> {
            option1 = value;
            refresh();
        });
        column2 = null;
        if (items2 != null) {
            column2 = addColumn();
            column2.setOnValueChangedListener((picker, old, value) -> option2 = value);
        }
        refresh();
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        refresh();
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        refresh();
    }

    private void refresh() {
        if (column1 == null) {
            return;
        }
        option1 = fill(column1, items1, labels[0], option1);
        if (column2 != null) {
            option2 = fill(column2, option1 < items2.size() ? items2.get(option1) : null, labels[1], option2);
        } else {
            option2 = 0;
        }
    }

    /** Shows the items' texts in the column; returns the chosen index kept inside the list. */
    private int fill(NumberPicker column, List<?> items, String label, int chosen) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts[i] = text + label;
        }
        int value = Math.max(0, Math.min(chosen, texts.length - 1));
        setColumn(column, 0, texts.length - 1, texts, value);
        return value;
    }

    @Override
    public void returnData() {
        // The third option is always 0 here, as this stub builds at most two columns; the library
        // also takes a third list through setPicker and reports its choice.
        listener.onOptionsSelect(option1, option2, 0, wheels);
    }

    public static class Builder extends BaseBuilder<Builder> {
        final OnOptionsSelectListener listener;
        String[] labels = {"", "", ""};
        int option1;
        int option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** NumberPicker keeps its own text size. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        /** NumberPicker keeps its own divider. */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }

        /** The layout replaces the top bar; the listener wires its buttons (returnData, dismiss). */
        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
