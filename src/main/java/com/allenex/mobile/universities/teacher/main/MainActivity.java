/*
 * Hosts the teacher app's home screen: a bottom bar with two tabs whose indexes line up with the
 * two fragments that FragmentAdapter creates through router paths and that a FragmentNavigator
 * shows inside R.id.fl_main. onCreate builds the navigator, hands it the saved bundle, adds the
 * tabs, then shows and selects the navigator's current position. After that, each tab click drives
 * both the bar and the navigator with the same index. onSaveInstanceState passes the bundle back
 * to the navigator so the chosen tab can be kept across recreation, and onCreate also starts an
 * update check.
 */
package com.allenex.mobile.universities.teacher.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.fragment.navigator.FragmentNavigator;
import com.allenex.lib.base_module.utils.fragment.navigator.FragmentNavigatorAdapter;
import com.allenex.lib.base_module.view.menu.BottomMenuView;
import com.allenex.lib.base_module.view.menu.BottomNavigatorView;
import com.allenex.lib.update_lib.update.AllDialogShowStrategy;
import com.allenex.lib.update_lib.update.CustomCheckNotifier;
import com.allenex.lib.update_lib.update.CustomDownloadNotifier;
import com.allenex.mobile.universities.teacher.R;

import org.lzh.framework.updatepluginlib.UpdateBuilder;

/**
 * <p>描述：首页<p>
 */
@Route(path = "/main/main_activity")
public class MainActivity extends BaseActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener {

    private FragmentNavigator mFragmentNav;
    private BottomNavigatorView mBottomNav;
    private static final int DEFAULT_POSITION = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragmentNav = new FragmentNavigator(getSupportFragmentManager(), new FragmentAdapter(), R.id.fl_main);
        // Position 0 is the course tab, so a fresh start with no saved state opens on it.
        mFragmentNav.setDefaultPosition(DEFAULT_POSITION);
        // Gets the same bundle that onSaveInstanceState filled through mFragmentNav, so the
        // navigator can pick up its earlier state before the first showFragment below.
        mFragmentNav.onCreate(savedInstanceState);
        mBottomNav = findViewById(R.id.navigation);
        BottomMenuView course = new BottomMenuView(this);
        course.setImageResource(R.drawable.tab_course);
        course.setText("课程");

        BottomMenuView mine = new BottomMenuView(this);
        mine.setImageResource(R.drawable.tab_mine);
        mine.setText("我的");
        // Menus are added in the order course, mine, which gives them indexes 0 and 1, the same
        // positions FragmentAdapter maps to the list and mine fragments.
        mBottomNav.addMenus(this, course, mine);
        // Fragment and tab highlight both read getCurrentPosition, so a restored position is shown
        // and selected together.
        mFragmentNav.showFragment(mFragmentNav.getCurrentPosition());
        mBottomNav.select(mFragmentNav.getCurrentPosition());

        // Runs on every onCreate, including recreation after rotation, so the update check can
        // start more than once per session.
        UpdateBuilder.create()
                .setUpdateStrategy(new AllDialogShowStrategy())
                .setCheckNotifier(new CustomCheckNotifier())
                .setDownloadNotifier(new CustomDownloadNotifier())
                .check();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragmentNav.onSaveInstanceState(outState);
    }

    @Override
    public void onBottomNavigatorViewItemClick(int index, View itemView) {
        // Bar selection and fragment switch use the same index; this depends on the menu order
        // matching the adapter positions.
        mBottomNav.select(index);
        mFragmentNav.showFragment(index);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;

    }

    @Override
    public void initView() {

    }


    @Override
    public void initData() {

    }

    /**
     * <p>描述：适配{@link FragmentNavigatorAdapter}</p>
     */
    private class FragmentAdapter implements FragmentNavigatorAdapter {
        @Override
        public Fragment onCreateFragment(int position) {
            switch (position) {
                case 0:
                    // The router builds the fragment from its path; the cast assumes the route
                    // resolves to a support Fragment.
                    return (Fragment) ARouter.getInstance().build("/teacher/teacher_goods_list_fragment").navigation();
                case 1:
                    return (Fragment) ARouter.getInstance().build("/teacher/teacher_goods_mine_fragment").navigation();
                default:
                    break;
            }
            // Positions outside 0 and 1 get an empty Fragment instead of null.
            return new Fragment();
        }

        @Override
        public String getTag(int position) {
            // Tags are the position as text, "0" and "1", so each tab gets its own tag.
            return String.valueOf(position);
        }

        @Override
        public int getCount() {
            // Must equal the number of menus added in onCreate, two here.
            return 2;
        }
    }
}
