/*
 * Pairs the student sign-in view, which is told success or failure with a message, with a
 * presenter that signs in by goods id or by cc plan id.
 */
package com.allenex.lib.signin_module;

import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * 学生签到
 */
public interface StudentLockContract {

    interface StudentLockView extends BaseContract.BaseView {
        void fail(String msg);

        void success();
    }

    interface StudentLockPresenter extends BaseContract.BasePresenter<StudentLockView> {
        void sign(String goodsId, String teacherSignId);

        void signCcPlan(String ccPlanId, String ccCourseSignId);
    }
}
