/*
 * Lays a dim mask and a menu panel over the children inflated from XML, and shows at most one menu
 * of the panel at a time. Menus go into the panel through addMenuView in order. switchMenu opens
 * one by that index or closes it, and closeMenu hides it along with the panel and the mask.
 * mOpenPosition is the state these methods share, and the listener hears each open and close.
 */
package com.allenex.lib.view.menu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.allenex.lib.base_module.R;

/**
 * <p>描述：下拉菜单</p>
 * Holds the content (its children in the layout). The menus added with addMenuView open one at a
 * time in a panel at its top, over a dim mask; tapping the mask closes the open menu.
 */
public class DropDownMenuLayout extends FrameLayout {

    public interface OnOpenCloseListener {
        void onCloseMenu(int position);

        void onOpenMenu(int position);
    }

    private final View mMaskView;
    private final FrameLayout mMenuPanel;
    /**
     * -1 when no menu is open.
     */
    private int mOpenPosition = -1;
    private OnOpenCloseListener mOnOpenCloseListener;

    public DropDownMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskView = new View(context);
        mMaskView.setBackgroundColor(ContextCompat.getColor(context, R.color.base_drop_menu_mask));
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(v -> closeMenu());
        mMenuPanel = new FrameLayout(context);
        mMenuPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.base_drop_menu_panel));
        mMenuPanel.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // above the content children
        addView(mMaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mMenuPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void addMenuView(View menuView) {
        ViewGroup.LayoutParams params = menuView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Hidden until opened; its index in the panel, counted from 0 in call order, is the
        // position switchMenu takes.
        menuView.setVisibility(GONE);
        mMenuPanel.addView(menuView, params);
    }

    /**
     * Opens the menu at this position, or closes it if it is the open one.
     */
    public void switchMenu(int position) {
        if (position == mOpenPosition) {
            closeMenu();
            return;
        }
        // Closing first means that going from menu 0 to menu 1 tells the listener onCloseMenu(0),
        // then onOpenMenu(1). The position must be an index already added, as getChildAt gives
        // null otherwise.
        closeMenu();
        mMenuPanel.getChildAt(position).setVisibility(VISIBLE);
        mMenuPanel.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
        mOpenPosition = position;
        if (mOnOpenCloseListener != null) {
            mOnOpenCloseListener.onOpenMenu(position);
        }
    }

    public void closeMenu() {
        if (mOpenPosition == -1) {
            return;
        }
        // Saved before the reset so the listener learns which menu closed.
        int position = mOpenPosition;
        mMenuPanel.getChildAt(position).setVisibility(GONE);
        mMenuPanel.setVisibility(GONE);
        mMaskView.setVisibility(GONE);
        mOpenPosition = -1;
        if (mOnOpenCloseListener != null) {
            mOnOpenCloseListener.onCloseMenu(position);
        }
    }

    public void setOnOpenCloseListener(OnOpenCloseListener onOpenCloseListener) {
        mOnOpenCloseListener = onOpenCloseListener;
    }
}
