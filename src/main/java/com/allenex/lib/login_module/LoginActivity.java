/*
 * Builds the login form for one of two account kinds picked by the "type" intent extra, prefills
 * the first field with the stored user name, and enables the submit button only while both fields
 * hold non-blank text. Submit hands the trimmed inputs and the type to LoginPresenter, which calls
 * back loginSuccess or loginFail. On success the entered name is saved and the screen routes
 * either to the user info screen or to the main screen, then finishes. Each time the screen
 * resumes, the password field is cleared and BaseSp.logout is called.
 */
package com.allenex.lib.login_module;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.EditTextWithDel;
import com.allenex.lib.base_module.widget.BaseSoftKeyboard;
import com.allenex.lib.login_module.bean.LoginBean;
import com.allenex.lib.login_module.data.LoginSp;
import com.allenex.lib.login_module.provider.LoginProviderImp;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/login/login_activity")
public class LoginActivity extends BaseMvpActivity<LoginPresenter, LoginContract.LoginView>
        implements LoginContract.LoginView, TextWatcher {

    private EditTextWithDel mLoginEtFirst;
    private EditTextWithDel mLoginEtSecond;
    private TextView mLoginTvWarning;
    private Button mLoginBtnSubmit;
    /**
     * Read from the intent with a default of 0 when the extra is missing; 0 matches neither branch
     * in initView, so no hint is set and the teacher flag is not written, and
     * LoginPresenter.loginByType rejects it.
     */
    private int type;

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.fitsSystemWindows(false).init();
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login;
    }

    private TextView mLoginTvHit;

    @Override
    public void initView() {
        BaseSoftKeyboard.assistActivity(this);
        mLoginEtFirst = findViewById(R.id.login_et_first);
        mLoginEtSecond = findViewById(R.id.login_et_second);
        mLoginTvWarning = findViewById(R.id.login_tv_warning);
        mLoginBtnSubmit = findViewById(R.id.login_btn_submit);
        type = getIntent().getIntExtra("type", 0);
        // 2: teacher login, 1: student login
        if (type == 2) {
            mLoginEtFirst.setHint("请输入账号");
            mLoginEtSecond.setHint("请输入密码");
            mLoginEtFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_30));
            mLoginEtSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_30));
            // Only type 2 masks the second field; for type 1 it stays as plain visible text.
            mLoginEtSecond.setTransformationMethod(PasswordTransformationMethod.getInstance());
            BaseSp.getInstance().setIsTeacherIn(true);
        } else if (type == 1) {
            setHit();
            BaseSp.getInstance().setIsTeacherIn(false);
        }
        // The prefill runs before the text listeners are attached, so this setText does not itself
        // trigger onTextChanged.
        setFirst();
        mLoginEtFirst.addTextChangedListener(this);
        mLoginEtSecond.addTextChangedListener(this);
    }

    private void setHit() {
        mLoginTvHit = findViewById(R.id.login_tv_hit);
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("提示：卡号登录请使用密码验证／学号及身份证登录请使用姓名验证");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_black));
        // Colors only characters 0 to 2 (the three-character label prefix); the
        // exclusive-exclusive flag keeps text inserted at either edge from taking the color.
        text.setSpan(foregroundColorSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLoginTvHit.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the name is prefilled again and the second
        // field is always empty.
        setFirst();
        mLoginEtSecond.setText("");
        BaseSp.getInstance().logout();
    }

    private void setFirst() {
        mLoginEtFirst.setText(BaseSp.getInstance().getUserName());
    }

    @Override
    public void initData() {
        mLoginBtnSubmit.setOnClickListener(v -> {
            // Both values are trimmed, matching the trimmed check in onTextChanged that enabled
            // the button.
            String account = mLoginEtFirst.getText().toString().trim();
            String pwd = mLoginEtSecond.getText().toString().trim();
            mPresenter.login(account, pwd, type);
        });
    }

    @Nullable
    @Override
    protected LoginPresenter initPresenter() {
        // The presenter receives the API service and both preference stores from their singletons,
        // not from this activity.
        return new LoginPresenter(LoginProviderImp.getInstance().getApiService()
                , BaseSp.getInstance(), LoginSp.getInstance());
    }

    @Override
    public void loginSuccess(LoginBean loginBean) {
        // Saves the field text as typed, untrimmed; setFirst puts this same value back on the next
        // visit.
        BaseSp.getInstance().setUserName(mLoginEtFirst.getText().toString());
        // The must-supply flag was written by the presenter just before this callback; only when
        // it is on and isInfd is 0 does the user go to the info screen, while every other
        // combination goes to the main screen.
        if (BaseSp.getInstance().isMustSupply()) {
            if (loginBean.getIsInfd() == 0) {
                RouterUtils.goUserInfoActivity(true);
                finish();
                return;
            }
        }
        RouterUtils.intentMainActivity();
        finish();
    }


    @Override
    public void loginFail(String msg) {
        // The warning is never hidden again here, so it stays visible while the user edits.
        mLoginTvWarning.setVisibility(View.VISIBLE);
        mLoginTvWarning.setText(msg);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 0) {
            // Example: account "abc" with password "  " trims to length 0, so the button is
            // disabled and gets the hint color.
            if (mLoginEtFirst.getText().toString().trim().length() > 0 && mLoginEtSecond.getText().toString().trim().length() > 0) {
                mLoginBtnSubmit.setEnabled(true);
                mLoginBtnSubmit.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            } else {
                mLoginBtnSubmit.setEnabled(false);
                mLoginBtnSubmit.setTextColor(ContextCompat.getColor(this, R.color.text_hit));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
