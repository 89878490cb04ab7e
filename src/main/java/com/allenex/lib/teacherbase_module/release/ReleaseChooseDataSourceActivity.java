/*
 * Shows one plan's chapters, lectures and knowledge points as a list, and lets the teacher go on
 * to checking chosen questions or to building a paper automatically. The plan id comes from the
 * intent. The presenter loads the tree, fills in derived fields and hands back a flat list of
 * chapters, which this activity shows through an adapter. Selection state lives in the shared
 * FilterQuestionUtils singleton. The activity observes it from initView until onDestroy, so the
 * bottom bar follows changes made elsewhere. In automatic mode, the bottom bar's click opens a
 * question type dialog, resolves the lecture of the first chosen knowledge point, and asks the
 * presenter for a paper.
 */
package com.allenex.lib.teacherbase_module.release;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.provider.ReleaseProviderImp;
import com.allenex.lib.teacherbase_module.release.adapter.ReleaseDataSourceAdapter;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.BottomViewDialog;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Opened through ARouter by this path; the caller passes the plan id as the "ccPlanId" string
 * extra.
 */
@Route(path = "/teacherbase/teacher_data_source")
public class ReleaseChooseDataSourceActivity extends BaseMvpActivity<ReleaseChooseDataSourcePresenter, ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractView>
        implements ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractView, ReleaseItemClickListener, Observer {

    private RecyclerView choose_rv;
    private String goodsId;
    private FilterQuestionBottomView filter_bottom_view;
    /**
     * Chapter entries shown by the adapter and scanned by setLectureIdRule; empty until the first
     * successful load.
     */
    private List<MultiItemEntity> courseList = new ArrayList<>();
    private ReleaseDataSourceAdapter releaseChooseSourceAdapter;
    /**
     * Shared selection store, which is also an Observable; it is set in initView.
     * releaseItemTypeClick and onBackPressed read it without a null check, so they rely on
     * initView having run.
     */
    private FilterQuestionUtils filterQuestionUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_choose_exam_data;
    }

    @Override
    public void initView() {
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // Registering here means that whenever the shared store notifies its observers, update()
        // refreshes the bottom bar.
        filterQuestionUtils.addObserver(this);
        // The toolbar title depends on whether the shared store is in automatic paper mode.
        if (filterQuestionUtils.isAutoMakeQuestion()){
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question_auto));
        }else{
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question));
        }
        choose_rv = findViewById(R.id.choose_rv);
        filter_bottom_view = findViewById(R.id.filter_bottom_view);
        // The bottom bar reads the same shared store, and this activity is registered as its
        // ReleaseItemClickListener.
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        filter_bottom_view.setReleaseItemClickListener(this, 5009);
        initEmptyViewLayout(choose_rv);
        choose_rv.setLayoutManager(new LinearLayoutManager(this));
        // The plan id must be read before initData uses it; showBottomView then sets the bar's
        // first state.
        getIntentData();
        showBottomView();
    }

    /**
     * Sets the bottom bar from the shared store. Automatic mode always shows it with question
     * types. Manual mode shows and refreshes it only when questions are selected, and hides it
     * otherwise. It runs from initView and again on every resume.
     */
    private void showBottomView() {
        if (filterQuestionUtils==null){
            return;
        }

        if (filterQuestionUtils.isAutoMakeQuestion()){
            if (filter_bottom_view!=null) {
                filter_bottom_view.setupQuestionType();
                filter_bottom_view.setVisibility(View.VISIBLE);
            }
        }else {
            if (filterQuestionUtils.hasSeleceQuestion()) {
                if (filter_bottom_view != null) {
                    filter_bottom_view.setVisibility(View.VISIBLE);
                    filter_bottom_view.updateView();
                }
            } else {
                // With nothing selected on a first entry, the shared course id is reset to an
                // empty value.
                if (filterQuestionUtils.isFirstIn()) {
                    filterQuestionUtils.setCourseId("");
                }
                if (filter_bottom_view != null) {
                    filter_bottom_view.setVisibility(View.GONE);
                }
            }
        }
    }

    private void getIntentData() {
        // getStringExtra gives null when the extra is absent, and the value goes to the load
        // request unchanged.
        goodsId = getIntent().getStringExtra("ccPlanId");
    }

    @Override
    public void initData() {
        // The presenter answers with setCourseBean when chapters exist, or with showEmpty when
        // there are none.
        mPresenter.getListCourseChapter(goodsId);
    }

    @Nullable
    @Override
    protected ReleaseChooseDataSourcePresenter initPresenter() {
        // The presenter is built from the BaseSp and release API service singletons.
        return new ReleaseChooseDataSourcePresenter(BaseSp.getInstance(), ReleaseProviderImp.getInstance().getApiService());
    }

    /**
     * The presenter passes its own list object each time, clearing and refilling it on every load.
     * After the first call creates the adapter, later calls only ask it to redraw.
     */
    @Override
    public void setCourseBean(ReleaseSourceBean releaseSourceBean, List<MultiItemEntity> courseListBeans) {
        courseList = courseListBeans;
        if (releaseChooseSourceAdapter == null) {
            releaseChooseSourceAdapter = new ReleaseDataSourceAdapter(courseList);
            choose_rv.setAdapter(releaseChooseSourceAdapter);
        } else {
            releaseChooseSourceAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void getQuestionSuccess() {
        RouterUtils.goCheckChoosedQuestion();
    }

    @Override
    public void errorButtonListener() {
        // Retrying from the error view reloads the chapters with the same plan id.
        initData();
    }

    /**
     * Handles a click on the bottom bar. In automatic mode it shows a question type dialog;
     * confirming it sets the lecture and then requests a paper with the season id, lecture id and
     * exam rule from the shared store. When the presenter succeeds, getQuestionSuccess opens the
     * checking screen. In manual mode that screen opens directly.
     */
    @Override
    public void releaseItemTypeClick(int viewId, String tag) {
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            BottomViewDialog viewDialog = new BottomViewDialog(ReleaseChooseDataSourceActivity.this,true,true);
            viewDialog.setDialogData(filterQuestionUtils.getQuestionTypeList());
            viewDialog.closeDialog(viewDialog);
            viewDialog.setBottomDialogListener(typeData->{
                //取第一个选中知识点所在的标题
                setLectureIdRule();
                // setLectureIdRule must run first, because these arguments read back the lecture
                // id it stores.
                mPresenter.getAutoInfo(filterQuestionUtils.getSeasonId(),
                        filterQuestionUtils.getLectureId(),
                        filterQuestionUtils.getExamRule());
            });
            viewDialog.show();
        } else {
            RouterUtils.goCheckChoosedQuestion();
        }
    }

    /**
     * Only the first id of the comma-separated chosen ids is used; for "k1,k2" it is "k1".
     * Chapters are scanned in list order and the first knowledge point with that id wins. This
     * depends on the presenter having copied each lecture's id and name onto its knowledge points.
     * If nothing matches (or the list has not loaded), the previous lecture id and name stay as
     * they were.
     */
    private void setLectureIdRule() {
        String allKdIds =  filterQuestionUtils.getChooseKdIds();
        String kdId = allKdIds.split(",")[0];
        for (int i = 0; i < courseList.size(); i++) {
            // Only chapter entries are searched; entries of other types in the list are skipped.
            if (courseList.get(i) instanceof ReleaseSourceBean.ChapterListBean){
               ReleaseSourceBean.ChapterListBean chapterBean = (ReleaseSourceBean.ChapterListBean) courseList.get(i);
                   for (int chapterCount = 0; chapterCount < chapterBean.getLectureList().size(); chapterCount++) {
                       for (int kdCount = 0; kdCount < chapterBean.getLectureList().get(chapterCount).getKpList().size(); kdCount++) {
                           if (kdId.equals(chapterBean.getLectureList().get(chapterCount).getKpList().get(kdCount).getKpId())){
                               filterQuestionUtils.setLectureId(chapterBean.getLectureList().get(chapterCount).getKpList().get(kdCount).getLectureId());
                               filterQuestionUtils.setLectureName(chapterBean.getLectureList().get(chapterCount).getKpList().get(kdCount).getLectureName());
                               return;
                           }
                       }
                   }
            }
        }
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the bottom bar each time the screen returns to the front, because
        // selections may have changed while it was hidden.
        showBottomView();
    }

    /**
     * Automatic mode leaves at once. In manual mode, unless isNoReleaseIn holds, a first entry
     * with selected questions asks for confirmation before leaving. The dialog's action calls
     * super.onBackPressed directly, so it does not pass through this check again.
     */
    @Override
    public void onBackPressed() {
        if (filterQuestionUtils.isAutoMakeQuestion()){
            super.onBackPressed();
        }else {
            if (!filterQuestionUtils.isNoReleaseIn()) {
                if (filterQuestionUtils.isFirstIn() && filterQuestionUtils.hasSeleceQuestion()) {
                    DialogUtils.showCommentDialog(ReleaseChooseDataSourceActivity.this,
                            getResources().getString(R.string.give_up_work),
                            getResources().getString(R.string.give_up),
                            () -> super.onBackPressed());
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Called when the shared store notifies its observers; only the bottom bar is refreshed,
        // not the list.
        filter_bottom_view.updateView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction, so the long-lived singleton no longer holds a reference
        // to this activity.
        if (filterQuestionUtils!=null) filterQuestionUtils.deleteObserver(this);
        super.onDestroy();
    }

}
