/*
 * Lays out BottomMenuView items in a horizontal row, reports each click with the item's index, and
 * marks one item selected through select().
 */
package com.allenex.lib.base_module.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：底部导航栏</p>
 * Menus share the width equally; a menu's index is its order in addMenus.
 */
public class BottomNavigatorView extends LinearLayout {

    public interface OnBottomNavigatorViewItemClickListener {
        void onBottomNavigatorViewItemClick(int index, View itemView);
    }

    private final List<BottomMenuView> mMenus = new ArrayList<>();

    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addMenus(OnBottomNavigatorViewItemClickListener listener, BottomMenuView... menus) {
        for (BottomMenuView menu : menus) {
            // Taken before the add, so indexes keep counting across calls: adding two menus, then
            // three, gives indexes 0 to 4.
            final int index = mMenus.size();
            mMenus.add(menu);
            // Width 0 with weight 1 lets the weights split the row.
            addView(menu, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            menu.setOnClickListener(v -> listener.onBottomNavigatorViewItemClick(index, v));
        }
    }

    /**
     * Clicks do not change the selection; the listener must call this. An out-of-range index such
     * as -1 deselects every menu.
     */
    public void select(int index) {
        for (int i = 0; i < mMenus.size(); i++) {
            mMenus.get(i).setSelected(i == index);
        }
    }
}
