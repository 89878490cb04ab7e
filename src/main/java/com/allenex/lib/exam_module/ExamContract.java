/*
 * Pairs a view and a presenter for the exam screen, both extending the base MVP contract. The
 * presenter declares operations to load a paper, a record, wrong or collected questions, to
 * collect a question and to submit in full or temporarily. The view declares callbacks for binding
 * a paper, a collected question and the outcome of each kind of submission.
 */
package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

/**
 * The exam screen: a paper to answer, a submitted paper, or wrong or collected questions.
 */
public interface ExamContract {

    interface ExamView extends BaseContract.BaseView {
        void bindView(PaperBean paperBean);

        void setCollectSuccess(QuestionBean questionBean);

        void submitSuccess();

        void submitFail(boolean isNetworkError, Throwable e);

        void submitTempSuccess();

        void submitTempFail();
    }

    interface ExamPresenter extends BaseContract.BasePresenter<ExamView> {
        void getPaper();

        void getRecord();

        void getWrong();

        void getCollectionExercise();

        void collectQuestion(QuestionBean questionBean);

        void submitPaper();

        void submitTempPaper();

        void submitTempBackgroundPaper();
    }
}
