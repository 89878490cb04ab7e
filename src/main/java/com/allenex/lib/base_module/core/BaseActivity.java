package com.allenex.lib.base_module.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

/**
 * The base of the app's screens: the layout of getLayoutId() under the app's tool bar (unless
 * isShowToolBar() says no; a layout may then include base_toolbar itself), then initView() and
 * initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBar();
        initToolBar();
        initView();
        initData();
    }

    /**
     * Sets the content view and the status bar.
     */
    protected void initBar() {
        if (isShowToolBar()) {
            setContentView(R.layout.base_activity);
            ViewGroup content = findViewById(R.id.base_content);
            LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        } else {
            setContentView(getLayoutId());
        }
        mImmersionBar = ImmersionBar.with(this);
        setStatusBarColor(mImmersionBar);
    }

    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.fitsSystemWindows(true).init();
    }

    private void initToolBar() {
        View back = findViewById(R.id.toolbar_back);
        if (back != null) {
            back.setVisibility(isShowBacking() ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> onBackPressed());
        }
        TextView right = getRightView();
        if (right != null) {
            right.setVisibility(isShowRightView() ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean isShowToolBar() {
        return true;
    }

    protected boolean isShowBacking() {
        return true;
    }

    protected boolean isShowRightView() {
        return false;
    }

    /**
     * Shows the tool bar's back button, which goes back.
     */
    protected void setBackIcon() {
        View back = findViewById(R.id.toolbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> onBackPressed());
    }

    protected void setToolBarTitle(String title) {
        getToolbarTitle().setText(title);
    }

    protected TextView getToolbarTitle() {
        return findViewById(R.id.toolbar_title);
    }

    protected TextView getRightView() {
        return findViewById(R.id.toolbar_right);
    }

    /**
     * False once the screen is finishing or has saved its state, when fragment transactions may no
     * longer be committed.
     */
    protected boolean isStateEnable() {
        return !isFinishing() && !getSupportFragmentManager().isStateSaved();
    }

    public void showToast(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();
}
