/*
 * MVP contract of the publish form. The presenter loads the rules and classes for a goods id and
 * task id, and the view fills the form through setReleaseRuler; the presenter then sends the form
 * with uploadReleaseRuler, and the view learns the outcome through uploadSuccess or showMsg.
 */
package com.allenex.lib.teacherbase_module.release;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;

/**
 * MVP contract of the publish form.
 */
public interface ReleaseWorkContract {

    interface ReleaseWorkContractPresenter extends BaseContract.BasePresenter<ReleaseWorkContractView> {
        void getReleaseRuler(String goodsId, String taskId);

        /**
         * Takes its arguments in the same order as the parameters of ReleaseApiService's publish
         * calls, from task name to classIds.
         */
        void uploadReleaseRuler(String title, String taskId, String startTime, String stopTime, String answerTime,
                                String seeAnswerTimeType, String seeQuestionsType, String classIds);
    }

    interface ReleaseWorkContractView extends BaseContract.BaseView {
        void showMsg(String message);

        void setReleaseRuler(ReleaseWorkBean bean);

        void uploadSuccess();
    }
}
