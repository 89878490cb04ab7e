/*
 * Adds a state layout and a loading dialog to BaseActivity. The state layout wraps one content
 * view and switches it between loading, content, empty and error pages. The loading dialog is a
 * fragment, made on first use and reused after that. Until initEmptyViewLayout has run,
 * showLoading does nothing and the error states show a toast instead. Content and empty first call
 * hideOtherLoading and dismiss the dialog; the error states only dismiss the dialog.
 */
package com.allenex.lib.base_module.core;

import android.view.View;

import com.allenex.lib.base_module.utils.BaseDialogFragment;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * A screen whose content can show loading, empty and error states (initEmptyViewLayout) and a
 * waiting dialog.
 */
public abstract class BaseEmptyViewActivity extends BaseActivity {

    protected EmptyViewLayout mEmptyViewLayout;
    private BaseDialogFragment loadingDialog;

    protected void initEmptyViewLayout(int viewId) {
        initEmptyViewLayout(findViewById(viewId));
    }

    protected void initEmptyViewLayout(View view) {
        mEmptyViewLayout = new EmptyViewLayout(this);
        mEmptyViewLayout.setContentView(view);
        // Retry goes through errorButtonListener, so a screen that overrides it decides what a
        // retry reloads.
        mEmptyViewLayout.setOnRetryListener(v -> errorButtonListener());
        // Called after the content view is set, so a screen's custom empty image or message
        // applies to the finished layout.
        setEmptyView(mEmptyViewLayout);
    }

    /**
     * Lets a screen set its own empty image and message.
     */
    protected void setEmptyView(EmptyViewLayout emptyView) {
    }

    /**
     * The error state's retry button: screens load again here.
     */
    public void errorButtonListener() {
        showLoading();
    }

    public void showLoading() {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showLoading();
        }
    }

    public void showWaiting() {
        showDialogLoading();
    }

    public void showContent() {
        hideOtherLoading();
        dismissDialogLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showContent();
        }
    }

    public void showEmpty() {
        hideOtherLoading();
        dismissDialogLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showEmpty();
        }
    }

    public void showNetError(String msg) {
        // hideOtherLoading is not called here; RxUtils.DealThrowable calls it before it reaches
        // this method.
        dismissDialogLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showNetError(msg);
        } else {
            // With no state layout, the message shows as a toast and the screen stays as it is.
            showToast(msg);
        }
    }

    public void showDataError(String msg) {
        dismissDialogLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError(msg);
        } else {
            showToast(msg);
        }
    }

    public void showDialogLoading() {
        // Reused for every wait, so the same fragment instance is shown and dismissed each time.
        if (loadingDialog == null) {
            loadingDialog = new BaseDialogFragment();
        }
        // isAdded stops a second show while one is up; isStateEnable stops a fragment commit after
        // the state is saved, which would throw IllegalStateException.
        if (!loadingDialog.isAdded() && isStateEnable()) {
            loadingDialog.show(getSupportFragmentManager(), BaseDialogFragment.TAG);
        }
    }

    public void dismissDialogLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            // Allowing state loss lets a reply that arrives after onSaveInstanceState dismiss the
            // dialog without throwing.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A screen's own loading indicators (pull-to-refresh...) end here.
     */
    public void hideOtherLoading() {
    }
}
