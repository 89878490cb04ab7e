/*
 * MVP contract for the chosen-question screen: the presenter loads or saves the selection, and the
 * view redraws the list, receives save results and shows messages.
 */
package com.allenex.mobile.universities.teacher.paper.check;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;

public interface FilterCheckdQuestionContract {
    interface FilterCheckdQuestionContractPresenter extends BaseContract.BasePresenter<FilterCheckdQuestionContractView> {

        void saveChoosedQuestion();

        void getChoosedQuestion();
    }

    interface FilterCheckdQuestionContractView extends BaseContract.BaseView {
        void AdapterNotify();

        void saveSuccess(SaveResultBean bean);

        void showMsg(String msg);
    }
}
