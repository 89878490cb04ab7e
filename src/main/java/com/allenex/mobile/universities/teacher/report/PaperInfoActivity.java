/*
 * Router target that titles itself and hosts a PaperInfoFragment in fl_main, handing all intent
 * extras to it as arguments (the fragment reads paperId from them); the fragment loads its own
 * data, so initData has nothing to do.
 */
package com.allenex.mobile.universities.teacher.report;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.R;

@Route(path = "/teacher/paper_info_activity")
public class PaperInfoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_info;
    }

    @Override
    public void initView() {
        setToolBarTitle("作业详情");
        PaperInfoFragment fragment = new PaperInfoFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).show(fragment).commit();
    }

    @Override
    public void initData() {

    }
}
