/*
 * Inflates its own layout into itself and keeps the four value texts; setData writes the right
 * answer, the two counts and the right rate into them.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.mobile.universities.teacher.R;

/**
 * The head of one question's report: the right answer, how many submitted, how many were right
 * and the right rate.
 */
public class SingleQuestionReportTopView extends FrameLayout {
    private final TextView rightAnswer;
    private final TextView submitCount;
    private final TextView rightCount;
    private final TextView rightRate;

    public SingleQuestionReportTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups, which search the views just added to this frame.
        inflate(context, R.layout.single_question_report_top_view, this);
        rightAnswer = findViewById(R.id.single_question_report_top_right_answer);
        submitCount = findViewById(R.id.single_question_report_top_submit_count);
        rightCount = findViewById(R.id.single_question_report_top_right_count);
        rightRate = findViewById(R.id.single_question_report_top_right_rate);
    }

    public void setData(String rightAnswer, int submitCount, int rightCount, String rightRate) {
        this.rightAnswer.setText(rightAnswer);
        // The counts are ints and are turned to text here, because setText with an int would be
        // read as a string resource id.
        this.submitCount.setText(String.valueOf(submitCount));
        this.rightCount.setText(String.valueOf(rightCount));
        this.rightRate.setText(rightRate);
    }
}
