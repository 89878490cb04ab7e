/*
 * Contract for the report screen: the presenter fetches a report by score id, paper usage and
 * report type, and passes the result to the view's bindView.
 */
package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.exam_module.bean.AnswerReportBean;

public interface AnswerReportContract {

    interface AnswerReportView extends BaseContract.BaseView {
        void bindView(AnswerReportBean bean);
    }

    interface AnswerReportPresenter extends BaseContract.BasePresenter<AnswerReportView> {
        void getPaperReport(String personPaperScoreId, String paperUsed, String reportType);
    }
}
