package com.allenex.lib.teacherbase_module.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A list of hints dropping down under the view it belongs to.
 */
public class HintPopupWindow extends PopupWindow {
    private final View anchor;

    public HintPopupWindow(View content, View anchor) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
    }

    public void showPopupWindow() {
        showAsDropDown(anchor);
    }
}
