package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.view.listview.BaseListFragment;

import java.util.List;

/**
 * A list without paging: a RecyclerView (R.id.recycler) inside a SmartRefreshLayout
 * (R.id.swipe_refresh); pulling it down loads the list again. Subclasses give the row layout and
 * bind the rows; a subclass layout must hold both ids.
 */
public abstract class BaseNoPageListFragment<T, V extends NoPageContract.NoPageListView<T>, P extends NoPageListPresenter<T, V>>
        extends BaseListFragment<T, P, V> implements NoPageContract.NoPageListView<T> {

    @Override
    protected void refresh() {
        mPresenter.getData();
    }

    @Override
    public void setData(List<T> list) {
        showRows(list);
    }
}
