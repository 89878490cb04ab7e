package com.allenex.lib.question_base.fragment;

import android.os.Bundle;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;

/**
 * A page showing one question. The question comes from the host (activity, or the page of the
 * parent question) through OnDataChangeListener, by the "position" argument.
 */
public abstract class BaseQuestionFragment extends BaseFragment {

    private OnDataChangeListener onDataChangeListener;
    private QuestionBean myQuestion;

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    /**
     * The fragment with its "position" argument.
     */
    protected static BaseQuestionFragment withPosition(BaseQuestionFragment fragment, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public int getPosition() {
        return getArguments() == null ? 0 : getArguments().getInt("position");
    }

    /**
     * The question of this page, taken from the host in initData.
     */
    public QuestionBean getMyQuestion() {
        return myQuestion;
    }

    @Override
    public void initData() {
        myQuestion = onDataChangeListener.getQuestion(getPosition());
    }

    public abstract void showAnalysis(BaseQuestion question);

    public abstract void hideAnalysis(BaseQuestion question);

    /**
     * The answer changed: the analysis shows the new one.
     */
    public abstract void refreshAnalysis(BaseQuestion question);

    public interface OnDataChangeListener {
        QuestionBean getQuestion(int position);
    }
}
