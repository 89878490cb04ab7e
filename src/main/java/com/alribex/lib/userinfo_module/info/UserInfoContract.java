/*
 * Splits the profile screen in two. The presenter loads the field definitions and submits the
 * edited json. The view shows the fields, the save success and messages, and a loading dialog it
 * can show and dismiss.
 */
package com.alribex.lib.userinfo_module.info;

import com.alribex.lib.userinfo_module.bean.UserFields;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface UserInfoContract {

    interface UserInfoContractView extends BaseContract.BaseView {
        void setUserInfo(UserFields userInfo);

        void submitSuccess();

        void showMsg(String msg);

        void showDialogLoading();

        void dismissDialogLoading();
    }

    interface UserInfoContractPresenter extends BaseContract.BasePresenter<UserInfoContractView> {
        void getData();

        void submitInfo(String json);
    }
}
