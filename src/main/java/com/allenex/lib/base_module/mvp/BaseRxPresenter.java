/*
 * Keeps a view between attachView and detachView and gathers Rx subscriptions in one lazily made
 * CompositeDisposable, which detachView clears before dropping the view.
 */
package com.allenex.lib.base_module.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseRxPresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    protected V mView;
    private CompositeDisposable subscription;

    protected void addSubscribe(Disposable disposable) {
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        subscription.add(disposable);
    }

    protected void unSubscribe() {
        if (subscription != null) {
            // clear disposes the current subscriptions but keeps the container usable, so
            // addSubscribe still works after a later attachView.
            subscription.clear();
        }
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        unSubscribe();
        mView = null;
    }
}
