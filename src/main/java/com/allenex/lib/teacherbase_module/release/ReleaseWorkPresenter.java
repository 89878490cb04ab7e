/*
 * Loads publishing rules and classes for a task, and publishes the task, through
 * ReleaseApiService. Each method picks one of two endpoints by reading the CC plan flag from
 * BaseSp.getInstance() at call time, then shares the same transformer and error handling. Both
 * requests are registered through addSubscribe.
 */
package com.allenex.lib.teacherbase_module.release;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;

public class ReleaseWorkPresenter extends BaseRxPresenter<ReleaseWorkContract.ReleaseWorkContractView> implements ReleaseWorkContract.ReleaseWorkContractPresenter {

    private BaseSp baseSp;
    private final ReleaseApiService apiService;

    public ReleaseWorkPresenter(BaseSp baseSp, ReleaseApiService apiService) {
        this.apiService = apiService;
        this.baseSp = baseSp;
    }

    @Override
    public void attachView(ReleaseWorkContract.ReleaseWorkContractView view) {
        super.attachView(view);
    }

    /**
     * 获取发布作业规则和班级
     *
     * @param goodsId
     * @param taskId
     */
    @Override
    public void getReleaseRuler(String goodsId, String taskId) {
        // With the CC plan on, the "New" endpoint is used. The page loader is shown on subscribe,
        // and failures are routed to SimpleDealThrowable.
        addSubscribe((BaseSp.getInstance().isTeacherCcPlan() ?
                apiService.getRuleAndClassInfoNew(goodsId, taskId) : apiService.getRuleAndClassInfo(goodsId, taskId))
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean -> {
                    mView.showContent();
                    mView.setReleaseRuler(bean);
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

    /**
     * 发布作业规则
     *
     * @param title
     * @param taskId
     * @param startTime
     * @param stopTime
     * @param answerTime
     * @param seeAnswerTimeType
     * @param seeQuestionsType
     * @param classIds
     */
    @Override
    public void uploadReleaseRuler(String title, String taskId, String startTime, String stopTime, String answerTime, String seeAnswerTimeType, String seeQuestionsType, String classIds) {
        // With the CC plan on, getPublishTask is used, otherwise getPublishConfigureTask. No
        // loader is shown, the response body is ignored beyond calling uploadSuccess, and failures
        // become a toast.
        addSubscribe((BaseSp.getInstance().isTeacherCcPlan() ?
                apiService.getPublishTask(title, taskId, startTime, stopTime, answerTime, seeAnswerTimeType, seeQuestionsType, classIds) :
                apiService.getPublishConfigureTask(title, taskId, startTime, stopTime, answerTime, seeAnswerTimeType, seeQuestionsType, classIds))
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> mView.uploadSuccess(), new RxUtils.SimpleToastThrowable(mView)));


    }
}
