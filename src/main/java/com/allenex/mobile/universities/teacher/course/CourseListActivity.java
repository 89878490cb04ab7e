/*
 * Hosts a drop-down course menu above a CourseInfoByClassFragment, and both take their inputs from
 * the launching intent's extras. In ordinary mode, the presenter loads the courses for the
 * intent's goodsId from TeacherService, and the menu title shows the selected course's name. When
 * BaseSp reports teacher cc plan mode, no list request is built and the title stays fixed to the
 * intent's goodsName with the menu icon hidden.
 */
package com.allenex.mobile.universities.teacher.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.base_module.view.menu.BaseDropMenuConstract;
import com.allenex.lib.base_module.view.menu.BaseDropMenuPresenter;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsCourse;
import com.allenex.mobile.universities.teacher.http.TeacherService;

import io.reactivex.Observable;

import java.util.List;

@Route(path = "/teacher/course_list_activity")
public class CourseListActivity extends BaseDropMenuActivity<BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse>, BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse> {
    private CourseInfoByClassFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        // In cc plan mode the title is set up front through the showMenuText override below, which
        // also hides the icon; the string it returns is discarded here.
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            showMenuText(null);
        }
        fragment = CourseInfoByClassFragment.newInstance();
        // The fragment receives the same extras as this activity, so goodsId and goodsName reach
        // it as well.
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }

    @NonNull
    @Override
    protected IMenuChangeListener<TeacherGoodsCourse> getMenuChangeListener() {
        // Menu selections are forwarded to the fragment only if it implements the listener
        // interface.
        if (fragment instanceof IMenuChangeListener) {
            return fragment;
        }
        return null;
    }

    @Override
    protected String showMenuText(TeacherGoodsCourse classCourse) {
        // A selected course's name is used only outside cc plan mode; a null selection or cc plan
        // mode falls back to the intent's goodsName and hides the menu icon.
        if (classCourse != null && !BaseSp.getInstance().isTeacherCcPlan()) {
            return classCourse.getCourseName();
        } else {
            hideIcon(getIntent().getStringExtra("goodsName"));
            return getIntent().getStringExtra("goodsName");

        }

    }

    @Override
    @Nullable
    protected BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse>
    initPresenter() {
        return new BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse>() {

            @Override
            protected Observable<List<TeacherGoodsCourse>> getMenuList() {
                // Cc plan mode returns no observable, so no course list request is made.
                if (BaseSp.getInstance().isTeacherCcPlan()) {
                    return null;
                } else {
                    String goodsId = getIntent().getStringExtra("goodsId");
                    // The response is reduced to its goodsCourseList entries, mapped to
                    // TeacherGoodsCourse.
                    return OkHttpUtils.getRetrofit().create(TeacherService.class).getListTeacherGoodsCourse(goodsId)
                            .compose(RxUtils.simpleListTransformer("goodsCourseList", TeacherGoodsCourse.class));
                }
            }

            @Override
            protected int getPosition(List<TeacherGoodsCourse> list, String id) {
                // The id is ignored, and position 0 is returned for every list.
                return 0;
            }
        };
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public String getSelectedId() {
        // An empty id means no preselected course is reported.
        return "";
    }
}
