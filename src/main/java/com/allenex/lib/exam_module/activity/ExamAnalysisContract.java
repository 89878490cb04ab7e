package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

/**
 * The analysis of a submitted paper: all its questions or only the wrong ones.
 */
public interface ExamAnalysisContract {

    interface ExamAnalysisView extends BaseContract.BaseView {
        void bindView(PaperBean paperBean);

        void setCollectSuccess(QuestionBean bean);
    }

    interface ExamAnalysisPresenter extends BaseContract.BasePresenter<ExamAnalysisView> {
        void collectQuestion(QuestionBean questionBean);

        /**
         * paperBean is the paper just answered; when empty, the submitted paper paperId (a
         * personPaperScoreId) is loaded.
         */
        void getData(PaperBean paperBean, String paperId, String paperType, boolean isShowWrong);
    }
}
