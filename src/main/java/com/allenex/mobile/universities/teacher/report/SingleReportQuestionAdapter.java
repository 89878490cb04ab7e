/*
 * Reuses the exam pager adapter over a parent question's sub-questions, but makes each page a
 * report fragment addressed by the parent's position and the sub-question's index.
 */
package com.allenex.mobile.universities.teacher.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.allenex.lib.question_base.adapter.ExamAdapter;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

/**
 * The sub-questions of a parent question as report pages.
 */
public class SingleReportQuestionAdapter extends ExamAdapter {
    private final int parentPosition;

    public SingleReportQuestionAdapter(FragmentManager fm, List<QuestionBean> questions, int parentPosition) {
        super(fm, questions, parentPosition);
        this.parentPosition = parentPosition;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment receives only the two positions, not the QuestionBean itself.
        return SingleReportQuestionFragment.newInstance(parentPosition, position);
    }
}
