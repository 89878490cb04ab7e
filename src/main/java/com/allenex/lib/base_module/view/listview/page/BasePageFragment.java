package com.allenex.lib.base_module.view.listview.page;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allenex.lib.base_module.view.listview.BaseListFragment;

import java.util.List;

/**
 * A list loaded a page at a time (see BaseListFragment), with the loading, empty and error states
 * around it. Pulling down loads the first page again; scrolling to the last row loads the next
 * page while there is one (again after one failed). Subclasses give the row layout, bind the rows
 * and make the presenter (its requests).
 */
public abstract class BasePageFragment<T, V extends PageContract.PageListView<T>>
        extends BaseListFragment<T, PageListPresenter<T, V>, V> implements PageContract.PageListView<T> {

    private boolean hasMore;
    private boolean loadingMore;

    @Override
    public void initView() {
        super.initView();
        initEmptyViewLayout(mRefreshLayout);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (hasMore && !loadingMore && layout.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    loadingMore = true;
                    mPresenter.loadMore();
                }
            }
        });
    }

    @Override
    protected void refresh() {
        mPresenter.getData();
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
