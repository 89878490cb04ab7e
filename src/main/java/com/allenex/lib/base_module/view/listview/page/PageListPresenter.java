package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Loads a list a page at a time: getData() the first page (pages count from 1), loadMore() the
 * next, each request made with getCurrentPage(); more pages follow while fewer items are shown
 * than the reply's total.
 */
public abstract class PageListPresenter<T, V extends PageContract.PageListView<T>> extends BaseRxPresenter<V> {

    private int currentPage = 1;
    private int loaded;
    private Disposable loadingMore;

    /**
     * The request of the first page; null makes no request.
     */
    public abstract Observable<PageInterface<T>> requestObservable();

    /**
     * The request of the page getCurrentPage() gives.
     */
    public abstract Observable<PageInterface<T>> requestLoadMoreObservable();

    public int getCurrentPage() {
        return currentPage;
    }

    public void getData() {
        if (loadingMore != null) {
            loadingMore.dispose();
        }
        currentPage = 1;
        Observable<PageInterface<T>> request = requestObservable();
        if (request == null) {
            mView.finishRefresh();
            return;
        }
        addSubscribe(request.observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> mView.finishRefresh())
                .subscribe(page -> {
                    loaded = page.getList().size();
                    mView.setData(page.getList(), loaded < page.getTotalCount());
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

    public void loadMore() {
        currentPage++;
        loadingMore = requestLoadMoreObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    loaded += page.getList().size();
                    mView.addData(page.getList(), loaded < page.getTotalCount());
                }, new RxUtils.SimpleToastThrowable(mView) {
                    @Override
                    public void accept(Throwable throwable) {
                        currentPage--;
                        mView.loadMoreFail();
                        super.accept(throwable);
                    }
                });
        addSubscribe(loadingMore);
    }
}
