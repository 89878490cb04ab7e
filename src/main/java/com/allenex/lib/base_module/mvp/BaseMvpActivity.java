package com.allenex.lib.base_module.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

/**
 * A screen with a presenter: initPresenter() runs, and the screen is attached as its view, before
 * the screen builds itself; it is detached when the screen is destroyed.
 */
public abstract class BaseMvpActivity<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseEmptyViewActivity implements BaseContract.BaseView {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Nullable
    protected abstract P initPresenter();
}
