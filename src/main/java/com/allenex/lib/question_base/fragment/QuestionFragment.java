/*
 * Shows a single question page. initView finds the HTML content view, the options layout and the
 * analysis view in mView. initData runs the base class's initData, binds the question from
 * getMyQuestion into all three views, and then sets the analysis visibility from its showAnalysis
 * flag. Option choices go to the options layout through the listener that onAttach takes from the
 * host. The show, hide and refresh calls act on the analysis view alone.
 */
package com.allenex.lib.question_base.fragment;

import android.content.Context;
import android.view.View;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.HtmlView;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.QuestionAnalysisView;

/**
 * One question: its content, its options (answered through the host's OnOptionChoiceListener)
 * and its analysis, shown while the question's showAnalysis is set or on request.
 */
public class QuestionFragment extends BaseQuestionFragment {
    /**
     * Argument key for the parent position. newInstance writes it into the Bundle from
     * getArguments, so that Bundle must already be set by withPosition or the put throws.
     */
    protected static final String PARENT_POSITION = "parent_position";
    protected QuestionAnalysisView analysisView;
    /**
     * Stays null when the host activity does not implement the listener, and is then handed to the
     * options layout as null.
     */
    protected OptionsLayout.OnOptionChoiceListener optionChoiceListener;
    private HtmlView questionContent;
    private OptionsLayout optionsLayout;

    /**
     * A question without a parent has parent position -1.
     */
    public static BaseQuestionFragment newInstance(int parentPosition, int position) {
        BaseQuestionFragment fragment = withPosition(new QuestionFragment(), position);
        fragment.getArguments().putInt(PARENT_POSITION, parentPosition);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_question_fragment;
    }

    @Override
    public void initView() {
        questionContent = mView.findViewById(R.id.tv_exam_question_body_question_content);
        optionsLayout = mView.findViewById(R.id.exam_body_option_layout);
        analysisView = mView.findViewById(R.id.view_analysis);
    }

    @Override
    public void initData() {
        super.initData();
        QuestionBean question = getMyQuestion();
        bindQuestion(question);
        analysisView.bindView(question);
        // The flag is read once here, so later changes to it show only through showAnalysis or
        // hideAnalysis.
        analysisView.setVisibility(question.isShowAnalysis() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the question above its analysis.
     */
    protected void bindQuestion(QuestionBean question) {
        questionContent.setHtml(question.getQuestionContent());
        optionsLayout.bindView(question);
        // Passes the listener taken in onAttach, which the fragment lifecycle runs before the view
        // exists.
        optionsLayout.setOptionChoiceListener(optionChoiceListener);
    }

    /**
     * The analysis was bound to the question in initData, so here it only needs making visible.
     */
    @Override
    public void showAnalysis(BaseQuestion question) {
        analysisView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAnalysis(BaseQuestion question) {
        analysisView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAnalysis(BaseQuestion question) {
        // Redraws the analysis already bound in initData, in place.
        analysisView.refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OptionsLayout.OnOptionChoiceListener) {
            optionChoiceListener = (OptionsLayout.OnOptionChoiceListener) context;
        }
    }
}
