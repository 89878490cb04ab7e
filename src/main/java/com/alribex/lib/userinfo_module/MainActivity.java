/*
 * Shows a screen with two click handlers that open the user-info edit and user-info display
 * screens through RouterUtils. Its own presenter is null, so the screen does no data loading.
 */
package com.alribex.lib.userinfo_module;

import android.support.annotation.Nullable;
import android.view.View;

import com.alribex.lib.userinfo_module.info.UserInfoContract;
import com.alribex.lib.userinfo_module.info.UserInfoPresenter;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;

public class MainActivity extends BaseMvpActivity<UserInfoPresenter, UserInfoContract.UserInfoContractView> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Stores a fixed user id in BaseSp. UserInfoPresenter reads it back through getUserId for
        // both its fetch and its save request.
        BaseSp.getInstance().setUserId("4318");
    }

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    protected UserInfoPresenter initPresenter() {
        return null;
    }

    public void goUserInfo(View view) {
        RouterUtils.goUserInfoActivity(true);
    }

    public void showUserInfo(View view) {
        RouterUtils.goUserInfoShowActivity();
    }
}
