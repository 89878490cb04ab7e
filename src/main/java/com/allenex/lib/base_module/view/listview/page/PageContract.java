package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

/**
 * The contract of a list loaded a page at a time: pull to refresh loads the first page again,
 * reaching the end loads the next.
 */
public interface PageContract {

    interface PageListView<T> extends BaseContract.BaseView {
        /**
         * The first page takes the place of the shown list; hasMore tells whether pages follow.
         */
        void setData(List<T> list, boolean hasMore);

        /**
         * The next page goes below the shown list.
         */
        void addData(List<T> list, boolean hasMore);

        /**
         * Ends the pull-to-refresh state, whether the load worked or not.
         */
        void finishRefresh();

        /**
         * The next page did not come: reaching the end asks for it again.
         */
        void loadMoreFail();
    }
}
