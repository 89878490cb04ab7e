/*
 * Sends the login request picked by type, shows the loading dialog while it runs, and on success
 * copies the response fields into BaseSp before notifying the view. RxUtils.DealThrowable sorts
 * failures into three handlers: network errors become a toast, data errors show their message on
 * the form, and others show a fixed server-error text. The subscription is registered through the
 * base presenter's addSubscribe.
 */
package com.allenex.lib.login_module;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.login_module.bean.LoginBean;
import com.allenex.lib.login_module.data.LoginSp;
import com.allenex.lib.login_module.http.LoginApiService;

import io.reactivex.Observable;

/**
 * desc : Presenter $
 */
public class LoginPresenter extends BaseRxPresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    private LoginApiService apiService;
    private BaseSp baseSp;
    private LoginSp loginSp;

    public LoginPresenter(LoginApiService apiService, BaseSp baseSp, LoginSp loginSp) {
        this.apiService = apiService;
        this.baseSp = baseSp;
        this.loginSp = loginSp;
    }

    @Override
    public void attachView(LoginContract.LoginView view) {
        super.attachView(view);
    }

    @Override
    public void login(String account, String password, int type) {
        // doFinally closes the dialog after success, after error and on disposal alike, so each
        // showDialogLoading from doOnSubscribe is matched.
        addSubscribe(loginByType(account, password, type)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showDialogLoading())
                .doFinally(() -> mView.dismissDialogLoading())
                .subscribe(loginBean -> {
                    // The int id is stored as a String by concatenation, for example 42 becomes
                    // "42".
                    baseSp.setUserId("" + loginBean.getUserId());
                    baseSp.setToken(loginBean.getMobileAccessToken());
                    baseSp.setLoginName(loginBean.getName());
                    // Teachers use teacherPic; every other type uses studentPic, which the bean
                    // declares as Object and which is cast to String here.
                    baseSp.setLoginPic(type == 2 ? loginBean.getTeacherPic() : (String) loginBean.getStudentPic());
                    // The server sends an int, and only the value 1 sets the flag; it is written
                    // before loginSuccess so the activity's check reads the fresh value.
                    baseSp.setMustSupply(loginBean.getIsMustSupply() == 1);
                    baseSp.setSchoolName(loginBean.getPartnerName());
                    mView.loginSuccess(loginBean);
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        // Network failures go to a toast, not to the form's warning text.
                        LoginPresenter.this.mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        LoginPresenter.this.mView.loginFail(throwable.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        // The throwable's message is dropped in favor of a fixed text.
                        LoginPresenter.this.mView.loginFail("服务器异常");
                    }
                })
        );
    }

    /**
     * Type 1 posts firstVal/secondVal to the student endpoint. Type 2 posts loginName/password to
     * the teacher endpoint. Any other type fails as a refused login, shown on the form.
     */
    private Observable<BaseBean<LoginBean>> loginByType(String account, String password, int type) {
        if (type == 1) {
            return apiService.login(account, password);
        } else if (type == 2) {
            return apiService.teacherLogin(account, password);
        }
        return Observable.error(new RxUtils.ApiException("未知的登录类型"));
    }
}
