/*
 * Inflates its layout into itself and holds six text views, which setData fills with the strings
 * as given. The two link views are not kept; they are looked up each time a listener is set.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.mobile.universities.teacher.R;

/**
 * The head of a paper report: the task, its time, the counts and the class's right rate, with the
 * links to the completion lists and to the questions of the paper.
 */
public class TaskReportTopView extends FrameLayout {
    private final TextView title;
    private final TextView time;
    private final TextView questionCount;
    private final TextView totalStudent;
    private final TextView submitCount;
    private final TextView rate;

    public TaskReportTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come first: every findViewById here and in the listener setters searches the
        // inflated children.
        inflate(context, R.layout.task_report_top_view, this);
        title = findViewById(R.id.task_report_top_title);
        time = findViewById(R.id.task_report_top_time);
        questionCount = findViewById(R.id.task_report_top_question_count);
        totalStudent = findViewById(R.id.task_report_top_total_student);
        submitCount = findViewById(R.id.task_report_top_submit_count);
        rate = findViewById(R.id.task_report_top_rate);
    }

    /**
     * All six values are set as they are, so the caller formats the counts, time and rate
     * beforehand.
     */
    public void setData(String title, String time, String questionCount, String totalStudent, String submitCount, String rate) {
        this.title.setText(title);
        this.time.setText(time);
        this.questionCount.setText(questionCount);
        this.totalStudent.setText(totalStudent);
        this.submitCount.setText(submitCount);
        this.rate.setText(rate);
    }

    /**
     * The view is looked up on each call, and a new listener replaces the previous one on that
     * view.
     */
    public void setCompletedListener(OnClickListener listener) {
        findViewById(R.id.task_report_top_completed).setOnClickListener(listener);
    }

    /**
     * Works the same way as the completed link, for the questions link.
     */
    public void setHomeWorkListener(OnClickListener listener) {
        findViewById(R.id.task_report_top_homework).setOnClickListener(listener);
    }
}
