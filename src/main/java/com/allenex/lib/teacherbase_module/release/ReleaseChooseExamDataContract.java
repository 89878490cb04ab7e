/*
 * Declares the contract for the exam data screen: its presenter loads course data for a goods id,
 * and the view takes the resulting list together with its ReleaseChooseBean, the question fetch
 * result and a dialog loading call.
 */
package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;

import java.util.List;

public interface ReleaseChooseExamDataContract {

    interface ReleaseChooseExamDataContractPresenter extends BaseContract.BasePresenter<ReleaseChooseExamDataContractView> {
        void getListCourseChapter(String goodsId);
    }

    interface ReleaseChooseExamDataContractView extends BaseContract.BaseView {

        void setCourseBean(ReleaseChooseBean releaseChooseBean, List<MultiItemEntity> courseList);

        void getQuestionSuccess();

        void showDialogLoading();
    }
}
