/*
 * Sends a student sign-in request for either a goods-based or a plan-based sign task and reports
 * the outcome to the view. Both public methods build the matching request from SignApiService and
 * pass it to requestSign. requestSign shows a waiting state on subscription, applies the shared
 * RxUtils transformer and registers the subscription through addSubscribe.
 */
package com.allenex.lib.signin_module;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.signin_module.http.SignApiService;

import io.reactivex.Observable;

public class StudentLockPresenter extends BaseRxPresenter<StudentLockContract.StudentLockView>
        implements StudentLockContract.StudentLockPresenter {

    SignApiService apiService;

    public StudentLockPresenter(SignApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void sign(String goodsId, String teacherSignId) {
        requestSign(apiService.studentSign(goodsId, teacherSignId));
    }

    @Override
    public void signCcPlan(String ccPlanId, String ccCourseSignId) {
        requestSign(apiService.ccPlanStudentSign(ccPlanId, ccCourseSignId));
    }

    private void requestSign(Observable<BaseBean<String>> observable) {
        // showWaiting runs when the request is subscribed. On success the returned body is ignored
        // and only mView.success is called.
        addSubscribe(observable.doOnSubscribe(disposable -> mView.showWaiting())
                .compose(RxUtils.simpleTransformer())
                .subscribe(t -> mView.success(),
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.fail(throwable.getMessage());
                                mView.showContent();
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                mView.fail(throwable.getMessage());
                                mView.showContent();
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                mView.fail(throwable.getMessage());
                                mView.showContent();
                            }
                        }));
    }
}
