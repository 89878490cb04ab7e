package com.allenex.lib.base_module.view.listview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * What the list screens share: a RecyclerView (R.id.recycler) inside a SmartRefreshLayout
 * (R.id.swipe_refresh); pulling it down (or the error state's retry) loads the list again.
 * Subclasses give the row layout and bind the rows; a subclass layout must hold both ids.
 */
public abstract class BaseListFragment<T, P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseMvpFragment<P, V> {

    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecycler;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_no_page_list;
    }

    protected abstract int getItemLayout();

    protected abstract void convertItem(BaseViewHolder helper, T item);

    /**
     * Loads the list again.
     */
    protected abstract void refresh();

    @Override
    public void initView() {
        mRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRecycler = mView.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayout()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                convertItem(helper, item);
            }
        };
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
    }

    /**
     * Shows the pull-to-refresh header and loads the list again; before the view exists (a pager's
     * visibility hint) there is nothing to refresh.
     */
    public void autoRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * The list takes the place of the shown rows; an empty one shows the empty state.
     */
    protected void showRows(List<T> list) {
        mAdapter.setNewData(list);
        if (mAdapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        refresh();
    }
}
