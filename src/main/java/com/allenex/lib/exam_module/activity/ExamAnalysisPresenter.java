/*
 * Toggles a question's favourite state and builds the paper shown on an exam analysis screen.
 * collectQuestion resolves a child question to its parent in the provider's shared paper, calls
 * the collection API to save or delete depending on the current flag, then flips the flag and
 * hands the question back to the view. getData either downloads the paper, stores it in the
 * provider and converts it, or converts the PaperBean it is given. In both cases a fresh PaperBean
 * is built holding every question or only the wrong ones, with questions put into read-only
 * analysis mode, before the view binds it or shows the empty state.
 */
package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.bean.MobilePaperBean;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the analysis view; mView and addSubscribe come from BaseRxPresenter, and every
 * request here is registered through addSubscribe.
 */
public class ExamAnalysisPresenter extends BaseRxPresenter<ExamAnalysisContract.ExamAnalysisView>
        implements ExamAnalysisContract.ExamAnalysisPresenter {

    ExamApiService apiService;
    /**
     * Holds the shared paper, the answer-sheet selection id and the flags deciding whether answers
     * can be selected and whether right answers are shown.
     */
    private final ExamProviderImp examProviderImp;

    public ExamAnalysisPresenter(ExamApiService apiService, ExamProviderImp examProviderImp) {
        this.apiService = apiService;
        this.examProviderImp = examProviderImp;
    }

    @Override
    public void collectQuestion(QuestionBean questionBean) {
        // A parent_position other than -1 marks a child of a compound question, and the favourite
        // is applied to the parent instead, looked up by that index in the provider's question
        // list, which must therefore hold it.
        if (questionBean.getParent_position() != -1) {
            questionBean = examProviderImp.getPaperBean().getQuestionBeanList().get(questionBean.getParent_position());
        }
        int actionFlag;// 收藏 还是 取消收藏
        // Anything but "1" (null, empty, "0") counts as not collected, so the request saves; only
        // "1" sends a delete.
        if (StringUtil.isEmpty(questionBean.getIsCollection()) || !"1".equals(questionBean.getIsCollection())) {
            actionFlag = ExamApiService.COLLECTION_KIND_SAVE;
        } else {
            actionFlag = ExamApiService.COLLECTION_KIND_DEL;
        }
        // The parameter may have been reassigned above, so a final copy lets the anonymous
        // subscriber capture the question that was actually sent.
        final QuestionBean collectQuestionBean = questionBean;
        addSubscribe(apiService.collectionQues(questionBean.getQuestionId(), actionFlag)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the request is subscribed, so the waiting state shows before
                        // the call goes out.
                        mView.showWaiting();
                    }
                })
                .compose(RxUtils.<String>simpleTransformer())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String result) throws Exception {
                                   // The flag is flipped only after the server call succeeds,
                                   // using the same "1" test as above, e.g. "1" becomes "0" and
                                   // null becomes "1"; on failure SimpleToastThrowable receives
                                   // the error and the flag is left unchanged.
                                   if (!StringUtil.isEmpty(collectQuestionBean.getIsCollection()) &&
                                           "1".equals(collectQuestionBean.getIsCollection())) {
                                       collectQuestionBean.setIsCollection("0");
                                   } else {
                                       collectQuestionBean.setIsCollection("1");
                                   }
                                   // The parent question, not the tapped child, is passed back
                                   // when a child was collected.
                                   mView.setCollectSuccess(collectQuestionBean);
                                   mView.showContent();
                               }
                           }
                        , new RxUtils.SimpleToastThrowable(mView)));
    }

    @Override
    public void getData(PaperBean paperBean, String paperId, String paperType, boolean isShowWrong) {
        // An empty question list means the paper has not been loaded yet, so it is fetched from
        // the server; otherwise the given paper is converted locally without a request.
        if (paperBean.getQuestionBeanList().size() == 0) {
            addSubscribe(apiService.getMobilePaperView(paperId, paperType)
                    .compose(RxUtils.<MobilePaperBean>showLoadingTransformer(mView))
                    .compose(RxUtils.<MobilePaperBean>simpleTransformer())
                    .map(new Function<MobilePaperBean, PaperBean>() {
                        @Override
                        public PaperBean apply(MobilePaperBean mobilePaperBean) throws Exception {
                            // 保存答卷id
                            examProviderImp.setSelectPaperID(mobilePaperBean.getSelectPaperID());
                            // 解析题目
                            examProviderImp.getPaperBean().initPaper(mobilePaperBean.getVoMobileList(),
                                    new QuestionBean.OnPrepareQuestion() {
                                        @Override
                                        public void prepareQuestion(QuestionBean questionBean) {
                                            // While the shared paper is parsed each question gets
                                            // the provider's answer and right-answer flags; the
                                            // next step's callback then calls initAnalysisQuestion
                                            // on the questions it receives.
                                            questionBean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                            questionBean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                                        }
                                    });
                            // Returns the provider's own PaperBean, so the next map reads from the
                            // shared paper the provider keeps.
                            return examProviderImp.getPaperBean();
                        }
                    })
                    .map(new Function<PaperBean, PaperBean>() {
                        @Override
                        public PaperBean apply(PaperBean paperBean) throws Exception {
                            // A new PaperBean is built so the paper object handed to the view is
                            // separate from the input paper object.
                            PaperBean onePaperBean = new PaperBean();
                            if (isShowWrong) {
                                List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
                                List<QuestionBean> errQuestionBeanList = new ArrayList<>();
                                for (int i = 0; i < questionBeanList.size(); i++) {
                                    QuestionBean questionBean = questionBeanList.get(i);
                                    // A compound question counts as one entry and is kept when any
                                    // child is wrong; in this branch the original parent is added
                                    // with all its children, e.g. children right, wrong, right put
                                    // the whole three-child question in the list. A plain question
                                    // is kept when isRight is false.
                                    if (ExamUtils.isParentQuestion(questionBean)) {
                                        List<QuestionBean> childrenQuestionList = questionBean.getQuestionList();
                                        boolean isAllChildrenRight = true;
                                        for (QuestionBean childrenQuestion : childrenQuestionList) {
                                            if (!childrenQuestion.isRight()) {
                                                isAllChildrenRight = false;
                                                break;
                                            }
                                        }
                                        // 有一个错误，则这个问题为错误问题
                                        // 复合题作为一个问题，所以只取这个问题
                                        if (!isAllChildrenRight) {
                                            errQuestionBeanList.add(questionBean);
                                        }
                                    } else if (!questionBean.isRight()) {
                                        errQuestionBeanList.add(questionBean);
                                    }
                                }
                                // initErrorAnalysis receives only the wrong questions, and the
                                // big-question count is then copied separately from the source
                                // paper.
                                onePaperBean.initErrorAnalysis(errQuestionBeanList, new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean questionBean) {
                                        initAnalysisQuestion(questionBean);
                                    }
                                });
                                // 设置大问题的数量
                                onePaperBean.setBigQuestionSize(paperBean.getBigQuestionSize());
                            } else {
                                // Without the wrong-only filter every question is passed through
                                // initAnalysisQuestion, compound parents included.
                                onePaperBean.initPaper(paperBean.getQuestionBeanList(), new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean questionBean) {
                                        initAnalysisQuestion(questionBean);
                                    }
                                });
                            }

                            return onePaperBean;
                        }
                    })
                    .subscribe(new Consumer<PaperBean>() {
                                   @Override
                                   public void accept(PaperBean paperBean) throws Exception {
                                       // An empty list, e.g. a wrong-only view of a paper with no
                                       // wrong answers, shows the empty state instead of binding.
                                       if (paperBean.getQuestionBeanList().isEmpty()) {
                                           mView.showEmpty();
                                       } else {
                                           mView.bindView(paperBean);
                                           mView.showContent();
                                       }
                                   }
                               }
                            , new RxUtils.SimpleDealThrowable(mView))
            );
        } else {
            // The already-loaded paper is wrapped in Observable.just so it goes through the same
            // conversion and subscription handling; no request or loading transformer is involved.
            addSubscribe(Observable.just(paperBean)
                    .map(new Function<PaperBean, PaperBean>() {
                        @Override
                        public PaperBean apply(PaperBean paperBean) throws Exception {
                            PaperBean onePaperBean = new PaperBean();
                            if (isShowWrong) {
                                List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
                                List<QuestionBean> errQuestionBeanList = new ArrayList<>();
                                for (int i = 0; i < questionBeanList.size(); i++) {
                                    QuestionBean questionBean = questionBeanList.get(i);
                                    if (ExamUtils.isParentQuestion(questionBean)) {
                                        List<QuestionBean> childrenQuestionList = questionBean.getQuestionList();
                                        // Unlike the download branch, the parent is copied and the
                                        // copy's child list is set to a new list that only
                                        // receives wrong children, e.g. children right, wrong,
                                        // right leave a copy with one child; the copy is added
                                        // only if that list is non-empty.
                                        QuestionBean copyQuestionBean = new QuestionBean();
                                        copyQuestionBean.clone(questionBean);

                                        List<QuestionBean> errChildQuestionList = new ArrayList<>();
                                        copyQuestionBean.setQuestionList(errChildQuestionList);
                                        for (QuestionBean childrenQuestion : childrenQuestionList) {
                                            if (!childrenQuestion.isRight()) {
                                                errChildQuestionList.add(childrenQuestion);
                                            }
                                        }
                                        // 有至少一个错误，则这个问题为错误问题
                                        // 复合题作为一个问题，所以只取这个问题
                                        if (errChildQuestionList.size() > 0) {
                                            errQuestionBeanList.add(copyQuestionBean);
                                        }
                                    } else if (!questionBean.isRight()) {
                                        errQuestionBeanList.add(questionBean);
                                    }
                                }
                                onePaperBean.initErrorAnalysis(errQuestionBeanList, new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean questionBean) {
                                        initAnalysisQuestion(questionBean);
                                    }
                                });
                                // 设置大问题的数量
                                onePaperBean.setBigQuestionSize(paperBean.getBigQuestionSize());
                            } else {
                                onePaperBean.initPaper(paperBean.getQuestionBeanList(), new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean questionBean) {
                                        // Here parent questions are skipped and only non-parent
                                        // questions are passed to initAnalysisQuestion, whereas
                                        // the download branch prepares parents too.
                                        if (!ExamUtils.isParentQuestion(questionBean)) {
                                            initAnalysisQuestion(questionBean);
                                        }
                                    }
                                });
                            }

                            return onePaperBean;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                                   // Results reach this point on the main thread through the
                                   // observeOn above, so the view calls run there; the same empty
                                   // check as the download branch applies.
                                   if (bean.getQuestionBeanList().isEmpty()) {
                                       mView.showEmpty();
                                   } else {
                                       mView.bindView(bean);
                                       mView.showContent();
                                   }
                               }
                            , new RxUtils.SimpleDealThrowable(mView))
            );
        }
    }

    /**
     * Puts a question into read-only review: the analysis panel starts hidden, answers cannot be
     * selected, and the right answer is shown.
     */
    private void initAnalysisQuestion(QuestionBean questionBean) {
        questionBean.setShowAnalysis(false);
        // 解析不可选
        questionBean.setCanSelectAnswer(false);
        // 显示正确答案
        questionBean.setShowAnalysisRightAnswer(true);
    }
}
