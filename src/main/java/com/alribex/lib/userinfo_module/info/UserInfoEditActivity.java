/*
 * Edits one free-text profile value and hands it back to the screen that opened it. initView
 * injects the four routing extras and wires the save action. initData shows the current value or,
 * when it is empty, a hint made from a prompt plus the label. save returns the trimmed text with
 * result code 1, which UserInfoActivity.onActivityResult checks for, then leaves through
 * onBackPressed, which hides the keyboard first.
 */
package com.alribex.lib.userinfo_module.info;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alribex.lib.userinfo_module.R;
import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.view.TypeEditText;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;

@Route(path = "/mine/userinfo_edit_activity")
public class UserInfoEditActivity extends BaseMvpActivity<UserInfoPresenter, UserInfoContract.UserInfoContractView>
        implements UserInfoContract.UserInfoContractView {

    TypeEditText edit_tet;

    /**
     * Filled from the same-named intent extras by inject in initView. data is the current value,
     * and hint also becomes the toolbar title.
     */
    @Autowired(name = "data")
    public String data;
    @Autowired(name = "type")
    public int type;
    @Autowired(name = "hint")
    public String hint;
    @Autowired(name = "length")
    public int length;

    @Override
    public int getLayoutId() {
        return R.layout.user_info_show_edit_activity;
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);

        edit_tet = findViewById(R.id.edit_tet);
        getRightView().setText(getResources().getString(R.string.save));
        getRightView().setOnClickListener(v -> save());
    }

    private void save() {
        Intent intent = new Intent();
        intent.putExtra("data", edit_tet.getText().toString().trim());
        // The result is set before onBackPressed, so the caller receives it when this activity
        // finishes.
        this.setResult(1, intent);
        onBackPressed();
    }

    @Override
    public void initData() {
        configViews();
    }

    protected void configViews() {
        if (!StringUtil.isEmpty(data)) {
            edit_tet.setText(data);
        } else {
            edit_tet.setHint(getResources().getString(R.string.please_edit) + hint);
        }
        getToolbarTitle().setText(hint);
        edit_tet.setData(type, true, length);
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    protected boolean isShowRightView() {
        return true;
    }

    @Override
    public void setUserInfo(UserFields userInfo) {

    }

    @Override
    public void submitSuccess() {

    }

    @Override
    public void onBackPressed() {
        hideKeyboard(edit_tet);
        super.onBackPressed();
    }

    /**
     * Calls both hide methods on the view's window token and does nothing when no input manager is
     * returned.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Nullable
    @Override
    protected UserInfoPresenter initPresenter() {
        return null;
    }
}
