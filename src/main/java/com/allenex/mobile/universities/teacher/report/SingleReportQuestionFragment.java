/*
 * QuestionFragment variant for the report screen, with its own layout: a report header, a type
 * label, a ReportQuestionBodyLayout and the analysis view. bindQuestion fills the header with the
 * right answer, submit count, right count and right rate, sets the type name and binds the body
 * with the inherited option listener.
 */
package com.allenex.mobile.universities.teacher.report;

import android.os.Bundle;
import android.widget.TextView;

import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionFragment;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.report.view.ReportQuestionBodyLayout;
import com.allenex.mobile.universities.teacher.view.SingleQuestionReportTopView;

public class SingleReportQuestionFragment extends QuestionFragment {
    TextView question_info_type;
    private ReportQuestionBodyLayout questionBodyLayout;
    private SingleQuestionReportTopView single_question_report_top;


    /**
     * Stores mPosition under "position" and mParentPosition under PARENT_POSITION in the
     * arguments; the activities pass -1 as the parent position for a question that stands alone.
     */
    public static BaseQuestionFragment newInstance(int mParentPosition, int mPosition) {
        SingleReportQuestionFragment questionFragment = new SingleReportQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", mPosition);
        bundle.putInt(PARENT_POSITION, mParentPosition);
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.single_report_question_fragment;
    }

    /**
     * Uses getView(), so it must run after the fragment's view exists; analysisView is inherited
     * from QuestionFragment and is set from this layout.
     */
    @Override
    public void initView() {
        questionBodyLayout = getView().findViewById(R.id.layout_question_body);
        analysisView = getView().findViewById(R.id.view_analysis);
        single_question_report_top = getView().findViewById(R.id.single_question_report_top);
        question_info_type = getView().findViewById(R.id.question_info_type);
    }

    @Override
    protected void bindQuestion(QuestionBean mQuestion) {
        setHeader(mQuestion);
        TextView questionInfoType = getView().findViewById(R.id.question_info_type);
        questionInfoType.setText(mQuestion.getQuestypeName());
        questionBodyLayout.bindView(mQuestion, optionChoiceListener);
    }

    private void setHeader(QuestionBean mQuestion) {
        // The header gets the right-answer prefix with the submit count, right count and right
        // rate taken from the bean.
        single_question_report_top.setData(mQuestion.getRightAnswerPrefix(), mQuestion.getSubmitCount(), mQuestion.getRightCount(), mQuestion.getRightRate());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
