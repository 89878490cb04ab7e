/*
 * Option row for multiple-answer questions. It reuses its parent's shared layout and only restyles
 * the prefix badge and the rate colour for the selected and unselected states.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.allenex.mobile.universities.teacher.R;

public class ReportMultipleChoiceView extends BaseReportUnJudgeChoiceView {
    public ReportMultipleChoiceView(@NonNull Context context) {
        super(context);
        // The parent constructor has already inflated the layout, so the badge exists here and a
        // new row starts unselected.
        setUnSelected();
    }

    @Override
    public void setSelected() {
        // The selected state fills the badge and turns its text white.
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.multiple_choice_pre_bg_selected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.c16D));
    }

    @Override
    public void setUnSelected() {
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.multiple_choice_pre_bg_unselected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF7));
    }
}
