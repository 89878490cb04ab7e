/*
 * Runs one roll call. initData builds the API service and picks cc plan mode when the intent
 * carries a non-empty teacherClassCcId. createSign then sends the signKey, and the id that comes
 * back becomes signId, after which the content is shown and polling of the count begins. The end
 * and abandon buttons both open the one dialog, whose confirm button sends the matching request
 * and finishes the activity on success. Every subscription is kept in one CompositeDisposable,
 * which onDestroy disposes.
 */
package com.allenex.lib.signin_module;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.signin_module.http.TeacherApiService;
import com.allenex.lib.signin_module.view.SignDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * A running roll call: created with the teacher's gesture (signKey) for the class of
 * teacherClassGoodsId, or of teacherClassCcId in cc plan mode; shows the signed-in count until the
 * teacher ends or abandons it.
 */
@Route(path = "/sign/teacher_start_sign_activity")
public class TeacherStartSignActivity extends BaseEmptyViewActivity implements BaseContract.BaseView {

    /** Seconds between two looks at the signed-in count. */
    private static final int COUNT_PERIOD = 2;

    /**
     * Holds the creation request, the polling and the end requests, so onDestroy can stop all of
     * them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TeacherApiService apiService;
    /**
     * Fixed in initData. It chooses the cc plan or the goods endpoint for every request, and the
     * JSON key that signId is read from.
     */
    private boolean ccPlan;
    /**
     * Set only when createSign succeeds. The polling and the end and abandon requests all read it.
     */
    private String signId;
    private TextView tv_sign_count;
    private SignDialog signDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_start_sign;
    }

    @Override
    public void initView() {
        setToolBarTitle("随堂签到");
        tv_sign_count = findViewById(R.id.tv_sign_count);
        signDialog = new SignDialog(this);
        // Both buttons share the dialog, and the boolean picks the request: false terminates the
        // roll call, true abandons it.
        findViewById(R.id.btn_sign_end).setOnClickListener(v -> confirm("确定结束本次签到？", false));
        findViewById(R.id.btn_sign_abandon).setOnClickListener(v -> confirm("确定放弃本次签到？", true));
        initEmptyViewLayout(R.id.ll_teacher_start_sign);
    }

    @Override
    public void initData() {
        apiService = OkHttpUtils.getRetrofit().create(TeacherApiService.class);
        // A null or empty teacherClassCcId selects goods mode, which reads teacherClassGoodsId
        // instead.
        ccPlan = !StringUtil.isEmpty(getIntent().getStringExtra("teacherClassCcId"));
        createSign();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying from the error view runs the whole creation again with the same intent extras.
        createSign();
    }

    private void createSign() {
        String signKey = getIntent().getStringExtra("signKey");
        // The loading transformer shows progress while the request runs, and a failure goes to
        // SimpleDealThrowable with this activity.
        disposables.add((ccPlan ? apiService.getCcTeacherSign(getIntent().getStringExtra("teacherClassCcId"), signKey)
                : apiService.getTeacherSign(getIntent().getStringExtra("teacherClassGoodsId"), signKey))
                .compose(RxUtils.<String>showLoadingTransformer(this))
                .compose(RxUtils.<String>simpleTransformer())
                .subscribe(body -> {
                    // The key depends on the mode: ccCourseSignId in cc plan mode, teacherSignId
                    // otherwise. fastjson's getString returns null for a missing key.
                    signId = JSON.parseObject(body).getString(ccPlan ? "ccCourseSignId" : "teacherSignId");
                    showContent();
                    // Polling starts only here, once signId is known, because every count request
                    // needs it.
                    countSigned();
                }, new RxUtils.SimpleDealThrowable(this)));
    }

    /**
     * Looks at the count every COUNT_PERIOD seconds; a failed look shows its toast and the next
     * one goes on.
     */
    private void countSigned() {
        // interval(0, ...) fires at once and then every COUNT_PERIOD seconds. concatMap starts
        // each request only after the previous one ends, so ticks that arrive during a slow
        // request wait in line and requests never overlap. The error is swallowed inside
        // concatMap, so the outer interval never ends.
        disposables.add(Observable.interval(0, COUNT_PERIOD, TimeUnit.SECONDS)
                .concatMap(t -> (ccPlan ? apiService.getCcSignLogCount(signId) : apiService.getSignLogCount(signId))
                        .compose(RxUtils.<String>simpleTransformer())
                        .doOnError(new RxUtils.SimpleToastThrowable(this))
                        .onErrorResumeNext(Observable.<String>empty()))
                .subscribe(body -> tv_sign_count.setText(JSON.parseObject(body).getString("count"))));
    }

    /**
     * Ends (or abandons) the roll call once the dialog is confirmed, then leaves.
     */
    private void confirm(String title, boolean abandon) {
        signDialog.setTextAndOnClick(title, getString(R.string.confirm), getString(R.string.cancel), new SignDialog.OnExamDialogBtnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
                // Two choices pick one of four endpoints: the mode picks cc plan or goods, and
                // abandon picks abandon or terminate.
                Observable<BaseBean<String>> request = abandon
                        ? (ccPlan ? apiService.getCcTeacherSignAbandon(signId) : apiService.getTeacherSignAbandon(signId))
                        : (ccPlan ? apiService.getCcTeacherSignTerminate(signId) : apiService.getTeacherSignTerminate(signId));
                // The activity finishes only on success. A failure shows a toast and keeps the
                // roll call on screen.
                disposables.add(request.compose(RxUtils.<String>simpleTransformer())
                        .subscribe(body -> finish(), new RxUtils.SimpleToastThrowable(TeacherStartSignActivity.this)));
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        signDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling and any pending request. A disposed CompositeDisposable also disposes
        // anything added to it later.
        disposables.dispose();
        super.onDestroy();
    }
}
