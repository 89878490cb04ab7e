package com.allenex.lib.base_module.view.menu;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;

import java.util.List;

/**
 * A screen with one drop-down menu above a fragment: the presenter loads the items, the chosen one
 * is shown as the menu's title and handed to getMenuChangeListener().
 * Layout ids (the default layout base_activity_drop_menu has them): menu_layout (the menu's bar),
 * menu_title and menu_title_iv (its title and arrow), menu_base_drop_down (the DropDownMenuLayout)
 * and fragment_base_drop_down_main (where showFragment puts the fragment).
 */
public abstract class BaseDropMenuActivity<P extends BaseDropMenuPresenter<V, T>, V extends BaseDropMenuConstract.BaseDropMenuView<T>, T>
        extends BaseMvpActivity<P, V> implements BaseDropMenuConstract.BaseDropMenuView<T> {

    /**
     * Told of the item chosen in the menu, the first one included.
     */
    public interface IMenuChangeListener<T> {
        void onMenuChange(T item);
    }

    private DropDownMenuTitle menuTitle;
    private View menuIcon;
    private DropDownMenuLayout menuLayout;
    private ListView menuListView;
    private MenuAdapter<T> baseAdapter;
    private List<T> menuList;

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_drop_menu;
    }

    /**
     * The view that shows the loading and error states of the menu's request.
     */
    protected int getEmptyViewLayout() {
        return R.id.fragment_base_drop_down_main;
    }

    @Override
    public void initView() {
        menuTitle = findViewById(R.id.menu_title);
        menuIcon = findViewById(R.id.menu_title_iv);
        menuLayout = findViewById(R.id.menu_base_drop_down);
        initEmptyViewLayout(getEmptyViewLayout());
        menuListView = (ListView) LayoutInflater.from(this).inflate(R.layout.base_drop_menu_list_view, null);
        menuLayout.addMenuView(menuListView);
        menuListView.setOnItemClickListener((parent, view, position, id) -> {
            setSelected(position);
            menuLayout.closeMenu();
        });
        menuTitle.setOnClickListener(v -> menuLayout.switchMenu(0));
        menuLayout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int position) {
                menuTitle.closeMenu();
            }

            @Override
            public void onOpenMenu(int position) {
                menuTitle.openMenu();
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getMenuData();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getMenuData();
    }

    @Override
    public void setMenuList(List<T> list, int position) {
        menuList = list;
        baseAdapter = new MenuAdapter<T>(list) {
            @Override
            protected String showItemText(T bean) {
                return showMenuText(bean);
            }
        };
        menuListView.setAdapter(baseAdapter);
        setSelected(position);
    }

    private void setSelected(int position) {
        T item = menuList.get(position);
        baseAdapter.setSelect(position);
        baseAdapter.notifyDataSetChanged();
        menuTitle.setText(showMenuText(item));
        getMenuChangeListener().onMenuChange(item);
    }

    /**
     * Shows text as the title and takes away the arrow and the menu.
     */
    protected void hideIcon(String text) {
        menuTitle.setText(text);
        menuTitle.setOnClickListener(null);
        menuIcon.setVisibility(View.GONE);
    }

    /**
     * Puts the screen's fragment under the menu.
     */
    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_base_drop_down_main, fragment)
                .commit();
    }

    /**
     * How many items the menu holds.
     */
    protected int getBaseAdapterCount() {
        return baseAdapter == null ? 0 : baseAdapter.getCount();
    }

    @Override
    public void showContent() {
        super.showContent();
        showActivityContent();
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
        showActivityNetError(msg);
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        showActivityDataError(msg);
    }

    /**
     * Hooks for the screen's own views when the menu's request ends.
     */
    public void showActivityContent() {
    }

    public void showActivityNetError(String error) {
    }

    public void showActivityDataError(String error) {
    }

    /**
     * The title of an item, shown on the menu's bar and in its row.
     */
    protected abstract String showMenuText(T item);

    @NonNull
    protected abstract IMenuChangeListener<T> getMenuChangeListener();
}
