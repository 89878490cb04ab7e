package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

/**
 * The contract of a list loaded in one request and reloaded by pull to refresh.
 */
public interface NoPageContract {

    interface NoPageListView<T> extends BaseContract.BaseView {
        /**
         * The loaded list takes the place of the shown one.
         */
        void setData(List<T> list);

        /**
         * Ends the pull-to-refresh state, whether the load worked or not.
         */
        void finishRefresh();
    }
}
