/*
 * Pairs the login screen's callbacks (login result and loading dialog) with the presenter's single
 * login action, which takes the account, password and login type.
 */
package com.allenex.lib.login_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.login_module.bean.LoginBean;

/**
 * desc : 契约类 $
 */
public interface LoginContract {

    interface LoginView extends BaseContract.BaseView {

        void loginSuccess(LoginBean loginBean);

        void loginFail(String msg);

        void showDialogLoading();

        void dismissDialogLoading();
    }

    interface LoginPresenter extends BaseContract.BasePresenter<LoginView> {
        void login(String account, String password, int type);
    }
}
