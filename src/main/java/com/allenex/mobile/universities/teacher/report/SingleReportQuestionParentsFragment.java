/*
 * Hosts the sub-questions of one parent question as report pages: newInstance stores the position
 * through withPosition, and createAdapter wraps the question list in a SingleReportQuestionAdapter
 * that also receives that position.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.question_base.adapter.ExamAdapter;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.mobile.universities.teacher.R;

import java.util.List;

/**
 * The sub-questions of one parent question as report pages (see QuestionParentsFragment).
 */
public class SingleReportQuestionParentsFragment extends QuestionParentsFragment {

    public static BaseQuestionFragment newInstance(int position) {
        return withPosition(new SingleReportQuestionParentsFragment(), position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.single_report_question_parent_fragment;
    }

    @Override
    protected ExamAdapter createAdapter(List<QuestionBean> questions) {
        // The pages are fragments nested inside this fragment, so the adapter needs the child
        // fragment manager rather than the activity's.
        return new SingleReportQuestionAdapter(getChildFragmentManager(), questions, getPosition());
    }
}
