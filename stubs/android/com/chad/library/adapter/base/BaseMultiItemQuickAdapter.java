// Stand-in for BaseRecyclerViewAdapterHelper 2.x: rows pick their layout by the item's
// getItemType(); expandable items (entity.IExpandable) insert or remove their sub items.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A view type never passed to addItemType yields 0 here, the SparseIntArray default, not
        // the library's own not-found value.
        return layouts.get(viewType);
    }

    /**
     * In the library, expand and collapse belong to BaseQuickAdapter itself; here only the
     * multi-type adapter has them.
     */
    public int expand(int position) {
        return expand(position, true, true);
    }

    public int expand(int position, boolean animate) {
        return expand(position, animate, true);
    }

    /**
     * Expands the expandable item at this adapter position: its sub items (and theirs, where
     * expanded) go in below it. Returns how many rows were inserted.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate, boolean shouldNotify) {
        T item = getItem(position - getHeaderLayoutCount());
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        expandable.setExpanded(true);
        List<T> rows = new ArrayList<>();
        addShown(expandable, rows);
        mData.addAll(position - getHeaderLayoutCount() + 1, rows);
        notifyRows(position, rows.size(), true, animate, shouldNotify);
        return rows.size();
    }

    public int collapse(int position) {
        return collapse(position, true, true);
    }

    public int collapse(int position, boolean animate) {
        return collapse(position, animate, true);
    }

    /** Collapses the item at this adapter position, removing every row shown below it. */
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        List<T> rows = new ArrayList<>();
        addShown((IExpandable) item, rows);
        mData.subList(index + 1, index + 1 + rows.size()).clear();
        ((IExpandable) item).setExpanded(false);
        notifyRows(position, rows.size(), false, animate, shouldNotify);
        return rows.size();
    }

    private void notifyRows(int position, int count, boolean inserted, boolean animate, boolean shouldNotify) {
        if (!shouldNotify) {
            return;
        }
        if (!animate) {
            notifyDataSetChanged();
            return;
        }
        notifyItemChanged(position);
        if (inserted) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    /** The rows an expanded item shows below itself, in list order. */
    @SuppressWarnings("unchecked")
    private void addShown(IExpandable expandable, List<T> rows) {
        List<T> subItems = expandable.getSubItems();
        if (subItems == null) {
            return;
        }
        for (T sub : subItems) {
            rows.add(sub);
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                addShown((IExpandable) sub, rows);
            }
        }
    }
}
