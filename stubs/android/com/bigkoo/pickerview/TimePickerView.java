// Stand-in for Android-PickerView 3.x: a bottom dialog choosing a date and time in NumberPicker
// columns (year, month, day, hour, minute, second, as setType shows them), kept inside the range
// set by setRangDate; submit hands the date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final OnTimeSelectListener listener;
    private final Calendar date = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    TimePickerView(Builder b) {
        super(b);
        listener = b.listener;
        start = b.start;
        end = b.end;
        for (int i = 0; i < FIELDS.length; i++) {
            if (!b.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            final String label = b.labels[i];
            columns[i] = addColumn();
            columns[i].setFormatter(v -> (field != Calendar.YEAR && v < 10 ? "0" : "") + v + label);
            columns[i].setOnValueChangedListener((picker, old, value) -> {
                set(field, field == Calendar.MONTH ? value - 1 : value);
                refresh();
            });
        }
        setDate(b.date != null ? b.date : Calendar.getInstance());
    }

    public void setDate(Calendar selected) {
        date.setTimeInMillis(selected.getTimeInMillis());
        clamp();
        refresh();
    }

    /** Sets one field, keeping the day inside the month and the date inside the range. */
    private void set(int field, int value) {
        int day = field == Calendar.DAY_OF_MONTH ? value : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(field, value);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp();
    }

    private void clamp() {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] == null) {
                continue;
            }
            // Only the year column narrows to the range here; the other columns keep their full
            // limits and a choice outside the range is pulled back by clamp, while the library
            // also narrows the month and day columns at the ends of the range.
            int min = i == 0 && start != null ? start.get(Calendar.YEAR) : MIN[i];
            int max = i == 0 && end != null ? end.get(Calendar.YEAR)
                    : i == 2 ? date.getActualMaximum(Calendar.DAY_OF_MONTH) : MAX[i];
            setColumn(columns[i], min, max, null, date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    public void returnData() {
        listener.onTimeSelect(date.getTime(), wheels);
    }

    public static class Builder extends BaseBuilder<Builder> {
        final OnTimeSelectListener listener;
        boolean[] type = {true, true, true, false, false, false};
        String[] labels = {"", "", "", "", "", ""};
        Calendar date;
        Calendar start;
        Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a column. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /** NumberPicker keeps its own text size. */
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
