/*
 * Pairs a view that binds one loaded paper report with a presenter that fetches it from the
 * paper's use, its id and one of two class ids.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;

public interface PaperReportContract {

    interface PaperReportView extends BaseContract.BaseView {
        void bindView(PaperReportBean bean);
    }

    interface PaperReportPresenter extends BaseContract.BasePresenter<PaperReportView> {
        void getData(String paperUsed, String paperId, String teacherClassGoodsId, String teacherClassCcId);
    }
}
