/*
 * Loads a course's chapter and lecture catalog through CourseInfoByClassPresenter and shows it in
 * a pull-to-refresh list. Each load goes through the refresh layout: autoRefresh fires onRefresh,
 * which calls getData with the current cwCourseId, and hideOtherLoading stops the refresh header.
 * In teacher plan mode the first load starts in initView; otherwise nothing loads until a drop
 * menu reports a course through onMenuChange. getDataSuccess picks either an expandable chapter
 * adapter or a flat lecture adapter. Both send taps to the player with the goods id and goods name
 * from the fragment arguments.
 */
package com.allenex.mobile.universities.teacher.course;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.wycplayer_module.player.adapter.CatalogAdapter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerCatalogAdapter;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsCourse;
import com.allenex.mobile.universities.teacher.http.TeacherService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoByClassFragment extends BaseMvpFragment<CourseInfoByClassPresenter, CourseInfoByClassContract.CourseInfoByClassView>
        implements BaseDropMenuActivity.IMenuChangeListener<TeacherGoodsCourse>, CourseInfoByClassContract.CourseInfoByClassView {
    private RecyclerView recyclerView;
    private PlayerCatalogAdapter adapter;
    private CatalogAdapter catalogAdapter;
    private SmartRefreshLayout refreshLayout;
    private List<ChapterBean> chapterList;
    /**
     * Starts empty and is replaced by onMenuChange. Outside plan mode it is the id that getData
     * passes to the presenter.
     */
    private String cwCourseId="";
    private List<MultiItemEntity> list;
    public static CourseInfoByClassFragment newInstance() {
        return new CourseInfoByClassFragment();
    }

    @Override
    public void initView() {
        // Registers the refresh layout as the host for loading, empty and error views before
        // showLoading uses it.
        initEmptyViewLayout(R.id.list_sl_fragment_CourseInfoByClass);
        showLoading();
        recyclerView = mView.findViewById(R.id.list_rv_fragment_CourseInfoByClass);
       refreshLayout=mView.findViewById(R.id.list_sl_fragment_CourseInfoByClass);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-to-refresh is enabled; getData is the only load path.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager( new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Only plan mode loads at once, because its request uses the stored plan id instead of
        // cwCourseId.
        if (BaseSp.getInstance().isTeacherCcPlan()){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onMenuChange(TeacherGoodsCourse course) {
        cwCourseId = course.getCwCourseId();
        refreshLayout.autoRefresh();
    }

    @Override
    public void getDataSuccess(CourseBean courseBean) {
        // Lectures are attached as sub-items of their chapter, and only chapters go into list, so
        // the expandable adapter shows lectures as children. For two chapters with three lectures
        // each, list holds two items.
        chapterList = courseBean.getChapterList();
        list = new ArrayList<>();
        for (int i = 0; i < chapterList.size(); i++) {
            for (int j = 0; j < chapterList.get(i).getLectureList().size(); j++) {
                chapterList.get(i).addSubItem(chapterList.get(i).getLectureList().get(j));
            }
            list.add(chapterList.get(i));
        }

        // The presenter calls this only with at least one chapter, and it forces the flag to 1 in
        // plan mode, so the flat branch can safely read list.get(0). A course with the flag set to
        // anything other than 1 shows only the first chapter's lectures, as one flat list.
        if (courseBean.getIsHaveChapter()==1){
            adapter   = new PlayerCatalogAdapter(list);
            adapter.setShowChooseItem(false);
            adapter.setItemClick(new RecyclerClickTypeListener() {
                @Override
                public void clickPosition(int type, LectureBean lectureBean) {
                    if (BaseSp.getInstance().isTeacherCcPlan()){
                        // Goods id and name are read from the arguments at click time, so the
                        // fragment needs arguments holding both keys.
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"),getArguments().getString("goodsName"),lectureBean.getLectureId(),true);
                    }else {
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"), getArguments().getString("goodsName"), cwCourseId, lectureBean.getLectureId());
                    }
                }

                @Override
                public void recyclerItemClick(int currentType, int position) {

                }
            });
            adapter.setIsFullScreen(false);
            recyclerView.setAdapter(adapter);
        }else {
            catalogAdapter = new CatalogAdapter(((ChapterBean)list.get(0)).getLectureList());
            catalogAdapter.setNoPlayer(true);
            catalogAdapter.setItemClickListener(new RecyclerClickTypeListener() {
                @Override
                public void recyclerItemClick(int currentType, int position) {
                    if (BaseSp.getInstance().isTeacherCcPlan()){
                        // The lecture is looked up by its row position in the first chapter's
                        // lecture list.
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"),getArguments().getString("goodsName"),((ChapterBean)list.get(0)).getLectureList().get(position).getLectureId(),true);
                    }else {
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"), getArguments().getString("goodsName"), cwCourseId, ((ChapterBean)list.get(0)).getLectureList().get(position).getLectureId());
                    }
                }

                @Override
                public void clickPosition(int type, LectureBean lectureBean) {

                }
            });
            recyclerView.setAdapter(catalogAdapter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment_courseinfobyclass;
    }

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    protected CourseInfoByClassPresenter initPresenter() {
        return new CourseInfoByClassPresenter(OkHttpUtils.getRetrofit().create(TeacherService.class));
    }

    @Override
    public void showLoading() {
        // The full-screen loader appears only while no chapters are loaded, so a refresh keeps the
        // current list visible.
        if (chapterList == null || chapterList.size() <= 0) {
            super.showLoading();
        }
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // Stops the pull-to-refresh header whenever the base class hides its loading state.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNetError(String errorMsg) {
        // With a list already shown, a failed refresh only shows a toast and keeps the old
        // content.
        if (list != null && list.size() > 0) {
            showToast(errorMsg);
        } else {
            super.showNetError(errorMsg);
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retry goes through autoRefresh, so it takes the same path as a pull.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        // String concatenation turns a null cwCourseId into the text "null" instead of passing
        // null.
        mPresenter.getData("" + cwCourseId);
    }
}
