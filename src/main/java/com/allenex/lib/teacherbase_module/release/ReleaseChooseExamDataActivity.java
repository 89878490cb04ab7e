/*
 * Shows a goods item's courses with their chapters, lectures and knowledge points, and lets the
 * teacher pick questions by hand or build a paper automatically. The goods id comes from the
 * intent, and ReleaseChooseExamDataPresenter returns the loaded data as a flat list through
 * setCourseBean. Selection lives in the shared FilterQuestionUtils singleton. The activity
 * observes it from initView until onDestroy, so the bottom bar follows changes, and the list is
 * redrawn on every resume. In automatic mode, the bottom bar opens a question type dialog, finds
 * the lecture for the first chosen id within the shared course, and asks the presenter for a
 * paper.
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
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.provider.ReleaseProviderImp;
import com.allenex.lib.teacherbase_module.release.adapter.ReleaseChooseSourceAdapter;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.BottomViewDialog;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Opened through ARouter by this path; the caller passes the id as the "goodsId" string extra.
 */
@Route(path = "/teacherbase/teacher_choose_source")
public class ReleaseChooseExamDataActivity extends BaseMvpActivity<ReleaseChooseExamDataPresenter, ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView>
        implements ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView, ReleaseItemClickListener, Observer {

    private RecyclerView choose_rv;
    private String goodsId;
    private FilterQuestionBottomView filter_bottom_view;
    /**
     * Flat list of entries from the presenter; setLectureIdRule searches its course entries.
     */
    private List<MultiItemEntity> courseList = new ArrayList<>();
    private ReleaseChooseSourceAdapter releaseChooseSourceAdapter;
    /**
     * Shared selection store, set in initView. releaseItemTypeClick and onBackPressed use it
     * without a null check.
     */
    private FilterQuestionUtils filterQuestionUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_choose_exam_data;
    }

    @Override
    public void initView() {
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // From here on, notifications from the shared store reach update(), which refreshes the
        // bottom bar.
        filterQuestionUtils.addObserver(this);
        // The title reflects whether the shared store is in automatic paper mode.
        if (filterQuestionUtils.isAutoMakeQuestion()){
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question_auto));
        }else{
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question));
        }
        choose_rv = findViewById(R.id.choose_rv);
        filter_bottom_view = findViewById(R.id.filter_bottom_view);
        // The bar works on the same shared store, and this activity is registered as its
        // ReleaseItemClickListener.
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        filter_bottom_view.setReleaseItemClickListener(this, 5009);
        initEmptyViewLayout(choose_rv);
        choose_rv.setLayoutManager(new LinearLayoutManager(this));
        // goodsId has to be set before initData sends it.
        getIntentData();
        showBottomView();
    }

    /**
     * Sets the bottom bar from the shared store. Automatic mode always shows it with question
     * types. Manual mode shows it only when questions are selected, and otherwise hides it,
     * resetting the course id on a first entry. It runs from initView and from every onResume.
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
                if (filterQuestionUtils.isFirstIn()) {
                    filterQuestionUtils.setCourseId("");
                }
                if (filter_bottom_view != null) {
                    filter_bottom_view.setVisibility(View.GONE);
                }
            }
        }
        // Redraws the list on each call, including every resume, so the rows are bound again after
        // the user returns from another screen.
        adapterNotify();
    }

    private void getIntentData() {
        // Null when the extra is absent; it is passed to the load request unchanged.
        goodsId = getIntent().getStringExtra("goodsId");
    }

    @Override
    public void initData() {
        // Results come back through setCourseBean, or through the base view's empty and error
        // handling.
        mPresenter.getListCourseChapter(goodsId);
    }

    @Nullable
    @Override
    protected ReleaseChooseExamDataPresenter initPresenter() {
        // Built from the BaseSp and release API service singletons.
        return new ReleaseChooseExamDataPresenter(BaseSp.getInstance(), ReleaseProviderImp.getInstance().getApiService());
    }

    /**
     * The first call creates the adapter over the given list; later calls only redraw, because the
     * presenter keeps refilling the same list object.
     */
    @Override
    public void setCourseBean(ReleaseChooseBean releaseChooseBean, List<MultiItemEntity> courseListBeans) {
        courseList = courseListBeans;

        if (releaseChooseSourceAdapter == null) {
            releaseChooseSourceAdapter = new ReleaseChooseSourceAdapter(courseList);
            choose_rv.setAdapter(releaseChooseSourceAdapter);
        } else {
            releaseChooseSourceAdapter.notifyDataSetChanged();
        }
    }

    private void adapterNotify() {
        // Does nothing until the first load has created the adapter.
        if (releaseChooseSourceAdapter!=null) {
            releaseChooseSourceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getQuestionSuccess() {
        RouterUtils.goCheckChoosedQuestion();
    }

    @Override
    public void errorButtonListener() {
        // The error view's retry reloads with the same goods id.
        initData();
    }

    /**
     * Handles a bottom bar click. Automatic mode shows a question type dialog whose confirmation
     * resolves the lecture and then requests a paper; when that succeeds, getQuestionSuccess opens
     * the checking screen. Manual mode opens that screen directly.
     */
    @Override
    public void releaseItemTypeClick(int viewId, String tag) {
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            BottomViewDialog viewDialog = new BottomViewDialog(ReleaseChooseExamDataActivity.this,true,true);
            viewDialog.setDialogData(filterQuestionUtils.getQuestionTypeList());
            viewDialog.closeDialog(viewDialog);
            viewDialog.setBottomDialogListener(typeData->{
                         //设置标题规则ID
                        setLectureIdRule();
                // The lecture id read here is the one setLectureIdRule has just stored, so the two
                // calls must stay in this order.
                mPresenter.getAutoInfo(filterQuestionUtils.getSeasonId(), filterQuestionUtils.getLectureId(),
                        filterQuestionUtils.getExamRule());
            });
            viewDialog.show();
        } else {
            RouterUtils.goCheckChoosedQuestion();
        }
    }

    /**
     * Resolves the lecture for the first chosen id, searching only the course whose id equals the
     * shared course id. The first match sets lecture id and name and stops; with no match (or
     * before the list has loaded) the previous values remain.
     */
    private void setLectureIdRule() {
        String allKdIds =  filterQuestionUtils.getChooseKdIds();
        String kdId = allKdIds.split(",")[0];
        for (int i = 0; i < courseList.size(); i++) {
            // Only course entries are examined; other entry types are skipped.
            if (courseList.get(i) instanceof ReleaseChooseBean.GoodsCourseListBean){
               ReleaseChooseBean.GoodsCourseListBean courseBean = (ReleaseChooseBean.GoodsCourseListBean) courseList.get(i);
                //包括所有三级 如果只有两级则取两级Id
               if (courseBean.getCourseId().equals(filterQuestionUtils.getCourseId())){
                   for (int chapterCount = 0; chapterCount < courseBean.getChapterList().size(); chapterCount++) {
                       ReleaseChooseBean.ChapterListBean chapterListBean = courseBean.getChapterList().get(chapterCount);
                       for (int lectureCount = 0; lectureCount < chapterListBean.getLectureList().size(); lectureCount++) {
                           ReleaseChooseBean.LectureListBean lectureListBean = chapterListBean.getLectureList().get(lectureCount);
                              // The match has two forms. If the course has its own non-empty
                              // lecture list, or this lecture has no point list, the chosen id is
                              // compared with the lecture's own id. Otherwise it is compared with
                              // its points' ids. For example, a lecture with id "x" and no points,
                              // with "x,y" chosen, sets that lecture's lecture id and name.
                              if ((courseBean.getLectureList()!=null&&courseBean.getLectureList().size()>0)
                                      ||lectureListBean.getKpList()==null) {
                                  if (lectureListBean.getId().equals(kdId)) {
                                      filterQuestionUtils.setLectureId(lectureListBean.getLectureId());
                                      filterQuestionUtils.setLectureName(lectureListBean.getLectureName());
                                      return;
                                  }
                              }else {
                                  for (int kdCount = 0; kdCount < lectureListBean.getKpList().size(); kdCount++) {
                                      if (kdId.equals(lectureListBean.getKpList().get(kdCount).getId())){
                                          // Each point carries its own lecture id and name, so the
                                          // values come from the matching point.
                                          filterQuestionUtils.setLectureId(lectureListBean.getKpList().get(kdCount).getLectureId());
                                          filterQuestionUtils.setLectureName(lectureListBean.getKpList().get(kdCount).getLectureName());
                                          return;
                                      }
                                  }
                              }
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
        // Re-evaluates the bar and redraws the list whenever the screen comes back to the front.
        showBottomView();
    }

    /**
     * There is no automatic-mode shortcut here. Unless isNoReleaseIn holds, a first entry with
     * selected questions needs confirmation. The confirm action calls super.onBackPressed
     * directly, so it does not pass through this check again.
     */
    @Override
    public void onBackPressed() {
        if (!filterQuestionUtils.isNoReleaseIn()) {
            if (filterQuestionUtils. isFirstIn()&&
            filterQuestionUtils.hasSeleceQuestion()) {
                DialogUtils.showCommentDialog(ReleaseChooseExamDataActivity.this,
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

    @Override
    public void update(Observable o, Object arg) {
        // Runs on each notification from the shared store; only the bottom bar is refreshed.
        filter_bottom_view.updateView();
    }

    @Override
    protected void onDestroy() {
        // Removing the observer keeps the singleton from holding on to a destroyed activity.
        if (filterQuestionUtils!=null) filterQuestionUtils.deleteObserver(this);
        super.onDestroy();
    }

}
