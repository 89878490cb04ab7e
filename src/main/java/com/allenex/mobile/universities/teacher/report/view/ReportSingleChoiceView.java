/*
 * Switches a single-choice report option between a selected and an unselected look by swapping the
 * option label's background drawable and text color and the rate text color, on views inherited
 * from the parent class.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.allenex.mobile.universities.teacher.R;

/**
 * 单选题报告选项展示view
 */
public class ReportSingleChoiceView extends BaseReportUnJudgeChoiceView {

    public ReportSingleChoiceView(@NonNull Context context) {
        super(context);
        // A new view starts in the unselected look and keeps it until setSelected is called.
        setUnSelected();
    }

    @Override
    public void setSelected() {
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_selected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.c16D));
    }

    @Override
    public void setUnSelected() {
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_unselected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF7));
    }
}
