/*
 * Shows the results of one sign-in session, with a drop-down of classes above a
 * SignResultListFragment. The activity is started through one of two static helpers, which put
 * either the outline ids or the cc-plan ids into the intent. initView copies those ids to fields
 * and passes the same extras to the fragment. The presenter loads the class menu from the endpoint
 * that matches the cc-plan flag, each menu choice sends the class id to the fragment, and the
 * fragment reports back a count text and a load status that show or hide the menu bar.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.base_module.view.menu.BaseDropMenuConstract;
import com.allenex.lib.base_module.view.menu.BaseDropMenuPresenter;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.ClassBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;

import io.reactivex.Observable;

import java.util.List;

/**
 * 签到详情的result activity
 */
public class SignResultActivity extends BaseDropMenuActivity<BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<ClassBean>, ClassBean>, BaseDropMenuConstract.BaseDropMenuView<ClassBean>, ClassBean> implements BaseDropMenuActivity.IMenuChangeListener<ClassBean>, SignResultListFragment.OnSignResultClassCountChange, SignResultListFragment.OnStatusChangeListener {
    private String teacherClassGoodsId;
    private String teacherSignId;
    private String teacherClassCcId;
    private String ccCourseSignId;

    private TextView tv_count;
    private SignResultListFragment fragment;

    /**
     * Outline mode sets only teacherClassGoodsId and teacherSignId, so the two cc fields read null
     * in initView.
     */
    public static void startSignResultActivity(Context context, String teacherClassGoodsId, String teacherSignId) {
        Intent intent = new Intent(context, SignResultActivity.class);
        intent.putExtra("teacherClassGoodsId", teacherClassGoodsId);
        intent.putExtra("teacherSignId", teacherSignId);
        context.startActivity(intent);
    }

    /**
     * The cc-plan counterpart sets only teacherClassCcId and ccCourseSignId, and the outline
     * fields stay null.
     */
    public static void startCcSignResultActivity(Context context, String teacherClassCcId, String ccCourseSignId) {
        Intent intent = new Intent(context, SignResultActivity.class);
        intent.putExtra("teacherClassCcId", teacherClassCcId);
        intent.putExtra("ccCourseSignId", ccCourseSignId);
        context.startActivity(intent);
    }

    @Override
    public String getSelectedId() {
        return "";
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void initView() {
        // The base setup runs first, and the four extras are then read into fields, two of them
        // null in either mode.
        super.initView();
        teacherClassGoodsId = getIntent().getStringExtra("teacherClassGoodsId");
        teacherSignId = getIntent().getStringExtra("teacherSignId");
        teacherClassCcId = getIntent().getStringExtra("teacherClassCcId");
        ccCourseSignId = getIntent().getStringExtra("ccCourseSignId");
        setToolBarTitle("签到结果");
        tv_count = findViewById(R.id.sign_result_count_tv);
        // The fragment gets the same extras, so it sees the same mode ids as this activity.
        fragment = new SignResultListFragment();
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }

    @NonNull
    @Override
    protected int getEmptyViewLayout() {
        return R.id.ll_base_drop_down_main;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_result;
    }

    @Override
    protected String showMenuText(ClassBean item) {
        return item.getClassName();
    }

    @Nullable
    @Override
    protected BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<ClassBean>, ClassBean> initPresenter() {
        return new BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<ClassBean>, ClassBean>() {
            @Override
            protected Observable<List<ClassBean>> getMenuList() {
                Observable<List<ClassBean>> classListObservable;
                TeacherService teacherService = OkHttpUtils.getRetrofit().create(TeacherService.class);
                if (BaseSp.getInstance().isTeacherCcPlan()) {
                    //ccClassList
                    classListObservable = teacherService
                            .getCcCourseListByTeacherClassCcId(teacherClassCcId)
                            .compose(RxUtils.<ClassBean>simpleListTransformer("classList", ClassBean.class));
                } else {
                    //classList
                    classListObservable = teacherService
                            .getCourseListByTeacherClassGoodsId(teacherClassGoodsId)
                            .compose(RxUtils.<ClassBean>simpleListTransformer("classList", ClassBean.class));
                }
                return classListObservable;
            }

            @Override
            protected int getPosition(List<ClassBean> list, String selectId) {
                // Ignores both arguments and always returns position 0.
                return 0;
            }
        };
    }

    @Override
    public void onMenuChange(ClassBean item) {
        if (fragment != null) {
            // Both sign ids are passed along with the chosen class id; one of the two is null,
            // depending on which helper started the activity.
            fragment.onClassChange(teacherSignId, ccCourseSignId, item.getClassId());
        }

    }

    @NonNull
    @Override
    protected IMenuChangeListener<ClassBean> getMenuChangeListener() {
        return this;
    }

    @Override
    public void onSignResultClassCountChange(String count) {
        // The count text is shown exactly as the fragment formats it.
        tv_count.setText(count);
    }

    @Override
    public void showActivityContent() {
        findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void showActivityNetError(String error) {
        // On a network error the menu stays visible only if the base adapter already holds
        // entries, so a loaded class list stays usable; a data error always hides it.
        if (getBaseAdapterCount() > 0) {
            findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivityDataError(String error) {
        findViewById(R.id.menu_layout).setVisibility(View.GONE);
    }
}
