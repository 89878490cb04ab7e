/*
 * Fetches a paper report through the Retrofit ExamApiService and delivers it to the view. The
 * request is registered with addSubscribe and wrapped so that the view shows loading. It then goes
 * through the shared simple transformer. On success it binds the bean and switches the view to its
 * content state; errors go to SimpleDealThrowable with the same view.
 */
package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.exam_module.http.ExamApiService;

import io.reactivex.functions.Consumer;

public class AnswerReportPresenter extends BaseRxPresenter<AnswerReportContract.AnswerReportView> implements AnswerReportContract.AnswerReportPresenter {


    ExamApiService apiService;

    public AnswerReportPresenter(ExamApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getPaperReport(String personPaperScoreId, String paperUsed, String reportType) {
        addSubscribe(apiService.getPaperReport(personPaperScoreId, paperUsed, reportType)
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .doOnNext(new Consumer<AnswerReportBean>() {
                    @Override
                    public void accept(AnswerReportBean bean) throws Exception {

                    }
                })
                .subscribe(new Consumer<AnswerReportBean>() {
                    @Override
                    public void accept(AnswerReportBean bean) throws Exception {
                        // The bean is bound before showContent, so the content state appears
                        // already filled.
                        mView.bindView(bean);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
