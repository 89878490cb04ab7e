package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.question_base.bean.QuestionBean;

public interface SingleQuestionReportContract {

    interface SingleQuestionReportView extends BaseContract.BaseView {
        /**
         * The question with how the class answered it; a parent question holds its sub-questions.
         */
        void bindView(QuestionBean question);
    }

    interface SingleQuestionReportPresenter extends BaseContract.BasePresenter<SingleQuestionReportView> {
        void getData(String personPaperScoreIds, String questionId, String paperId, String paperUsed,
                     String teacherClassGoodsId, String teacherClassCcId);
    }
}
