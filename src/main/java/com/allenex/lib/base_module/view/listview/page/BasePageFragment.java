package com.allenex.lib.base_module.view.listview.page;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A list loaded a page at a time: a RecyclerView (R.id.recycler) inside a SmartRefreshLayout
 * (R.id.swipe_refresh) with the loading, empty and error states around it. Pulling down loads the
 * first page again; showing the last row loads the next page while there is one. Subclasses give
 * the row layout, bind the rows and make the presenter (its requests).
 */
public abstract class BasePageFragment<T, V extends PageContract.PageListView<T>>
        extends BaseMvpFragment<PageListPresenter<T, V>, V> implements PageContract.PageListView<T> {

    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecycler;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private boolean hasMore;
    private boolean loadingMore;

    @Override
    public int getLayoutId() {
        return R.layout.base_no_page_list;
    }

    protected abstract int getItemLayout();

    protected abstract void convertItem(BaseViewHolder helper, T item);

    @Override
    public void initView() {
        mRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getData());
        mRecycler = mView.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayout()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                convertItem(helper, item);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                if (position == getItemCount() - 1 && hasMore && !loadingMore) {
                    loadingMore = true;
                    mRecycler.post(() -> mPresenter.loadMore());
                }
            }
        };
        mRecycler.setAdapter(mAdapter);
        initEmptyViewLayout(mRefreshLayout);
    }

    @Override
    public void initData() {
    }

    /**
     * Shows the pull-to-refresh header and loads the first page again.
     */
    public void autoRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void setData(List<T> list, boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        mAdapter.setNewData(list);
        if (mAdapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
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

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getData();
    }
}
