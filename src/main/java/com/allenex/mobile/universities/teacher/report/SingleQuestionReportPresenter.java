/*
 * Chooses between the goods and cc-plan person-report requests by the stored mode flag, shows
 * loading while it runs, unwraps the response and passes the question to the view, or the error to
 * the shared handler.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;

/**
 * Loads how the class answered one question: by class goods id, or in cc-plan mode by class cc id.
 */
public class SingleQuestionReportPresenter extends BaseRxPresenter<SingleQuestionReportContract.SingleQuestionReportView>
        implements SingleQuestionReportContract.SingleQuestionReportPresenter {
    private final TeacherGoodsListApiService apiService;

    public SingleQuestionReportPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String personPaperScoreIds, String questionId, String paperId, String paperUsed,
                        String teacherClassGoodsId, String teacherClassCcId) {
        // personPaperScoreIds, questionId, paperId and paperUsed go to either request unchanged;
        // only the trailing class id depends on the mode. In cc-plan mode, teacherClassGoodsId is
        // never sent.
        Observable<BaseBean<QuestionBean>> request = BaseSp.getInstance().isTeacherCcPlan()
                ? apiService.getCcPersonReport(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassCcId)
                : apiService.getPersonReport(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassGoodsId);
        addSubscribe(request.compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(question -> {
                    // Binding before showContent keeps the page from appearing empty.
                    mView.bindView(question);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
