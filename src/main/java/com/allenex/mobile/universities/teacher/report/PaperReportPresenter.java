/*
 * Picks one of two report requests by the stored cc-plan flag, shows loading while it runs,
 * unwraps the response and hands the bean to the view; a failure goes to the shared throwable
 * handler instead.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;

/**
 * Loads the class's report of a paper: by class goods id, or in cc-plan mode by class cc id.
 */
public class PaperReportPresenter extends BaseRxPresenter<PaperReportContract.PaperReportView> implements PaperReportContract.PaperReportPresenter {
    private final TeacherGoodsListApiService apiService;

    public PaperReportPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String paperUsed, String paperId, String teacherClassGoodsId, String teacherClassCcId) {
        // The flag is read on every call, so a mode switch takes effect on the next load; only the
        // class id matching the mode is sent, the other is ignored.
        Observable<BaseBean<PaperReportBean>> request = BaseSp.getInstance().isTeacherCcPlan()
                ? apiService.getCcTaskReport(paperUsed, paperId, teacherClassCcId)
                : apiService.getTaskReport(paperUsed, paperId, teacherClassGoodsId);
        addSubscribe(request.compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> {
                    // Binding comes before showContent so the content is revealed with the report
                    // already filled in.
                    mView.bindView(bean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
