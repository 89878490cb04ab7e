package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

/**
 * A screen with one drop-down menu of items loaded from the server (see BaseDropMenuActivity).
 */
public interface BaseDropMenuConstract {

    interface BaseDropMenuView<T> extends BaseContract.BaseView {
        /**
         * The id of the item to select first (handed to BaseDropMenuPresenter.getPosition).
         */
        String getSelectedId();

        /**
         * Shows the loaded items in the menu and selects the one at position.
         */
        void setMenuList(List<T> list, int position);
    }

    interface BaseDropMenuPresenter<V extends BaseDropMenuView<?>> extends BaseContract.BasePresenter<V> {
        /**
         * Loads the menu's items.
         */
        void getMenuData();
    }
}
