/*
 * Hosts two tabs, completed and not completed, in a ViewPager linked to a SmartTabLayout. Both
 * fragments get one Bundle of ids copied from the launching intent. Keys are renamed on the way:
 * teacherClassGoodsId and teacherClassCcId become partner-prefixed keys, and the fragments read
 * those keys.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

@Route(path = "/teacher/complete_situation_activity")
public class CompleteSituationActivity extends BaseActivity {


    private SmartTabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_situation;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initView() {
        setBackIcon();
        setToolBarTitle("完成情况");
        tabLayout = findViewById(R.id.smart_tab);
        viewPager = findViewById(R.id.complete_situation_vp);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        FragmentPagerItems pages = new FragmentPagerItems(this);
        Bundle btBundle = new Bundle();
        // The strings are stored with putSerializable, and the fragments' getString still returns
        // them because the stored values are Strings. A missing extra arrives as null.
        btBundle.putSerializable("partnerTeacherClassGoodsId", intent.getStringExtra("teacherClassGoodsId"));
        btBundle.putSerializable("partnerTeacherClassCcId", intent.getStringExtra("teacherClassCcId"));
        btBundle.putSerializable("paperId", intent.getStringExtra("paperId"));
        btBundle.putSerializable("paperUsed", intent.getStringExtra("paperUsed"));

        // Tab order matters: page 0 is the completed list and page 1 the uncompleted list, and
        // both get the same arguments.
        pages.add(FragmentPagerItem.of("已完成", CompleteListFragment.class,
            btBundle));
        pages.add(FragmentPagerItem.of("未完成", NoCompleteListFragment.class,
            btBundle));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
            getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // Keeps both pages alive, so switching tabs does not recreate the fragments. The
        // fragments' visibility hints refresh the data instead.
        viewPager.setOffscreenPageLimit(2);
        // The tabs are bound after the adapter is set, so they can read the page titles.
        tabLayout.setViewPager(viewPager);
    }


}
