/*
 * Hosts the sign-in history list fragment below a toolbar and a start-sign-in button, and shows or
 * hides that button according to the load results the fragment reports. The activity's intent
 * extras become the fragment's arguments, so the ids the fragment reads come from whoever opened
 * this route.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.NetworkUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.mobile.universities.teacher.R;

@Route(path = "/teacher/teacher_sign_history_activity")
public class SignListHistoryActivity extends BaseActivity implements SignListHistoryFragment.StatusChangeListener {

    @Override
    public void initView() {
        setToolBarTitle("课堂签到");
        Fragment fragment = new SignListHistoryFragment();
        // The launch extras are passed on unchanged, and the fragment reads goodsId,
        // teacherClassGoodsId and teacherClassCcId from them.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).show(fragment).commit();
        //点击开始签到
        findViewById(R.id.sign_history_start_btn).setOnClickListener(v -> {
                    // Connectivity is checked before routing to the sign-in screen, and when
                    // offline only a toast is shown.
                    if (NetworkUtils.isConnected(getApplicationContext())) {
                        RouterUtils.goTeacherSign();
                    } else {
                        ToastUtils.showSingleToast("网络错误，请重试");
                    }
                }
        );
    }

    @Override
    public void initData() {

    }

    @Override
    public void showActivityContent() {
        findViewById(R.id.sign_history_start_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void showActivityNetError(String error) {
        // A network error leaves the button visible, so a new sign-in can still be started even
        // though the history failed to load.
        findViewById(R.id.sign_history_start_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void showActivityDataError(String error) {
        // A data error hides the button, unlike the content and network-error cases.
        findViewById(R.id.sign_history_start_btn).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_history_list;
    }
}
