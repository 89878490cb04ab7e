/*
 * Opens a three-tab test screen, reachable by its router path, with unit test, chapter practice
 * and mock exam pages. initView looks up the tab strip and the pager, and initData needs those
 * views, so initView must run first. initData builds one Bundle from four intent extras and gives
 * that same Bundle to every page. The tab layout is bound to the pager only after the adapter is
 * set.
 */
package com.allenex.mobile.universities.teacher.test;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.test.fragment.ChapterPracticeFragment;
import com.allenex.mobile.universities.teacher.test.fragment.SimulateExamFragment;
import com.allenex.mobile.universities.teacher.test.fragment.UnitTestingFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

@Route(path = "/teacher/test_activity")
public class TestActivity extends BaseActivity {

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    public void initView() {
        setBackIcon();
        smartTabLayout = findViewById(R.id.smart_tab);
        viewPager = findViewById(R.id.test_view_pager);
        setToolBarTitle("测试");
    }

    @Override
    public void initData() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        Bundle bundle = new Bundle();
        // An extra missing from the intent is stored as null under its key.
        bundle.putString("goodsId", getIntent().getStringExtra("goodsId"));
        bundle.putString("ccPlanId", getIntent().getStringExtra("ccPlanId"));
        bundle.putString("teacherClassGoodsId", getIntent().getStringExtra("teacherClassGoodsId"));
        bundle.putString("teacherClassCcId", getIntent().getStringExtra("teacherClassCcId"));

        pages.add(FragmentPagerItem.of(" 单元测试", UnitTestingFragment.class, bundle));
        pages.add(FragmentPagerItem.of(" 章节练习", ChapterPracticeFragment.class, bundle));
        pages.add(FragmentPagerItem.of(" 模拟考试", SimulateExamFragment.class, bundle));

        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(
                getSupportFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        // With three pages, a limit of three keeps every page alive when switching tabs, so none
        // is rebuilt.
        viewPager.setOffscreenPageLimit(3);

        smartTabLayout.setViewPager(viewPager);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }


}
