/*
 * Draws one cell on the answer sheet. It inflates its layout into itself and keeps two views: the
 * number text and the current-question marker. The four show methods each change the number's
 * background drawable and text color through the shared show helper. showCurrent and hideCurrent
 * touch only the marker, so a cell's answer state and its current mark are set independently of
 * each other.
 */
package com.allenex.lib.question_base.view.answer_sheet;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.question_base.R;

/**
 * One question's cell on the answer sheet: its number in a mark for unanswered, answered, right
 * or wrong, and a line under it while it is the question on screen.
 */
public class AnswerSheetItemView extends FrameLayout {
    private final TextView number;
    private final View current;

    public AnswerSheetItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.exam_answer_sheet_item_view, this);
        number = findViewById(R.id.exam_answer_sheet_item_number);
        current = findViewById(R.id.exam_answer_sheet_item_current);
    }

    public void setTitle(String title) {
        number.setText(title);
    }

    /**
     * Only the unanswered state uses dark text. The other three put white text on their own
     * backgrounds.
     */
    public void showUnSelected() {
        show(R.drawable.exam_answer_sheet_unselected, R.color.c484);
    }

    public void showSelected() {
        show(R.drawable.exam_answer_sheet_selected, R.color.white);
    }

    public void showRight() {
        show(R.drawable.exam_answer_sheet_right, R.color.white);
    }

    public void showWrong() {
        show(R.drawable.exam_answer_sheet_wrong, R.color.white);
    }

    /**
     * textColor is a color resource id that is resolved against the context, not an ARGB value.
     */
    private void show(@DrawableRes int background, int textColor) {
        number.setBackgroundResource(background);
        number.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    public void showCurrent() {
        current.setVisibility(VISIBLE);
    }

    public void hideCurrent() {
        // INVISIBLE rather than GONE keeps the marker's space, so the cell keeps its size whether
        // or not it is current.
        current.setVisibility(INVISIBLE);
    }
}
