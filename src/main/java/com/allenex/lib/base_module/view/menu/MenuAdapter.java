package com.allenex.lib.base_module.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

import java.util.List;

/**
 * The rows of a drop-down menu's list: one text per item, the selected row marked.
 */
public abstract class MenuAdapter<T> extends BaseAdapter {

    private final List<T> menuList;
    private int select = -1;

    public MenuAdapter(List<T> menuList) {
        this.menuList = menuList;
    }

    /**
     * The text of an item's row.
     */
    protected abstract String showItemText(T bean);

    /**
     * Marks the row at position as the selected one (shown after notifyDataSetChanged).
     */
    public void setSelect(int position) {
        select = position;
    }

    @Override
    public int getCount() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public T getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_drop_menu_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.menu_item_tv);
        text.setText(showItemText(getItem(position)));
        text.setSelected(position == select);
        return convertView;
    }
}
