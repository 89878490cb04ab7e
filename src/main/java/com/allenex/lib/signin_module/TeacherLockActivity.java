/*
 * Lets a teacher draw a gesture and then start a sign task with it. returnData stores each drawn
 * pattern and enables the start button only for patterns of at least LockView.MIN_SIZE characters.
 * When the network is connected, the start button routes to the teacher start-sign screen with the
 * stored pattern. Reset and every error message disable the start button again, and only a new
 * returnData call can enable it.
 */
package com.allenex.lib.signin_module;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.utils.NetworkUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.signin_module.view.LockView;

@Route(path = "/sign/teacher_sign_activity")
public class TeacherLockActivity extends BaseEmptyViewActivity implements LockView.DrawDataCallBack {

    private TextView tv_error_message;
    private LockView lockView;
    private Button btn_teacher_start_sign;
    private Button btn_teacher_start_reset;

    /**
     * Last pattern from returnData. It is kept even when too short or after a reset; the button's
     * enabled state decides whether it can be used.
     */
    private String data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_lock;
    }

    @Override
    public void initView() {
        setToolBarTitle("签到手势设置");
        tv_error_message = findViewById(R.id.tv_error_message);
        lockView = findViewById(R.id.lockView);
        btn_teacher_start_sign = findViewById(R.id.btn_teacher_start_sign);
        btn_teacher_start_reset = findViewById(R.id.btn_teacher_start_reset);

        lockView.setDrawDataCallBack(this);
        // Shows the minimum-points hint in the error style, so the start button begins disabled.
        showErrorMsg("（手势至少连接4个点）");
        btn_teacher_start_reset.setOnClickListener(v -> {
            btn_teacher_start_sign.setEnabled(false);
            btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(), R.color.text_hit));
            lockView.reset();
        });
        btn_teacher_start_sign.setEnabled(false);
        btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(), R.color.text_hit));
        btn_teacher_start_sign.setOnClickListener(v -> {
            // Guards against a click before any pattern has been drawn.
            if (StringUtil.isEmpty(data)) {
                return;
            }
            if (NetworkUtils.isConnected(this)) {
                // The pattern string itself is passed on, and this screen closes only when routing
                // was attempted.
                RouterUtils.goTeacherStartSign(data);
                finish();
            } else {
                // A network failure also disables the button through showErrorMsg, so the teacher
                // has to redraw before retrying.
                showErrorMsg("网络错误，请重试");
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Besides showing the message, this puts the lock view into its error state and disables the
     * start button.
     */
    private void showErrorMsg(String msg) {
        lockView.errorStatus();
        tv_error_message.setVisibility(View.VISIBLE);
        tv_error_message.setText(msg);
        btn_teacher_start_sign.setEnabled(false);
        btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(), R.color.text_hit));
    }

    private void hideErrorMsg() {
        tv_error_message.setVisibility(View.INVISIBLE);
    }

    @Override
    public void returnData(String data) {
        // A pattern shorter than LockView.MIN_SIZE characters keeps the button disabled but is
        // still stored below.
        if(data.length()>=LockView.MIN_SIZE) {
            btn_teacher_start_sign.setEnabled(true);
            btn_teacher_start_sign.setTextColor(ContextCompat.getColor(this,R.color.white));
        }else {
            btn_teacher_start_sign.setEnabled(false);
            btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(), R.color.text_hit));
        }
        this.data = data;
    }

    @Override
    public void sizeIsSmall(String msg) {
        showErrorMsg(msg);
    }
}
