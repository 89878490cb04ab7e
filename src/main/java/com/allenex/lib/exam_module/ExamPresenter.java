/*
 * Loads exam questions from ExamApiService into the PaperBean held by ExamProviderImp, reports the
 * result to the ExamView, and sends answers back. Each loader (paper, record, wrong questions,
 * collected questions) follows one path: request, then map the response into the shared PaperBean
 * through initPaper with a per-question callback that copies the provider's answer and analysis
 * flags, then show an empty state or bind the paper. The provider is the shared state: getPaper
 * and getRecord write the selected paper id, getPaper writes the elapsed time, and the submit
 * methods read both. submitPaper stores the score id that getRecord requests with. Every stream is
 * handed to addSubscribe.
 */
package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.http.BaseBean;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONObject;

public class ExamPresenter extends BaseRxPresenter<ExamContract.ExamView> implements
        ExamContract.ExamPresenter {

    ExamApiService apiService;
    /**
     * Holds the ids, flags, elapsed time and the PaperBean that every request in this class reads
     * or rewrites.
     */
    private final ExamProviderImp examProviderImp;

    public ExamPresenter(ExamApiService apiService, ExamProviderImp examProviderImp) {
        this.apiService = apiService;
        this.examProviderImp = examProviderImp;
    }

    @Override
    public void getPaper() {
        // Requests the paper by the provider's paper id and show type; the response goes through
        // both RxUtils transformers before the map, which then receives a MobilePaperBean.
        addSubscribe(
                apiService.getMobilePaper(examProviderImp.getPaperId(), examProviderImp.getShowType())
                        .compose(RxUtils.<MobilePaperBean>showLoadingTransformer(mView))
                        .compose(RxUtils.<MobilePaperBean>simpleTransformer())
                        .map(new Function<MobilePaperBean, PaperBean>() {
                            @Override
                            public PaperBean apply(MobilePaperBean bean) throws Exception {
                                // The server's spent time resumes the elapsed counter: "125" sets
                                // 125, a non-numeric value such as "abc" is caught and leaves 0,
                                // and null or empty also sets 0.
                                String spendTime = bean.getSpendTime();
                                if (!StringUtil.isEmpty(spendTime)){
                                    long l = 0;
                                    try {
                                        l = Long.parseLong(spendTime);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    examProviderImp.setAlreadyTime(l);
                                }else {
                                    examProviderImp.setAlreadyTime(0);
                                }
                                // Stored for submitTempPaper and submitTempBackgroundPaper, which
                                // post against this id.
                                examProviderImp.setSelectPaperID(bean.getSelectPaperID());
                                // initPaper runs on the PaperBean the provider already holds, and
                                // the callback sets, on each question it is called with, whether
                                // answers can be selected and whether the right answer is shown in
                                // the analysis.
                                examProviderImp.getPaperBean().initPaper(bean.getVoMobileList(), new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean bean) {
                                        bean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                        bean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                                    }
                                });
                                // Returning the provider's own instance lets the subscriber read
                                // the question list that initPaper just filled.
                                return examProviderImp.getPaperBean();
                            }
                        })
                        .subscribe(
                                new Consumer<PaperBean>() {
                                    @Override
                                    public void accept(PaperBean paperBean) throws Exception {
                                        // An empty question list goes to showEmpty without
                                        // binding; otherwise the paper is bound before showContent
                                        // is called.
                                        if(paperBean.getQuestionBeanList().isEmpty()){
                                            mView.showEmpty();
                                        }else {
                                            mView.bindView(paperBean);
                                            mView.showContent();
                                        }
                                    }
                                },
                                new RxUtils.SimpleDealThrowable(mView)
                        )
        );
    }

    @Override
    public void getRecord() {
        // Loads an answered paper by the score id that submitPaper stores, unlike getPaper, which
        // uses the paper id; the elapsed time is left untouched here.
        addSubscribe(apiService.getMobilePaperView(examProviderImp.getPersonPaperScoreId(),examProviderImp.getShowType())
                .compose(RxUtils.<MobilePaperBean>showLoadingTransformer(mView))
                .compose(RxUtils.<MobilePaperBean>simpleTransformer())
                .map(new Function<MobilePaperBean, PaperBean>() {
                    @Override
                    public PaperBean apply(MobilePaperBean bean) throws Exception {
                        examProviderImp.setSelectPaperID(bean.getSelectPaperID());
                        examProviderImp.getPaperBean().initPaper(bean.getVoMobileList(), new QuestionBean.OnPrepareQuestion() {
                            @Override
                            public void prepareQuestion(QuestionBean bean) {
                                bean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                bean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                            }
                        });
                        return examProviderImp.getPaperBean();
                    }
                })
                .subscribe(
                        new Consumer<PaperBean>() {
                            @Override
                            public void accept(PaperBean paperBean) throws Exception {
                                if(paperBean.getQuestionBeanList().isEmpty()){
                                    mView.showEmpty();
                                }else {
                                    mView.bindView(paperBean);
                                    mView.showContent();
                                }
                            }
                        },
                        new RxUtils.SimpleDealThrowable(mView)
                ));
    }

    @Override
    public void getWrong() {
        // Wrong-question list for the provider's season and knowledge-point ids; the list
        // transformer is given the key "questionList" and QuestionBean.class, so the map receives
        // a List<QuestionBean> rather than a MobilePaperBean, and neither the selected paper id
        // nor the elapsed time is updated.
        addSubscribe(apiService.listWrongQuestionInfo(examProviderImp.getSeasonId(),"",examProviderImp.getKpIds())
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("questionList", QuestionBean.class))
                .map(new Function<List<QuestionBean>, PaperBean>() {
                    @Override
                    public PaperBean apply(List<QuestionBean> list) throws Exception {
                        examProviderImp.getPaperBean().initPaper(list, new QuestionBean.OnPrepareQuestion() {
                            @Override
                            public void prepareQuestion(QuestionBean bean) {
                                bean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                bean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                            }
                        });
                        return examProviderImp.getPaperBean();
                    }
                })
                .subscribe(
                        new Consumer<PaperBean>() {
                            @Override
                            public void accept(PaperBean paperBean) throws Exception {
                                if(paperBean.getQuestionBeanList().isEmpty()){
                                    mView.showEmpty();
                                }else {
                                    mView.bindView(paperBean);
                                    mView.showContent();
                                }
                            }
                        },
                        new RxUtils.SimpleDealThrowable(mView)
        ));
    }

    @Override
    public void getCollectionExercise() {
        // Same flow as getWrong, but the request goes to listCoQuestionInfo.
        addSubscribe(apiService.listCoQuestionInfo(examProviderImp.getSeasonId(),"", examProviderImp.getKpIds())
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("questionList", QuestionBean.class))
                .map(new Function<List<QuestionBean>, PaperBean>() {
                    @Override
                    public PaperBean apply(List<QuestionBean> list) throws Exception {
                        examProviderImp.getPaperBean().
                                initPaper(list, new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean bean) {
                                        bean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                        bean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                                    }
                                });
                        return examProviderImp.getPaperBean();
                    }
                })
                .subscribe(
                        new Consumer<PaperBean>() {
                            @Override
                            public void accept(PaperBean paperBean) throws Exception {
                                if(paperBean.getQuestionBeanList().isEmpty()){
                                    mView.showEmpty();
                                }else {
                                    mView.bindView(paperBean);
                                    mView.showContent();
                                }
                            }
                        },
                        new RxUtils.SimpleDealThrowable(mView)
        ));
    }

    @Override
    public void collectQuestion(QuestionBean questionBeanIn) {
        final QuestionBean questionBean;
        // A parent position other than -1 means the item belongs to another question, so the entry
        // at that index in the paper list is the one collected and later toggled; e.g.
        // parent_position 3 collects list item 3.
        if (questionBeanIn.getParent_position() != -1) {
            questionBean = examProviderImp.getPaperBean().getQuestionBeanList().get(questionBeanIn.getParent_position());
        }else {
            questionBean = questionBeanIn;
        }
        int questionState;
        // Only an isCollection of exactly "1" counts as collected and asks for removal; null,
        // empty, "0" or any other value asks to save.
        if(StringUtil.isEmpty(questionBean.getIsCollection()) || !"1".equals(questionBean.getIsCollection()))
            questionState = ExamApiService.COLLECTION_KIND_SAVE;
        else
            questionState = ExamApiService.COLLECTION_KIND_DEL;
        addSubscribe(apiService.collectionQues(questionBean.getQuestionId(),questionState)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Waiting is shown as soon as the request is subscribed, before any
                        // response arrives.
                        mView.showWaiting();
                    }
                })
                .compose(RxUtils.<String>simpleTransformer())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                // The flag is flipped locally only after the server succeeds,
                                // using the same "1" test: "1" becomes "0", anything else becomes
                                // "1"; on failure SimpleToastThrowable receives the error and the
                                // flag is left unchanged.
                                if(!StringUtil.isEmpty(questionBean.getIsCollection()) && "1".equals(questionBean.getIsCollection()))
                                    questionBean.setIsCollection("0");
                                else
                                    questionBean.setIsCollection("1");
                                mView.setCollectSuccess(questionBean);
                                mView.showContent();
                            }
                        }, new RxUtils.SimpleToastThrowable(mView)
                )
        );
    }
    @Override
    public void submitPaper() {
        // Builds the answer JSON from every question in the shared paper, then chains the upload
        // with flatMap so submitAnswer starts only after the JSON string is emitted.
        addSubscribe(
                ExamUtils.getAnswerJson(examProviderImp.getPaperBean().getQuestionBeanList())
                        .compose(RxUtils.<String>showWaitingTransformer(mView))
                        .flatMap(new Function<String, Observable<BaseBean<String>>>() {
                            @Override
                            public Observable<BaseBean<String>> apply(String answerJstr) throws Exception {
                                // Elapsed time is sent as text, e.g. 125 becomes "125".
                                return apiService.submitAnswer(examProviderImp.getPaperId(),
                                        examProviderImp.getAlreadyTime()+"", examProviderImp.getUserGoodsId(),
                                        examProviderImp.getUserPlanId(), answerJstr, examProviderImp.getTaskId());
                            }
                        })
                        .compose(RxUtils.<String>simpleTransformer())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String o) throws Exception {
                                // The success data is parsed as a JSON object; optString yields an
                                // empty string when personPaperScoreId is absent, and that value
                                // is still stored for getRecord.
                                JSONObject jsonObject = new JSONObject(o);
                                String personPaperScoreId = jsonObject.optString("personPaperScoreId");
                                examProviderImp.setPersonPaperScoreId(personPaperScoreId);
                                mView.showContent();
                                mView.submitSuccess();
                            }
                        }, new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable e) {
                                // Network errors pass true to submitFail, while data and other
                                // errors pass false, which lets the view tell them apart;
                                // showContent follows in each case.
                                mView.submitFail(true,e);
                                mView.showContent();
                            }

                            @Override
                            protected void dataError(Throwable e) {
                                mView.submitFail(false,e);
                                mView.showContent();
                            }

                            @Override
                            protected void otherError(Throwable e) {
                                mView.submitFail(false,e);
                                mView.showContent();
                            }
                        })
        );
    }
    @Override
    public void submitTempPaper() {
        // Saves progress without finishing: the same answer JSON is built, but it is posted with
        // the selected paper id from getPaper or getRecord and without user, plan or task ids.
        addSubscribe(
                ExamUtils.getAnswerJson(examProviderImp.getPaperBean().getQuestionBeanList())
                        .compose(RxUtils.<String>showWaitingTransformer(mView))
                        .flatMap(new Function<String, Observable<BaseBean<String>>>() {
                            @Override
                            public Observable<BaseBean<String>> apply(String answerJstr) throws Exception {
                                return apiService.submitMobileTempPaper(examProviderImp.getSelectPaperID(),
                                        examProviderImp.getAlreadyTime()+"", answerJstr);
                            }
                        })
                        .compose(RxUtils.<String>simpleTransformer())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String o) throws Exception {
                                mView.showContent();
                                mView.submitTempSuccess();
                            }
                        }, new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable e) {
                                // All three error kinds are handled the same way: the message is
                                // toasted and submitTempFail is called, with no showContent call,
                                // unlike submitPaper.
                                mView.showToast(e.getMessage());
                                mView.submitTempFail();
                            }

                            @Override
                            protected void dataError(Throwable e) {
                                mView.showToast(e.getMessage());
                                mView.submitTempFail();
                            }

                            @Override
                            protected void otherError(Throwable e) {
                                mView.showToast(e.getMessage());
                                mView.submitTempFail();
                            }
                        })
        );
    }
    @Override
    public void submitTempBackgroundPaper() {
        // Silent variant of submitTempPaper: there is no waiting transformer, and both the success
        // and error consumers are empty, so the view hears nothing and errors end here.
        addSubscribe(
                ExamUtils.getAnswerJson(examProviderImp.getPaperBean().getQuestionBeanList())
                        .flatMap(new Function<String, Observable<BaseBean<String>>>() {
                            @Override
                            public Observable<BaseBean<String>> apply(String answerJstr) throws Exception {
                                return apiService.submitMobileTempPaper(examProviderImp.getSelectPaperID(),
                                        examProviderImp.getAlreadyTime()+"", answerJstr);
                            }
                        })
                        .compose(RxUtils.<String>simpleTransformer())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String o) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        })
        );
    }
}
