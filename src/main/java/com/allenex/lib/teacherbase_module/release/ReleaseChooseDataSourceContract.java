/*
 * Declares the contract between the data source screen and its presenter: the presenter loads the
 * chapter tree for a plan id, and the view takes the resulting list, the question fetch result and
 * a dialog loading call.
 */
package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;

import java.util.List;

public interface ReleaseChooseDataSourceContract {

    interface ReleaseChooseExamDataContractPresenter extends BaseContract.BasePresenter<ReleaseChooseExamDataContractView> {
        void getListCourseChapter(String goodsId);
    }

    interface ReleaseChooseExamDataContractView extends BaseContract.BaseView {

        void setCourseBean(ReleaseSourceBean releaseSourceBean, List<MultiItemEntity> courseList);

        void getQuestionSuccess();

        void showDialogLoading();
    }
}
