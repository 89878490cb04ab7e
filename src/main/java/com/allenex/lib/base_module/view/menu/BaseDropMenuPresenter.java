package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the items of a drop-down menu: a screen names the request (getMenuList) and which item
 * comes first (getPosition).
 */
public abstract class BaseDropMenuPresenter<V extends BaseDropMenuConstract.BaseDropMenuView<T>, T>
        extends BaseRxPresenter<V> implements BaseDropMenuConstract.BaseDropMenuPresenter<V> {

    /**
     * The request of the items; null when the screen has no menu to load.
     */
    protected abstract Observable<List<T>> getMenuList();

    /**
     * The index of the item with the given id in list.
     */
    protected abstract int getPosition(List<T> list, String id);

    @Override
    public void getMenuData() {
        Observable<List<T>> request = getMenuList();
        if (request == null) {
            mView.showContent();
            return;
        }
        addSubscribe(request
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(list -> {
                    if (list.isEmpty()) {
                        mView.showEmpty();
                    } else {
                        mView.setMenuList(list, getPosition(list, mView.getSelectedId()));
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
