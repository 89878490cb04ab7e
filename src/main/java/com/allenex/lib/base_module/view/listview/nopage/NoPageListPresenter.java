package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads the whole list from requestObservable() and hands it to the view; failures show on the
 * view's error states.
 */
public abstract class NoPageListPresenter<T, V extends NoPageContract.NoPageListView<T>> extends BaseRxPresenter<V> {

    /**
     * The request of the whole list; null makes no request.
     */
    public abstract Observable<NoPageInterface<T>> requestObservable();

    public void getData() {
        Observable<NoPageInterface<T>> request = requestObservable();
        if (request == null) {
            return;
        }
        addSubscribe(request.observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> mView.finishRefresh())
                .subscribe(data -> mView.setData(data.getList()), new RxUtils.SimpleDealThrowable(mView)));
    }
}
