/*
 * Signs a student in by matching a drawn gesture against a key passed in the intent, while
 * counting down to the task's end. initData validates the extras and starts the countdown. The
 * LockView reports each drawn pattern to returnData, which asks the presenter to sign for
 * whichever target ids are present. The presenter answers with success, which returns RESULT_OK
 * and closes, or with fail, which shows the message. The countdown finishes the screen at zero and
 * is disposed in onDestroy.
 */
package com.allenex.lib.signin_module;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.signin_module.http.SignApiService;
import com.allenex.lib.signin_module.view.LockView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@Route(path = "/sign/student_sign_activity")
public class StudentLockActivity extends BaseMvpActivity<StudentLockContract.StudentLockPresenter, StudentLockContract.StudentLockView>
        implements StudentLockContract.StudentLockView, LockView.DrawDataCallBack {
    private TextView tv_error_message, tv_time;
    private LockView lockView;
    /**
     * Holds the end time in milliseconds once initData has read it.
     */
    private long endTime = 120;

    private String key = "";
    private String goodsId = "";
    private String teacherSignId = "";
    private String ccPlanId;
    private String ccCourseSignId;

    @Override
    @Nullable
    protected StudentLockContract.StudentLockPresenter initPresenter() {
        return new StudentLockPresenter(OkHttpUtils.getRetrofit().create(SignApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_lock;
    }

    @Override
    public void initView() {
        setToolBarTitle("签到");
        tv_time = findViewById(R.id.tv_time);
        tv_error_message = findViewById(R.id.tv_error_message);
        lockView = findViewById(R.id.lockView);
        lockView.setDrawDataCallBack(this);
    }

    @Override
    protected void onDestroy() {
        // Dispose before super so that no tick updates tv_time after the screen is torn down.
        disTimer();
        super.onDestroy();
    }

    /**
     * Countdown subscription; it stays null if initData exited early.
     */
    private Disposable timeDisposable;

    private void disTimer() {
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
        }
    }

    @Override
    public void initData() {
        key = getIntent().getStringExtra("key");
        goodsId = getIntent().getStringExtra("goodsId");
        ccPlanId = getIntent().getStringExtra("ccPlanId");
        teacherSignId = getIntent().getStringExtra("teacherSignId");
        ccCourseSignId = getIntent().getStringExtra("ccCourseSignId");

        // Without a key no drawing can match, so the screen closes.
        if (TextUtils.isEmpty(key)) {
            finish();
            return;
        }

        // At least one of the two sign targets is required; both may be present.
        if (TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(ccPlanId)) {
            finish();
            return;
        }
        // A missing extra gives 120, which lies far before the current time, so the check below
        // closes the screen.
        endTime = getIntent().getLongExtra("seconds", 120);
        Date date = new Date(System.currentTimeMillis());
        // whole seconds left until the end time (in milliseconds)
        long leftTime = (endTime - date.getTime()) / 1000 - 1;

        // Example: an end 10,500 ms away gives 10500 / 1000 - 1 = 9 seconds. With less than two
        // seconds left, the method ends here with a toast.
        if (leftTime <= 0) {
            finish();
            ToastUtils.showSingleToast("该签到任务已结束");
            return;
        }

        // interval emits 0, 1, 2 and so on, one second apart, and take(leftTime + 1) with the map
        // counts leftTime down to 0. With leftTime 9, the label shows 9s after one second and the
        // screen closes when 0s arrives ten seconds in. Ticks are observed on the main thread, so
        // the views can be updated.
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(leftTime + 1)
                .map(tick -> leftTime - tick)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(secondsLeft -> {
                    tv_time.setText(String.valueOf(secondsLeft) + "s");
                    if (secondsLeft == 0) finish();
                });
    }


    @Override
    public void fail(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void success() {
        // The caller sees RESULT_OK only after the sign request has succeeded.
        setResult(Activity.RESULT_OK);
        finish();
    }


    private void showErrorMsg(String msg) {
        lockView.errorStatus();
        tv_error_message.setVisibility(View.VISIBLE);
        tv_error_message.setText(msg);
    }

    private void hideErrorMsg() {
        tv_error_message.setVisibility(View.GONE);
    }

    @Override
    public void returnData(String data) {
        // A matching pattern starts one request for each non-empty target, so both requests run
        // when both ids were passed. A mismatch shows the error and puts the lock view into its
        // error state.
        if (key.equals(data)) {
            if (!TextUtils.isEmpty(goodsId)) mPresenter.sign(goodsId, teacherSignId);
            if (!TextUtils.isEmpty(ccPlanId)) mPresenter.signCcPlan(ccPlanId, ccCourseSignId);
        } else {
            showErrorMsg("手势密码错误，请重试！");
        }
    }

    @Override
    public void sizeIsSmall(String msg) {
        showErrorMsg(msg);
    }
}
