/*
 * Pages through a paper's questions in analysis mode, showing all of them or only the wrong ones
 * as chosen by isShowWrong. initData marks the shared provider as unable to answer and asks the
 * presenter for data built from the provider's paper. bindView then sets up a ViewPager with one
 * page per top-level question, a hidden answer-sheet fragment and the bottom bar. Page changes,
 * sub-question page changes, answer-sheet taps and option choices all locate a question by
 * parent_position (-1 for a top-level question) and self_position. bindItemView then updates the
 * position label, the bottom bar and the paper's current question.
 */
package com.allenex.lib.exam_module.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.fragment.AnswerSheetFragment;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.adapter.ExamAdapter;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.lib.question_base.view.AnswerSheetLayout;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.QuestionBottomView;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.List;

/**
 * 错题解析 & 全部解析
 */

@Route(path = "/exam/exam_analysis_activity")
public class ExamAnalysisActivity extends BaseMvpActivity<ExamAnalysisContract.ExamAnalysisPresenter, ExamAnalysisContract.ExamAnalysisView> implements ExamAnalysisContract.ExamAnalysisView, BaseQuestionFragment.OnDataChangeListener, ViewPager.OnPageChangeListener, QuestionParentsFragment.OnViewPageChangeListener, AnswerSheetFragment.OnAnswerSheetFragmentListener, OptionsLayout.OnOptionChoiceListener, AnswerSheetLayout.OnAnswerSheetItemClickListener {

    private ViewPager mQuestionViewPager;
    private TextView tv_question_total;
    private TextView tv_question_position;
    private TextView tv_question_type;
    private QuestionBottomView exam_question_bottom;
    private AnswerSheetFragment answerSheetFragment;
    private boolean isShowWrong;
    private ExamAdapter examAdapter;
    private ExamProviderImp examProvider;
    private PaperBean paperBean;
    private String personPaperScoreId;
    private String showType;

    /**
     * The extras set here are read back in initView (isShowWrong) and initData (the id and show
     * type). The title is replaced there by one chosen from isShowWrong.
     */
    public static void startExamAnalysisActivity(Context context, String title, boolean isShowWrong, String personPaperScoreId, String showType) {
        Intent intent = new Intent(context, ExamAnalysisActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("personPaperScoreId", personPaperScoreId);
        intent.putExtra("showType", showType);
        intent.putExtra("isShowWrong", isShowWrong);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_exam;
    }

    /**
     * Relies on isShowWrong already being set; initView assigns it before calling
     * initEmptyViewLayout.
     */
    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        if (isShowWrong) {
            emptyView.setEmptyMessage("暂无错题");
        }
    }

    @Override
    public void initView() {
        setBackIcon();
        // Read first, because the empty-view setup and initData both depend on it.
        isShowWrong = getIntent().getBooleanExtra("isShowWrong", false);
        mQuestionViewPager = findViewById(R.id.vp_question_layout);
        mQuestionViewPager.addOnPageChangeListener(this);
        tv_question_total = findViewById(R.id.tv_question_total);
        tv_question_position = findViewById(R.id.tv_question_position);
        tv_question_type = findViewById(R.id.tv_question_type);
        exam_question_bottom = findViewById(R.id.exam_question_bottom);
        exam_question_bottom.setOnBottomButtonClick(new QuestionBottomView.OnBottomButtonClick() {
            @Override
            public void onAnswerSheetClick() {
                // Requires bindView to have run, because the answer-sheet fragment is only created
                // there.
                getSupportFragmentManager().beginTransaction().show(answerSheetFragment).commit();
            }

            @Override
            public void onCollectClick(QuestionBean bean) {
                // a sub-question is collected through its parent, the one on screen
                mPresenter.collectQuestion(bean.getParent_position() == -1 ? bean : paperBean.getQuestionBeanList().get(bean.getParent_position()));
            }

            @Override
            public void showAnalysis(QuestionBean bean) {
                Fragment fragment = null;
                // A sub-question lives inside its parent's page, so the parent's fragment is used;
                // a top-level question uses its own page.
                if (bean.getParent_position() != -1) {
                    fragment = examAdapter.getFragment(bean.getParent_position());
                } else {
                    fragment = examAdapter.getFragment(bean.getSelf_position());
                }
                if (fragment instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragment).showAnalysis(bean);
                }
            }

            @Override
            public void hideAnalysis(QuestionBean bean) {
                Fragment fragment = null;
                if (bean.getParent_position() != -1) {
                    fragment = examAdapter.getFragment(bean.getParent_position());
                } else {
                    fragment = examAdapter.getFragment(bean.getSelf_position());
                }
                if (fragment instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragment).hideAnalysis(bean);
                }
            }
        });
        // The empty-view layout wraps the container view and is used to show the empty and error
        // states.
        initEmptyViewLayout(R.id.container);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the answer sheet is showing, Back only hides it and stays on this screen.
        if (answerSheetFragment != null && !answerSheetFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void submitPaper() {

    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying repeats the same presenter request using the provider's paper.
        getData();
    }

    @Override
    public void initData() {
        examProvider = ExamProviderImp.getExamProvider();
        setToolBarTitle(getIntent().getStringExtra("title"));
        exam_question_bottom.showAnalysisButton(true);
        personPaperScoreId = getIntent().getStringExtra("personPaperScoreId");
        showType = getIntent().getStringExtra("showType");
        // This replaces the intent title set above, so the final title depends only on
        // isShowWrong.
        if (isShowWrong) {
            setToolBarTitle("错题解析");
        } else {
            setToolBarTitle("全部解析");
        }
        // The provider is set so that answering is off before any data is requested.
        examProvider.setCanAnswer(false);
        getData();
    }

    private void getData() {
        mPresenter.getData(examProvider.getPaperBean(), personPaperScoreId, showType, isShowWrong);
    }

    @Nullable
    @Override
    protected ExamAnalysisContract.ExamAnalysisPresenter initPresenter() {
        // The presenter gets the same provider singleton that this activity reads.
        return new ExamAnalysisPresenter(OkHttpUtils.getRetrofit().create(ExamApiService.class), ExamProviderImp.getExamProvider());
    }

    @Override
    public void bindView(PaperBean paperBean) {
        this.paperBean = paperBean;
        List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
        // The total label counts top-level questions (big questions), not sub-questions.
        tv_question_total.setText(paperBean.getBigQuestionSize() + "");
        // The adapter is created once; later bindView calls only refresh it.
        if (examAdapter == null) {
            examAdapter = new ExamAdapter(getSupportFragmentManager(), questionBeanList);
            mQuestionViewPager.setAdapter(examAdapter);
        } else {
            examAdapter.notifyDataSetChanged();
        }
        initAnswerSheet();
        exam_question_bottom.bindQuestions(paperBean.getQuestionBeanList());
        // Precondition: the list must be non-empty, because initFirst reads the item at index 0.
        initFirst(questionBeanList);
    }

    @Override
    public void setCollectSuccess(QuestionBean bean) {
        exam_question_bottom.refresh();
    }

    private void initAnswerSheet() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        answerSheetFragment = new AnswerSheetFragment();
        answerSheetFragment.bindData(this.paperBean);
        transaction.add(R.id.frame_answer_sheet, answerSheetFragment);
        // The sheet is added hidden, and only the bottom bar's answer-sheet button shows it.
        transaction.hide(answerSheetFragment);
        transaction.commit();
    }

    private void initFirst(List<QuestionBean> questionBeanList) {
        QuestionBean questionBean = questionBeanList.get(0);
        setQuestionTypeName(questionBean);
        if (ExamUtils.isParentQuestion(questionBean)) {
            // For a parent question the label and bottom bar show its first sub-question.
            bindItemView(questionBean.getQuestionList().get(0));
        } else {
            bindItemView(questionBean);
        }
    }

    private void bindItemView(QuestionBean bean) {
        // The label is 1-based and prefers the parent's show position when there is one. For
        // example, a sub-question whose parent has show position 2 shows "3", and a top-level
        // question at show position 4 shows "5".
        tv_question_position.setText(bean.getShowParentQuestionPosition() == -1 ? bean.getShowQuestionPosition() + 1 + "" : bean.getShowParentQuestionPosition() + 1 + "");
        exam_question_bottom.bindView(bean);
        paperBean.setCurrentQuestion(bean); // 每次展示哪道题都要保存
    }

    private void setQuestionTypeName(@NonNull QuestionBean bean) {
        String questypeName = bean.getQuestypeName();
        tv_question_type.setText(questypeName);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each question fragment that attaches reports to this activity, which serves it questions
        // through getQuestion by top-level index.
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(this);
        }
    }

    @Override
    public QuestionBean getQuestion(int position) {
        return paperBean.getQuestionBeanList().get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is an index into the top-level list. For a parent page, the fragment is
        // asked which sub-question it is showing and that one is bound; if the fragment is not a
        // QuestionParentsFragment, nothing is rebound.
        QuestionBean questionBean = paperBean.getQuestionBeanList().get(position);
        setQuestionTypeName(questionBean);
        if (ExamUtils.isParentQuestion(questionBean)) {
            Fragment fragment = examAdapter.getFragment(position);
            if (fragment instanceof QuestionParentsFragment) {
                int viewPagerPosition = ((QuestionParentsFragment) fragment).getViewPagerPosition();
                QuestionBean child = questionBean.getQuestionList().get(viewPagerPosition);
                onViewPageChangeListener(child.getParent_position(), child.getSelf_position());
            }
        } else {
            onViewPageChangeListener(questionBean.getParent_position(), questionBean.getSelf_position());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewPageChangeListener(int parentPosition, int selfPosition) {
        QuestionBean childQuestionBean;
        // A parent position of -1 means selfPosition indexes the top-level list; otherwise it
        // indexes the parent's sub-question list.
        if (parentPosition == -1) {
            childQuestionBean = paperBean.getQuestionBeanList().get(selfPosition);
        } else {
            QuestionBean parentQuestionBean = paperBean.getQuestionBeanList().get(parentPosition);
            childQuestionBean = parentQuestionBean.getQuestionList().get(selfPosition);
        }
        if (childQuestionBean == null)
            return;
        bindItemView(childQuestionBean);
    }

    @Override
    public void hideAnswerSheet() {
        getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
    }


    @Override
    public void onOptionChoice(QuestionBean questionBean) {
        // Auto-advance applies only to non-parent questions that are not of the multiple or
        // indefinite type. For those two types the page stays where it is after a choice.
        if (!ExamUtils.isParentQuestion(questionBean) && !questionBean.getQuestypeCode().equals(PaperBean.TYPE_MULTIPLE) && !questionBean.getQuestypeCode().equals(PaperBean.TYPE_INDEFINITE)) {
            // 没有选择答案  不进行滚动到下题
            if (StringUtil.isEmpty(questionBean.getOptioned()))
                return;

            if (questionBean != null) {
                if (questionBean.getParent_position() == -1) {
                    //大题
                    if (paperBean.getQuestionBeanList().size() - 1 != questionBean.getSelf_position()) {
                        mQuestionViewPager.setCurrentItem(questionBean.getSelf_position() + 1);
                    }
                } else {
                    //小题
                    int parentPosition = questionBean.getParent_position();
                    //判断是否为小题最后一题
                    if (paperBean.getQuestionBeanList().get(parentPosition).getQuestionList().size() - 1 != questionBean.getSelf_position()) {
                        //不是最后一题
                        Fragment fragment = examAdapter.getFragment(parentPosition);
                        if (fragment != null && fragment instanceof QuestionParentsFragment) {
                            ((QuestionParentsFragment) fragment).goToPosition(questionBean.getSelf_position() + 1, true);
                        }
                    } else {
                        //是最后一题
                        if (paperBean.getQuestionBeanList().size() - 1 != questionBean.getParent_position()) {
                            // After a parent's last sub-question, the pager moves to the next
                            // top-level page unless the parent is the last one.
                            mQuestionViewPager.setCurrentItem(questionBean.getParent_position() + 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 暂停计时器
        examProvider.stopTimer();
        super.onDestroy();

    }

    @Override
    public void onAnswerSheetItemClick(QuestionBean bean) {
        // 如果跳转的题是大题，直接跳转界面显示题目，如果跳转的题是小题，跳转到小题
        int parentPosition = bean.getParent_position();
        int selfPosition = bean.getSelf_position();
        if (parentPosition == -1) {
            // 说明是跳转到大题
            mQuestionViewPager.setCurrentItem(selfPosition, false);
        } else {
            // 说明是跳转到小题
            mQuestionViewPager.setCurrentItem(parentPosition, false);
            // The pager is moved to the parent page first and without animation, and then its
            // fragment scrolls to the sub-question. If the adapter returns no fragment, only the
            // parent page is shown.
            Fragment adapterFragment = examAdapter.getFragment(parentPosition);
            if (adapterFragment != null) {
                if (adapterFragment instanceof QuestionParentsFragment) {
                    ((QuestionParentsFragment) adapterFragment).goToPosition(selfPosition, false);
                }
            }
        }
        // The answer sheet is hidden after every jump, whether the target is a top-level question
        // or a sub-question.
        hideAnswerSheet();
    }
}
