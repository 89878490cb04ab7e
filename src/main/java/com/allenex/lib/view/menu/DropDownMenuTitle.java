/*
 * Colours a title from a state list and switches it through the selected state. openMenu selects
 * it and closeMenu clears it, so the text takes the list's selected colour while its menu is open.
 */
package com.allenex.lib.view.menu;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.allenex.lib.base_module.R;

/**
 * <p>描述：下拉菜单的标题</p>
 * Shows by its colour (selected state) whether its menu is open.
 */
public class DropDownMenuTitle extends AppCompatTextView {

    public DropDownMenuTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(AppCompatResources.getColorStateList(context, R.color.base_widget_state_text));
    }

    public void openMenu() {
        setSelected(true);
    }

    public void closeMenu() {
        setSelected(false);
    }
}
