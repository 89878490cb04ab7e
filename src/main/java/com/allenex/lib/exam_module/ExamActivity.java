/*
 * Runs an exam or paper-review screen. Questions come through a presenter picked by the provider's
 * data source, and each one is shown as a ViewPager page; composite questions hold a nested pager.
 * initView wires the views and bottom-bar callbacks. initData calls getData, which asks the
 * presenter for a paper. The presenter answers with bindView, which builds the adapter and answer
 * sheet, binds the first question and starts the toolbar timer. Page swipes, answer-sheet taps and
 * option choices all lead to bindItemView, which updates paperBean's current question. The shared
 * state is paperBean, the provider singleton (timer, flags, deadline) and the submit dialogs with
 * the isForceSubmit/submitCount retry counters.
 */
package com.allenex.lib.exam_module;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.exam_module.fragment.AnswerSheetFragment;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.exam_module.view.ExamDialog;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.adapter.ExamAdapter;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.lib.question_base.view.AnswerSheetLayout;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.QuestionBottomView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

//考试
@Route(path = "/exam/exam_activity")
public class
ExamActivity extends BaseMvpActivity<ExamContract.ExamPresenter, ExamContract.ExamView> implements
        ExamContract.ExamView,
        BaseQuestionFragment.OnDataChangeListener,
        ViewPager.OnPageChangeListener,
        QuestionParentsFragment.OnViewPageChangeListener,
        AnswerSheetFragment.OnAnswerSheetFragmentListener,
        OptionsLayout.OnOptionChoiceListener,
        AnswerSheetLayout.OnAnswerSheetItemClickListener {
    /**
     * Holds one page per top-level entry of paperBean's question list. The child questions of a
     * composite entry live inside that entry's own fragment.
     */
    private ViewPager mQuestionViewPager;
    private QuestionBottomView exam_question_bottom;
    /**
     * These show the total entry count, the 1-based position of the current question and its type
     * name.
     */
    private TextView
            tv_question_total,
            tv_question_position,
            tv_question_type;
    /**
     * Created on the first bindView only. Later binds call notifyDataSetChanged and do not hand
     * the new list to it.
     */
    private ExamAdapter examAdapter;
    /**
     * A new instance is made and added on every bindView, in initAnswerSheet.
     */
    private AnswerSheetFragment answerSheetFragment;
    //数据载体
    private PaperBean paperBean;
    /**
     * Reused for all three confirm-submit prompts in submitPaper. Its listener is replaced each
     * time it is shown.
     */
    private ExamDialog submitDialog;
    /**
     * Built on the first back press while answering. Its right button saves the paper temporarily
     * and exits.
     */
    private ExamDialog submitTempDialog;
    /**
     * Created on the first failed auto-submit and made non-cancelable, so the user can only press
     * retry.
     */
    private ExamDialog forceRetryDialog;
    /**
     * Set only by forceSubmitPaper and never reset. Once true, every later submitFail goes into
     * the retry dialog instead of a toast.
     */
    private boolean isForceSubmit = false;
    //自动交卷失败后的重试次数
    private int submitCount = 0;

    /**
     * Any result that comes back with this code finishes the exam screen, whatever the resultCode.
     */
    private static final int REQUEST_REQUEST = 1;   //答题报告请求码


    /**
     * 用于管理disposable和取消disposable
     */
    private CompositeDisposable subscription;

    /**
     * Creates the container on first use. Every delayed dismiss added here is cancelled by
     * unSubscribe in onDestroy.
     */
    protected void addSubscribe(Disposable disposable) {
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        subscription.add(disposable);
    }

    /**
     * clear() disposes the held subscriptions but leaves the container usable for later additions.
     */
    protected void unSubscribe() {
        if (subscription != null) {
            subscription.clear();
        }
    }

    //ExamActivity通过provider拿到数据
    private ExamProviderImp examProvider;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }


    /**
     * Views are looked up before any data arrives. The bottom-bar callbacks assume bindView has
     * already created examAdapter and answerSheetFragment.
     */
    @Override
    public void initView() {
        setBackIcon();
        // The provider must be fetched first. The analysis-button check below and getData's switch
        // both read it.
        examProvider = ExamProviderImp.getExamProvider();

        mQuestionViewPager = findViewById(R.id.vp_question_layout);
        mQuestionViewPager.addOnPageChangeListener(this);
        tv_question_total = findViewById(R.id.tv_question_total);
        tv_question_position = findViewById(R.id.tv_question_position);
        tv_question_type = findViewById(R.id.tv_question_type);
        exam_question_bottom = findViewById(R.id.exam_question_bottom);
        exam_question_bottom.showAnalysisButton(examProvider.isShowAnalysisButton());
        exam_question_bottom.setOnBottomButtonClick(new QuestionBottomView.OnBottomButtonClick() {
            @Override
            public void onAnswerSheetClick() {
                // answerSheetFragment exists only after bindView has run initAnswerSheet.
                getSupportFragmentManager().beginTransaction().show(answerSheetFragment).commit();
            }

            @Override
            public void onCollectClick(QuestionBean questionBean) {
                mPresenter.collectQuestion(questionBean);
            }

            @Override
            public void showAnalysis(QuestionBean bean) {
                Fragment fragment;
                // A parent_position of -1 marks a top-level question; otherwise the page belongs
                // to the parent. Example: child 2 of the composite on page 5 has parent_position
                // 5, so page 5's fragment gets the call.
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
                // Uses the same page lookup as showAnalysis. Only a BaseQuestionFragment receives
                // the call.
                Fragment fragment;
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
        // Attaches the empty/error view to the container. Its retry button comes back through
        // errorButtonListener.
        initEmptyViewLayout(R.id.container);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Reloads from the same data source the provider gave on the first load.
        getData();
    }

    @Override
    public void initData() {
        // The same "title" extra is later passed to the answer report.
        setToolBarTitle(getIntent().getStringExtra("title"));
        getData();
    }

    private void getData() {
        // Picks one of four loads. An unmatched source value requests nothing, so bindView is
        // never called.
        switch (examProvider.getDataFrom()) {
            case Providers.IExamProvider.GET_PAPER:
                mPresenter.getPaper();
                break;
            case Providers.IExamProvider.VIEW_PAPER:
                mPresenter.getRecord();
                break;
            case Providers.IExamProvider.ERROR_PAPER:
                mPresenter.getWrong();
                break;
            case Providers.IExamProvider.COLLECTION_PAPER:
                mPresenter.getCollectionExercise();
                break;
        }
    }

    @Override
    @Nullable
    protected ExamContract.ExamPresenter initPresenter() {
        // The presenter gets the same provider singleton the activity reads, so both see the same
        // timer and answer flags.
        return new ExamPresenter(OkHttpUtils.getRetrofit().create(ExamApiService.class), ExamProviderImp.getExamProvider());
    }

    /**
     * Called by the presenter with a loaded paper. Every binding step below depends on paperBean
     * being set first.
     */
    @Override
    public void bindView(PaperBean paperBean) {
        this.paperBean = paperBean;
        List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
        // Counts top-level entries only, so a composite with three children counts as one.
        tv_question_total.setText(paperBean.getQuestionBeanList().size() + "");
        if (examAdapter == null) {
            examAdapter = new ExamAdapter(getSupportFragmentManager(), questionBeanList);
            mQuestionViewPager.setAdapter(examAdapter);
        } else {
            examAdapter.notifyDataSetChanged();
        }
        // Adds a fresh, hidden answer-sheet fragment bound to the new paperBean.
        initAnswerSheet();

        exam_question_bottom.bindQuestions(paperBean.getQuestionBeanList());
        // Reads element 0, so an empty question list throws here.
        initFirst(questionBeanList);
        //可作答时才计时
        if (examProvider.isCanAnswer()) {
            // The old subscription is disposed before resubscribing. Otherwise two subscriptions
            // would both write to the toolbar text and could both force a submit.
            examProvider.startTimer();
            disposeTimer();
            // Each tick is treated as elapsed seconds. Example: timeLimit 3600 and tick 3590 give
            // remainTime 10. At tick 3600 remainTime is 0, so the timer stops and the paper is
            // force-submitted.
            timerSubscribe = examProvider.getPaperTimer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> {
                        getRightView().setVisibility(View.VISIBLE);
                        long timeLimit = examProvider.getTimeLimit();
                        //标准
                        if (timeLimit > 0) {
                            Long remainTime = timeLimit - aLong;
                            getRightView().setText(TimeUtil.secToTime(remainTime));
                            //时间到自动交卷
                            if (remainTime <= 0) {
                                // Stopping the timer first keeps later ticks from calling
                                // forceSubmitPaper again.
                                examProvider.stopTimer();
                                forceSubmitPaper();
                            }
                            //模拟
                        } else {
                            getRightView().setText(TimeUtil.secToTime(aLong));
                        }
                    });
        }

    }

    //强制交卷,不能返回
    private void forceSubmitPaper() {
        // The flag routes any failure of this submit into the non-cancelable retry flow in
        // submitFail.
        isForceSubmit = true;
        ToastUtils.showSingleToast("正在交卷...");
        // Unlike a manual submit, no confirm dialog is shown here.
        mPresenter.submitPaper();
    }

    @Override
    public void setCollectSuccess(QuestionBean questionBean) {
        // Redraws the bottom bar so the collect state of the current question updates.
        exam_question_bottom.refresh();
    }

    @Override
    public void submitSuccess() {
        // Either dialog may be open, depending on whether the submit was manual or automatic.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        if (forceRetryDialog != null) {
            forceRetryDialog.dismiss();
        }
        // Opens the report for a result. When it returns, onActivityResult closes this screen.
        RouterUtils.goAnswerReportForResult(getIntent().getStringExtra("title"), examProvider.getPersonPaperScoreId(), "", examProvider.isReportShowAnalysis(), examProvider.getShowType(), this, REQUEST_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REQUEST) {
            finish();
        }
    }

    @Override
    public void submitTempSuccess() {
        if (submitTempDialog != null) {
            submitTempDialog.dismiss();
        }
        finish();
    }

    @Override
    public void submitFail(boolean isNetworkError, Throwable e) {
        //是否是强制交卷，进入二度交卷流程
        if (isForceSubmit) {
            // The dialog is reused across failures; only its text and listener are replaced.
            if (forceRetryDialog == null) {
                forceRetryDialog = new ExamDialog(ExamActivity.this);
                forceRetryDialog.setCancelable(false);
            }
            if (isNetworkError) {
                forceRetryDialog.setSingleLeftButton("网络异常，自动提交失败，请重试", "重试", new ExamDialog.OnExamDialogBtnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        // submitCount starts at 0. Trace: the auto-submit fails, then press 1 sets
                        // the count to 1 and resubmits; it fails, press 2 sets it to 2 and
                        // resubmits; it fails, and press 3 sees 2 and exits. That allows two
                        // manual retries.
                        if (submitCount == 2) {
                            forceRetryDialog.dismiss();
                            ToastUtils.showSingleToast("提交失败，正在返回上级…");
                            finish();
                            return;
                        }
                        forceRetryDialog.dismiss();
                        submitCount++;
                        mPresenter.submitPaper();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {

                    }
                });
                forceRetryDialog.show();
            } else {
                // Same retry limit as the network case.
                forceRetryDialog.setSingleLeftButton("数据异常，自动提交失败，请重试", "重试", new ExamDialog.OnExamDialogBtnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        // Same counter as the network branch. Switching between error kinds does
                        // not reset it.
                        if (submitCount == 2) {
                            forceRetryDialog.dismiss();
                            ToastUtils.showSingleToast("提交失败，正在返回上级…");
                            finish();
                            return;
                        }
                        forceRetryDialog.dismiss();
                        submitCount++;
                        mPresenter.submitPaper();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {

                    }
                });
                forceRetryDialog.show();
            }

            //非强制交卷，仅仅提示失败结果
        } else {
            // Manual submit failure: the reason is shown and the exam stays open.
            showToast(e.getMessage());
            if (submitDialog != null) {
                // Closes the confirm dialog 2 seconds later. The subscription is tracked so
                // onDestroy cancels it if the screen closes first.
                addSubscribe(Observable.timer(2, TimeUnit.SECONDS).compose(RxUtils.supportSchedulers()).subscribe((aLong) -> submitDialog.dismiss()));
            }
        }
    }

    @Override
    public void submitTempFail() {
        // The screen closes even though the save failed.
        showToast("网络错误，保存失败");
        if (submitTempDialog != null) {
            submitTempDialog.dismiss();
        }
        finish();
    }

    /**
     * Adds and hides the fragment in one transaction so it never shows on attach.
     */
    private void initAnswerSheet() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        answerSheetFragment = new AnswerSheetFragment();
        answerSheetFragment.bindData(paperBean);
        fragmentTransaction.add(R.id.frame_answer_sheet, answerSheetFragment);
        //先隐藏答题卡
        fragmentTransaction.hide(answerSheetFragment);
        // When isStateEnable() is false nothing is committed, so the new fragment is neither added
        // nor hidden.
        if (isStateEnable()) {
            fragmentTransaction.commit();
        }
    }

    /**
     * For a composite first entry, the header shows the parent's type but binds its first child.
     */
    private void initFirst(List<QuestionBean> questionBeanList) {
        QuestionBean questionBean = questionBeanList.get(0);
        setQuestionTypeName(questionBean);
        if (ExamUtils.isParentQuestion(questionBean)) {
            bindItemView(questionBean.getQuestionList().get(0));
        } else {
            bindItemView(questionBean);
        }
    }


    private void bindItemView(QuestionBean questionBean) {
        // Uses the parent's display index when there is one. Example:
        // getShowParentQuestionPosition 3 shows "4"; with -1 it shows its own index plus 1.
        tv_question_position.setText((questionBean.getShowParentQuestionPosition() == -1 ? questionBean.getShowQuestionPosition() + 1 : questionBean.getShowParentQuestionPosition() + 1) + "");
        exam_question_bottom.bindView(questionBean);
        // Keeps paperBean's current question matched to the one on screen.
        paperBean.setCurrentQuestion(questionBean);
    }

    private void setQuestionTypeName(@NonNull QuestionBean questionBean) {
        String questionName = questionBean.getQuestypeName();
        tv_question_type.setText(questionName);
    }

    /**
     * Every question fragment gets this activity as its data listener when it attaches, including
     * fragments the pager recreates.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(this);
        }
    }

    /**
     * Indexes top-level entries by page position.
     */
    @Override
    public QuestionBean getQuestion(int position) {
        return paperBean.getQuestionBeanList().get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Updates the type label, then binds whichever question is actually visible on the new page.
     */
    @Override
    public void onPageSelected(int position) {
        QuestionBean questionBean = paperBean.getQuestionBeanList().get(position);
        setQuestionTypeName(questionBean);
        //当前是复合题
        if (ExamUtils.isParentQuestion(questionBean)) {
            // 复合题由嵌套ViewPager的QuestionParentsFragment展示
            Fragment fragment = examAdapter.getFragment(position);
            if (fragment instanceof QuestionParentsFragment) {
                //得到子vp的position
                int viewPagerPosition = ((QuestionParentsFragment) fragment).getViewPagerPosition();
                // For a composite, this is the child the nested pager currently shows, not always
                // its first child.
                QuestionBean child = questionBean.getQuestionList().get(viewPagerPosition);
                onViewPageChangeListener(child.getParent_position(), child.getSelf_position());
            }
        } else {
            onViewPageChangeListener(questionBean.getParent_position(), questionBean.getSelf_position());
        }
    }

    /**
     * Resolves a (parent, self) pair against paperBean. A parent of -1 means self indexes the
     * top-level list directly.
     */
    @Override
    public void onViewPageChangeListener(int parent_position, int self_position) {
        QuestionBean questionBean;
        if (parent_position == -1) {
            questionBean = paperBean.getQuestionBeanList().get(self_position);
        } else {
            questionBean = paperBean.getQuestionBeanList().get(parent_position).getQuestionList().get(self_position);
        }

        if (questionBean == null) {
            return;
        }
        bindItemView(questionBean);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void hideAnswerSheet() {
        // Called by the answer-sheet fragment and after a sheet item is chosen.
        getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
    }

    /**
     * Shows one of three confirm prompts: nothing answered, everything answered, or partly
     * answered. Confirming always calls the same presenter submit.
     */
    @Override
    public void submitPaper() {
        //空卷
        if (!ExamUtils.isDirty(paperBean.getQuestionBeanList())) {
            // This branch returns early and never calls setCancelable. The dialog keeps whatever
            // cancelability a previous show left on it.
            if (submitDialog == null) {
                submitDialog = new ExamDialog(ExamActivity.this);
            }
            submitDialog.setTextAndOnClick("您还未作答，是否确认交卷？", "确认", "取消", new ExamDialog.OnExamDialogBtnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    // Confirm does not dismiss the dialog. It is closed by submitSuccess, or 2
                    // seconds after a failure.
                    mPresenter.submitPaper();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();

                }
            });
            submitDialog.show();
            return;
        }
        // Chooses between the all-answered and unfinished prompts; both then become cancelable.
        boolean allAnswer = ExamUtils.isAllAnswer(paperBean.getQuestionBeanList());
        if (allAnswer) {
            if (submitDialog == null) {
                submitDialog = new ExamDialog(ExamActivity.this);
            }
            submitDialog.setTextAndOnClick("是否确认交卷？", "确认", "取消", new ExamDialog.OnExamDialogBtnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    mPresenter.submitPaper();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            if (submitDialog == null) {
                submitDialog = new ExamDialog(ExamActivity.this);
            }
            submitDialog.setTextAndOnClick("您还未答完，是否确认交卷？", "确认", "取消", new ExamDialog.OnExamDialogBtnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    mPresenter.submitPaper();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        submitDialog.setCancelable(true);
        submitDialog.show();
    }

    /**
     * Called after each option tap. It saves in the background, refreshes the analysis, then may
     * auto-advance.
     */
    @Override
    public void onOptionChoice(QuestionBean questionBean) {
        //临时保存
        if (examProvider.isCanAnswer()) {
            // Only while answering is allowed, so review modes skip the save.
            mPresenter.submitTempBackgroundPaper();
        }

        // 刷新答案解析界面
        refreshAnalysis(questionBean);
        // Composite parents and multi-answer types do not auto-advance, since one tap may not
        // complete the answer.
        if (ExamUtils.isParentQuestion(questionBean) || questionBean.getQuestypeCode().equals(PaperBean.TYPE_MULTIPLE) || questionBean.getQuestypeCode().equals(PaperBean.TYPE_INDEFINITE)) {
            return;
        }

        //未作答不跳转
        if (StringUtil.isEmpty(questionBean.getOptioned())) {
            return;
        }


        // Always true here, since questionBean was already dereferenced above.
        if (questionBean != null) {
            // A top-level question moves to the next page unless it is the last entry, where
            // nothing happens.
            if (questionBean.getParent_position() == -1) {
                //是最后一题
                if (paperBean.getQuestionBeanList().size() - 1 == questionBean.getSelf_position()) {
                } else {
                    mQuestionViewPager.setCurrentItem(questionBean.getSelf_position() + 1);
                }
            } else {
                // A child question moves within its parent's nested pager. Example: parent 4 has 3
                // children and the answered child is self 2, the last, so the outer pager moves to
                // page 5.
                int parent_position = questionBean.getParent_position();
                //复合题小题，跳转到对应复合题内的下个子fragment的position位置
                //最后一道小题
                if (paperBean.getQuestionBeanList().get(parent_position).getQuestionList().size() - 1 == questionBean.getSelf_position()) {
                    //最后一道大题
                    if (paperBean.getQuestionBeanList().size() - 1 == questionBean.getParent_position()) {
                    } else {
                        //跳到下一个大题
                        mQuestionViewPager.setCurrentItem(questionBean.getParent_position() + 1);
                    }
                } else {
                    //不是最后一道小题
                    Fragment fragment = examAdapter.getFragment(parent_position);
                    if (fragment != null && fragment instanceof QuestionParentsFragment) {
                        ((QuestionParentsFragment) fragment).goToPosition(questionBean.getSelf_position() + 1, true);
                    }
                }
            }
        }


    }

    /**
     * Finds the hosting page the same way showAnalysis does, so child questions refresh inside
     * their parent's fragment.
     */
    private void refreshAnalysis(QuestionBean questionBean) {
        Fragment fragment;
        if (questionBean.getParent_position() != -1) {
            fragment = examAdapter.getFragment(questionBean.getParent_position());
        } else {
            fragment = examAdapter.getFragment(questionBean.getSelf_position());
        }

        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).refreshAnalysis(questionBean);
        }
    }

    /**
     * Order matters: an open answer sheet is closed first, review modes then leave directly, and
     * answering modes ask before saving and exiting.
     */
    @Override
    public void onBackPressed() {
        if (answerSheetFragment != null && !answerSheetFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
            return;
        }
        if (!examProvider.isCanAnswer()) {
            super.onBackPressed();
        } else {
            if (paperBean != null) {
                if (submitTempDialog == null) {
                    // Left keeps the user on the exam. Right saves temporarily, and both its
                    // success and failure callbacks finish the screen.
                    submitTempDialog = new ExamDialog(ExamActivity.this, new ExamDialog.OnExamDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            mPresenter.submitTempPaper();
                        }
                    }, "是否退出并保存试卷?", "继续做题", "退出");
                }
                submitTempDialog.show();
            } else {
                // Before a paper has loaded there is nothing to save, so back works normally.
                super.onBackPressed();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Tracked subscriptions and the timer are released before the provider singleton is
        // cleared.
        unSubscribe();
        examProvider.stopTimer();
        disposeTimer();
        // Clears the shared provider state so the next exam screen does not inherit it.
        examProvider.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Restarts the timer paused in onPause. paperBean being non-null means bindView has
        // already run.
        super.onResume();
        //可作答时才计时
        if (paperBean != null && examProvider.isCanAnswer()) {
            // Only timed papers check the deadline, which is compared in seconds since the epoch.
            if (examProvider.getTimeLimit() > 0) {
                //在有效期前才可重新开始计时
                // A deadline of -1 means none: the timer goes on.
                if (examProvider.getDeadLine() < 0 || examProvider.getDeadLine() > System.currentTimeMillis() / 1000) {
                    examProvider.startTimer();
                } else {
                    // The deadline has already passed, so the screen closes without submitting.
                    ToastUtils.showSingleToast("有效期已截至，自动交卷未成功");
                    finish();
                }
            } else {
                // Untimed (count-up) papers always resume.
                examProvider.startTimer();
            }
        }
    }

    /**
     * The toolbar-timer subscription. It survives pause and resume and is disposed only when
     * rebinding or destroying.
     */
    private Disposable timerSubscribe;

    @Override
    protected void onPause() {
        // Runs on every pause. Unlike onOptionChoice, it is not guarded by isCanAnswer here.
        mPresenter.submitTempBackgroundPaper();
        if (paperBean != null && examProvider.isCanAnswer()) {
            // Only the provider timer stops here. The subscription stays, so ticks resume when
            // onResume restarts it.
            examProvider.stopTimer();
        }

        super.onPause();
    }

    /**
     * Skips the dispose when nothing was subscribed or the subscription is already disposed.
     */
    private void disposeTimer() {
        if (timerSubscribe != null && !timerSubscribe.isDisposed()) {
            timerSubscribe.dispose();
        }
    }

    /**
     * Jumps without animation. For a child, the parent page is selected first so its fragment is
     * current, then its nested pager moves to the child.
     */
    @Override
    public void onAnswerSheetItemClick(QuestionBean questionBean) {
        int parent_position = questionBean.getParent_position();
        int self_position = questionBean.getSelf_position();

        if (parent_position == -1) {
            mQuestionViewPager.setCurrentItem(self_position, false);
        } else {
            mQuestionViewPager.setCurrentItem(parent_position, false);
            Fragment fragment = examAdapter.getFragment(parent_position);
            if (fragment != null && fragment instanceof QuestionParentsFragment) {
                ((QuestionParentsFragment) fragment).goToPosition(self_position, false);
            }

        }
        // The sheet closes after every item tap.
        hideAnswerSheet();
    }
}
