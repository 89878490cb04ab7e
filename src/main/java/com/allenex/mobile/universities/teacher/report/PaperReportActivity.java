/*
 * Shows a class's answer report for one paper. Intent extras name the paper and class, the
 * presenter fetches the report, and bindView fills the top summary and one
 * PaperReportQuestionsLayout per part. Pulling to refresh, the error button and onResume (once a
 * report is shown) all request the same data again, and bindView reuses the part layouts already
 * on screen, so a refresh updates them in place. The top view links to the completion screen and
 * the paper info screen with the same ids.
 */
package com.allenex.mobile.universities.teacher.report;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.view.PaperReportQuestionsLayout;
import com.allenex.mobile.universities.teacher.view.TaskReportTopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/teacher/paper_report_activity")
public class PaperReportActivity extends BaseMvpActivity<PaperReportContract.PaperReportPresenter, PaperReportContract.PaperReportView> implements PaperReportContract.PaperReportView, OnRefreshListener {
    /**
     * The four ids are read in initData and passed unchanged to every request, to both links and
     * to every part layout.
     */
    private String paperUsed;
    private String paperId;
    private String teacherClassGoodsId;
    private String teacherClassCcId;
    TaskReportTopView topView;
    private ViewGroup main;
    private SmartRefreshLayout swipeRefresh;
    /**
     * Parallels the part layouts added to main: index i holds the layout for part i.
     */
    private List<PaperReportQuestionsLayout> list;
    /**
     * A non-null value means this screen already shows a report: showLoading skips the full
     * loading view, showNetError only toasts, and onResume refreshes. It is cleared in finish.
     */
    private PaperReportBean paperReportBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_report;
    }

    @Nullable
    @Override
    protected PaperReportContract.PaperReportPresenter initPresenter() {
        return new PaperReportPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.swipe_refresh);
        topView = findViewById(R.id.paper_report_top);
        main = findViewById(R.id.main);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-to-refresh is used; the report has no paging.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setOnRefreshListener(this);
        list = new ArrayList<>();
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        paperUsed = intent.getStringExtra("paperUsed");
        paperId = intent.getStringExtra("paperId");
        teacherClassGoodsId = intent.getStringExtra("teacherClassGoodsId");
        teacherClassCcId = intent.getStringExtra("teacherClassCcId");
        setToolBarTitle("答题报告");
        mPresenter.getData(paperUsed, paperId, teacherClassGoodsId, teacherClassCcId);
        topView.setCompletedListener(v -> RouterUtils.goCompleteSituationActivity(paperId, paperUsed, teacherClassGoodsId, teacherClassCcId));
        topView.setHomeWorkListener(v -> RouterUtils.goTeacherPaperInfoActivity(paperId));
    }

    @Override
    public void showLoading() {
        // Once a report is shown, a reload shows only the refresh header, not the full-screen
        // loading view.
        if (paperReportBean == null)
            super.showLoading();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getData(paperUsed, paperId, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void bindView(PaperReportBean bean) {
        // Stops the header whether the load came from a pull or from autoRefresh in onResume.
        if (swipeRefresh != null) {
            swipeRefresh.finishRefresh();
        }
        paperReportBean = bean;
        String taskName = bean.getTaskName();
        String title = getIntent().getStringExtra("title");
        String startTime = bean.getStartTime();
        String endTime = bean.getEndTime();
        String time;
        // The time line is empty if either end is missing; otherwise it reads the prefix, start,
        // "--" and end.
        if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
            time = "";
        } else {
            time = "起止时间：" + bean.getStartTime() + "--" + bean.getEndTime();
        }
        // The task name wins, with the intent's "title" extra as fallback; the counts go in as
        // strings.
        topView.setData(StringUtil.isEmpty(taskName) ? title : taskName, time, bean.getQuestionCount(), "" + bean.getTotalStudent(), "" + bean.getSubmitCount(), bean.getRate());
        List<PaperReportBean.PartListBean> partList = bean.getPartList();
        for (int i = 0; i < partList.size(); i++) {
            PaperReportBean.PartListBean partListBean = partList.get(i);
            // Parts are walked in order and the list grows by at most one per step, so list.size()
            // == i means part i has no layout yet. E.g. 2 old layouts and 3 parts: i = 0 and 1
            // rebind, i = 2 creates and appends.
            if (list.size() == i) {
                PaperReportQuestionsLayout layout = new PaperReportQuestionsLayout(this);
                layout.binView(partListBean, bean.getPersonPaperScoreIds(), paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
                if (i == partList.size() - 1) {
                    // The last part hides its divider.
                    layout.hideBottomLine();
                }
                list.add(layout);
                main.addView(layout);
            } else {
                list.get(i).binView(partListBean, bean.getPersonPaperScoreIds(), paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
                if (i == partList.size() - 1) {
                    list.get(i).hideBottomLine();
                } else {
                    // A layout that was the last one before shows its divider again.
                    list.get(i).findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                }
            }
        }
        // Layouts of parts the new report no longer has leave the screen.
        while (list.size() > partList.size()) {
            // E.g. 3 layouts and 2 parts: index 2 is removed from both the list and main, so they
            // stay in step.
            main.removeView(list.remove(list.size() - 1));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes before any report, so it doesn't duplicate initData's request;
        // later ones, on return from another screen, reload through the refresh header.
        if (paperReportBean != null) {
            swipeRefresh.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The header is stopped again in bindView or hideOtherLoading.
        mPresenter.getData(paperUsed, paperId, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void showNetError(String msg) {
        // With a report on screen, a failed reload keeps it and only toasts the message.
        if (paperReportBean != null) {
            showToast(msg);
        } else {
            super.showNetError(msg);
        }
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // Stops the refresh header here too, so it ends whenever the base class ends its other
        // loading.
        if (swipeRefresh != null) {
            swipeRefresh.finishRefresh();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The report goes with the screen; a new screen starts with the full loading view.
        paperReportBean = null;
    }
}
