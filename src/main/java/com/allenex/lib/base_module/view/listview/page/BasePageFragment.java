package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.view.listview.BaseListFragment;

import java.util.List;

/**
 * A list loaded a page at a time (see BaseListFragment), with the loading, empty and error states
 * around it. Pulling down loads the first page again; showing the last row loads the next page
 * while there is one. Subclasses give the row layout, bind the rows and make the presenter (its
 * requests).
 */
public abstract class BasePageFragment<T, V extends PageContract.PageListView<T>>
        extends BaseListFragment<T, PageListPresenter<T, V>, V> implements PageContract.PageListView<T> {

    private boolean hasMore;
    private boolean loadingMore;

    @Override
    public void initView() {
        super.initView();
        initEmptyViewLayout(mRefreshLayout);
    }

    @Override
    protected void refresh() {
        mPresenter.getData();
    }

    @Override
    protected void onRowBound(int position) {
        if (position == mAdapter.getItemCount() - 1 && hasMore && !loadingMore) {
            loadingMore = true;
            mRecycler.post(() -> mPresenter.loadMore());
        }
    }

    @Override
    public void setData(List<T> list, boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        showRows(list);
    }

    @Override
    public void addData(List<T> list, boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        mAdapter.addData(list);
    }

    @Override
    public void loadMoreFail() {
        loadingMore = false;
    }
}
