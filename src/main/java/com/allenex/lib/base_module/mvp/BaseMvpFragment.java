/*
 * Combines BaseFragment with a presenter and a state layout. The presenter is created and attached
 * in onViewCreated before super runs initView and initData, so both can use mPresenter. It is
 * detached in onDestroyView, so each new view gets a newly created presenter. The state methods
 * follow BaseEmptyViewActivity but there is no dialog. showWaiting shows the full loading page,
 * and the error states show a toast when no state layout exists.
 */
package com.allenex.lib.base_module.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * A fragment with a presenter, attached before the fragment builds its views, and with the
 * loading, empty and error states of initEmptyViewLayout.
 */
public abstract class BaseMvpFragment<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseFragment implements BaseContract.BaseView {

    protected P mPresenter;
    protected EmptyViewLayout mEmptyViewLayout;

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The unchecked cast requires the subclass itself to implement V.
            mPresenter.attachView((V) this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the attach in onViewCreated, so each view lifetime attaches and detaches
        // exactly once.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Nullable
    protected abstract P initPresenter();

    protected void initEmptyViewLayout(int viewId) {
        // mView is set in onCreateView, so this works from initView onward but not earlier.
        initEmptyViewLayout(mView.findViewById(viewId));
    }

    protected void initEmptyViewLayout(View view) {
        // Safe to call from initView: the fragment is attached by then, so getContext returns its
        // host.
        mEmptyViewLayout = new EmptyViewLayout(getContext());
        mEmptyViewLayout.setContentView(view);
        mEmptyViewLayout.setOnRetryListener(v -> errorButtonListener());
        setEmptyView(mEmptyViewLayout);
    }

    /**
     * Lets a list set its own empty image and message.
     */
    protected void setEmptyView(EmptyViewLayout emptyView) {
    }

    /**
     * The error state's retry button: fragments load again here.
     */
    public void errorButtonListener() {
        showLoading();
    }

    @Override
    public void showLoading() {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showLoading();
        }
    }

    @Override
    public void showWaiting() {
        // Fragments have no waiting dialog, so a wait replaces the content with the loading page.
        showLoading();
    }

    @Override
    public void showContent() {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showContent();
        }
    }

    @Override
    public void showEmpty() {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showEmpty();
        }
    }

    @Override
    public void showNetError(String msg) {
        // hideOtherLoading is not called here; RxUtils.DealThrowable calls it before it reaches
        // this method.
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showNetError(msg);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void showDataError(String msg) {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError(msg);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void hideOtherLoading() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showSingleToast(msg);
    }
}
