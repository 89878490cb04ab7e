/*
 * Profile tab: shows the login name and school name stored in BaseSp, opens the about page, and
 * asks for confirmation before logging out. initView sets up the ImmersionBar status bar and binds
 * the views. onHiddenChanged applies the same bar settings again whenever the tab is shown, and
 * onDestroy releases the bar. The logout dialog is created on first use and reused for later
 * clicks. Confirming clears the login, routes to the login screen and backs out of the host
 * activity.
 */
package com.allenex.mobile.universities.teacher.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.SimpleDialog;
import com.allenex.mobile.universities.teacher.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * <p>描述：我的页面<p>
 */
@Route(path = "/teacher/teacher_goods_mine_fragment")
public class MineFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private TextView name;
    private TextView school;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // mImmersionBar is only assigned here, so onHiddenChanged and onDestroy depend on initView
        // having run first.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(false)
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        name= mView.findViewById(R.id.list_tv_fragment_mine_name);
        school= mView.findViewById(R.id.list_tv_fragment_mine_school);
        // Name and school are read once when the view is built and are not refreshed while the
        // fragment stays alive.
        name.setText(BaseSp.getInstance().getLoginName());
        school.setText(BaseSp.getInstance().getSchoolName());
        mView.findViewById(R.id.list_ll_fragment_mine_aboutUs).setOnClickListener(this);
        mView.findViewById(R.id.list_tv_fragment_mine_backLogin).setOnClickListener(this);
        mView.findViewById(R.id.list_rl_fragment_mine_head).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    private ImmersionBar mImmersionBar;
    @Override
    public void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
    }

    private SimpleDialog logoutDialog;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.list_rl_fragment_mine_head || id == R.id.list_rv_fragment_mine_headImage) {
            // 头像区域暂无操作
        } else if (id == R.id.list_ll_fragment_mine_aboutUs) {
            RouterUtils.goTeacherAboutUsActivity();
        } else if (id == R.id.list_tv_fragment_mine_backLogin) {
            // Created lazily and kept in the field, so repeated taps reuse one dialog instead of
            // building a new one each time.
            if(logoutDialog==null){
                logoutDialog = new SimpleDialog(getContext());
            }
            // The texts and listener are set on every tap, before show.
            logoutDialog.setTextAndOnClick("你确认退出登录吗？", "取消", "确认", new SimpleDialog.OnSimpleDialogBtnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    // Clears the stored login, opens the login screen, then calls onBackPressed so
                    // the home activity leaves the stack; the dialog is dismissed last.
                    BaseSp.getInstance().logout();
                    RouterUtils.goTeacherLoginActivity();
                    getActivity().onBackPressed();
                    dialog.dismiss();
                }
            });
            logoutDialog.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //如果fragment是隐藏即hidden=true的话就不做任何操作 
        if (!hidden) {
            // Runs only when the tab becomes visible, applying the same chain as initView so the
            // bar settings match again after switching tabs.
            mImmersionBar.fitsSystemWindows(false)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }
}
