/*
 * Shows the sub-questions of one parent question as the pages of a ViewPager. To its child pages
 * it acts as the host: each child calls getQuestion with its position argument and gets its
 * sub-question, and analysis calls are passed on to the child page at the question's
 * self_position. Page changes update the header labels and are reported to the activity when it
 * implements OnViewPageChangeListener. A goToPosition call made before the pager exists is kept in
 * currentPosition and applied in initData.
 */
package com.allenex.lib.question_base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.adapter.ExamAdapter;
import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.HtmlView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the sub-questions of one parent question (getMyQuestion) as pages of a ViewPager. The
 * header labels follow the page that is currently selected. Sub-question pages come from
 * createAdapter.
 */
public class QuestionParentsFragment extends BaseQuestionFragment implements ViewPager.OnPageChangeListener, BaseQuestionFragment.OnDataChangeListener {
    private ExamAdapter mExamAdapter;
    List<QuestionBean> mQuestionBeanList = new ArrayList<>();
    private ViewPager mQuestionViewPager;
    private QuestionParentsFragment.OnViewPageChangeListener viewPageChangeListener;
    /**
     * Page to open once the pager exists, or -1 for none; onPageSelected also stores the page on
     * screen, so a second initData returns to the last page shown.
     */
    private int currentPosition = -1;
    private TextView tv_parent_question_type;
    private TextView question_info_type;
    private TextView tv_parent_question_position;
    private TextView tv_parent_question_total;
    private HtmlView mHtmlTvTitle;

    /**
     * The position is this question's index in the host's list, which the host's getQuestion
     * receives in initData.
     */
    public static BaseQuestionFragment newInstance(int position) {
        BaseQuestionFragment fragment = new QuestionParentsFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        mQuestionViewPager = getView().findViewById(R.id.sliding_down_layout);
        tv_parent_question_type = getView().findViewById(R.id.tv_parent_question_type);
        question_info_type = getView().findViewById(R.id.question_info_type);
        tv_parent_question_position = getView().findViewById(R.id.tv_parent_question_position);
        tv_parent_question_total = getView().findViewById(R.id.tv_parent_question_total);
        mHtmlTvTitle = getView().findViewById(R.id.sliding_up_layout);
    }

    @Override
    public void initData() {
        // Must come first: it fetches the parent question from the host, and getMyQuestion is null
        // until then.
        super.initData();
        // Cleared so that a repeated initData does not add the sub-questions twice.
        mQuestionBeanList.clear();
        //填充数据
        mQuestionBeanList.addAll(getMyQuestion().getQuestionList());
        question_info_type.setText(getMyQuestion().getQuestypeName());
        mHtmlTvTitle.setHtml(getMyQuestion().getQuestionContent());
        tv_parent_question_total.setText(getMyQuestion().getQuestionList().size() + "");
        tv_parent_question_type.setText(getMyQuestion().getQuestypeName());
        // Needs at least one sub-question; the label starts with the first one's 1-based number.
        tv_parent_question_position.setText((getMyQuestion().getQuestionList().get(0).getSelf_position() + 1) + "");
        mHtmlTvTitle.setOnTouchListener(null);

        // Subclasses may override createAdapter to supply other sub-question pages.
        mExamAdapter = createAdapter(mQuestionBeanList);
        mQuestionViewPager.setAdapter(mExamAdapter);
        mQuestionViewPager.addOnPageChangeListener(this);
        // Only a stored page above 0 is applied, and it is then reset to -1 so it is not applied
        // again.
        if (currentPosition > 0) {
            mQuestionViewPager.setCurrentItem(currentPosition, false);
            currentPosition = -1;
        }
        mExamAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_question_parent_fragment;
    }

    /**
     * The pages of the sub-questions.
     */
    protected ExamAdapter createAdapter(List<QuestionBean> questions) {
        return new ExamAdapter(getChildFragmentManager(), questions, getPosition());
    }

    @Override
    public void showAnalysis(BaseQuestion question) {
        // A sub-question's self_position is its index in the parent's list, so it is also its page
        // index; if that page has no fragment, the instanceof test fails and nothing is done.
        Fragment fragment = mExamAdapter.getFragment(question.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).showAnalysis(question);
        }
    }

    @Override
    public void hideAnalysis(BaseQuestion question) {
        Fragment fragment = mExamAdapter.getFragment(question.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).hideAnalysis(question);
        }
    }

    @Override
    public void refreshAnalysis(BaseQuestion question) {
        Fragment fragment = mExamAdapter.getFragment(question.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).refreshAnalysis(question);
        }
    }


    @Override
    public QuestionBean getQuestion(int position) {
        // Child pages call this with their own position argument, which indexes the parent's
        // sub-question list.
        return getMyQuestion().getQuestionList().get(position);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Each child page takes its question from this fragment rather than from the activity.
        if (childFragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) childFragment).setOnDataChangeListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the activity does not implement the interface, the listener stays null and page
        // changes go unreported.
        if (context instanceof QuestionParentsFragment.OnViewPageChangeListener) {
            this.viewPageChangeListener = ((QuestionParentsFragment.OnViewPageChangeListener) context);
        }
    }


    public void goToPosition(int position, boolean smoothScroll) {
        // Called before the view exists, the page is stored for initData.
        if (mQuestionViewPager == null) {
            currentPosition = position;
        } else {
            mQuestionViewPager.setCurrentItem(position, smoothScroll);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // For example, selecting page 2 reads sub-question 2 and shows "3" in the position label,
        // because self_position is 0-based.
        QuestionBean question = getMyQuestion().getQuestionList().get(position);
        if (viewPageChangeListener != null) {
            viewPageChangeListener.onViewPageChangeListener(question.getParent_position(), question.getSelf_position());
        }
        tv_parent_question_type.setText(question.getQuestypeName());
        tv_parent_question_position.setText((question.getSelf_position() + 1) + "");
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getViewPagerPosition() {

        // Before the view exists this reports the first page.
        if (mQuestionViewPager == null) {
            return 0;
        } else {
            return mQuestionViewPager.getCurrentItem();
        }
    }

    /**
     * Told the positions of the sub-question that comes on screen.
     */
    public interface OnViewPageChangeListener {
        /**
         * Receives the parent's index in the paper's list and the sub-question's index within that
         * parent.
         */
        void onViewPageChangeListener(int parent_position, int self_position);
    }
}
