/*
 * Inflates the report header layout into this FrameLayout once and keeps its three text views.
 * bindView then fills them from an AnswerReportBean.
 */
package com.allenex.lib.exam_module.view.report;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.TimeUtil;
import com.allenex.lib.exam_module.bean.AnswerReportBean;

/**
 * The top of the answer report: the score out of the paper's total, the right answers and the
 * time spent.
 */
public class ReportHeader extends FrameLayout {
    private final TextView score;
    private final TextView right;
    private final TextView time;

    public ReportHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups below, since these ids exist only in the inflated
        // layout.
        inflate(context, R.layout.exam_report_header, this);
        score = findViewById(R.id.exam_report_header_score);
        right = findViewById(R.id.exam_report_header_right);
        time = findViewById(R.id.exam_report_header_time);
    }

    public void bindView(AnswerReportBean report) {
        // Values are joined as given: score "85" and total "100" show as "85/100分", and a null
        // value shows as the text "null".
        score.setText(report.getScore() + "/" + report.getTotalScore() + "分");
        right.setText("答对 " + report.getRightCount() + "/" + report.getQuestionCount() + " 题");
        time.setText("用时 " + TimeUtil.secToTime(report.getSpendTime()));
    }
}
