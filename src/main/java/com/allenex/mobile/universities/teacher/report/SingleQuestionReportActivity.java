/*
 * Shows the report for one question of a paper. Intent extras give the score ids, the question id
 * and the paper and class ids, and the presenter fetches the question with them. bindView makes
 * the question read-only and adds a single or parent report fragment, opening a parent on the
 * child whose id matches questionId. Each question fragment that attaches gets this activity as
 * its data listener and pulls the bean through getQuestion. The error button requests again with
 * the same ids.
 */
package com.allenex.mobile.universities.teacher.report;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

@Route(path = "/teacher/paper_report_single_question_activity")
public class SingleQuestionReportActivity extends BaseMvpActivity<SingleQuestionReportContract.SingleQuestionReportPresenter, SingleQuestionReportContract.SingleQuestionReportView> implements SingleQuestionReportContract.SingleQuestionReportView, BaseQuestionFragment.OnDataChangeListener, QuestionParentsFragment.OnViewPageChangeListener {

    private String personPaperScoreIds;
    private String questionId;
    private QuestionBean mQuestion;
    private BaseQuestionFragment fragment;
    private String paperId;
    private String paperUsed;
    private String teacherClassGoodsId;
    private String teacherClassCcId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_question_report;
    }

    @Nullable
    @Override
    protected SingleQuestionReportContract.SingleQuestionReportPresenter initPresenter() {
        return new SingleQuestionReportPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    public void initView() {
        // The toolbar title comes straight from the "title" extra.
        setToolBarTitle(getIntent().getStringExtra("title"));
        initEmptyViewLayout(R.id.container);
        personPaperScoreIds = getIntent().getStringExtra("personPaperScoreIds");
        questionId = getIntent().getStringExtra("questionId");
        paperId = getIntent().getStringExtra("paperId");
        paperUsed = getIntent().getStringExtra("paperUsed");
        teacherClassGoodsId = getIntent().getStringExtra("teacherClassGoodsId");
        teacherClassCcId = getIntent().getStringExtra("teacherClassCcId");
    }

    @Override
    public void initData() {
        // initView has already read every id this request needs.
        mPresenter.getData(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getData(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void bindView(QuestionBean question) {
        mQuestion = question;
        int position=0;
        // The pager opens on the child whose id equals questionId, e.g. children a, b, c with
        // questionId b gives 1; with no match it stays 0, and with several the last one wins.
        if (ExamUtils.isParentQuestion(mQuestion)) {
            for (int i = 0; i < mQuestion.getQuestionList().size(); i++) {
                QuestionBean child = mQuestion.getQuestionList().get(i);
                child.setSelf_position(i);
                if (child.getQuestionId().equals(questionId)){
                    position=i;
                }
                initQuestion(child);
            }
            fragment = SingleReportQuestionParentsFragment.newInstance(position);
            if (fragment instanceof SingleReportQuestionParentsFragment)
                ((SingleReportQuestionParentsFragment) fragment).goToPosition(position, false);

        } else {
            initQuestion(mQuestion);
            // -1 as the parent position marks a question that stands alone.
            fragment = SingleReportQuestionFragment.newInstance(-1, 0);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).show(fragment).commit();

    }

    /**
     * Sets the right-answer prefix as the chosen option, builds display data, turns analysis on
     * and answer selection off, so the report shows the correct answer and it can't be changed.
     */
    private void initQuestion(QuestionBean mQuestion) {
        mQuestion.setOptioned(mQuestion.getRightAnswerPrefix());
        mQuestion.initShowDataQuestion();
        mQuestion.setShowAnalysis(true);
        mQuestion.setCanSelectAnswer(false);
    }

    /**
     * The index is ignored; for a parent question the returned bean carries the children.
     */
    @Override
    public QuestionBean getQuestion(int index) {
        return mQuestion;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(this);
        }
    }

    @Override
    public void onViewPageChangeListener(int position, int id) {

    }
}
