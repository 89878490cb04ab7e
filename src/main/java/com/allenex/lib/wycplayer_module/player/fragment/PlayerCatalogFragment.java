/*
 * Shows the course catalog inside PlayerActivity and keeps the highlighted lecture in step with
 * playback. initView copies the course and lecture ids from the host activity, initData asks the
 * presenter to load the catalog, and the presenter hands the result to setCourseBean. That method
 * records on the activity whether the course has chapters and builds either an expandable chapter
 * adapter or a flat lecture adapter. It then starts the chosen lecture and scrolls to it. Item
 * clicks and setCurrentLecture(String) route playback through playerActivity.playItemLecture,
 * while the other setCurrentLecture overloads only restyle the current row.
 */
package com.allenex.lib.wycplayer_module.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.adapter.CatalogAdapter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerCatalogAdapter;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;

import java.util.List;

public class PlayerCatalogFragment extends BaseMvpFragment<PlayerCatalogFragmentPresenter, PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView> implements PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView, RecyclerClickTypeListener {
    private RecyclerView catalog_rv;
    /**
     * Set from the loaded course, or from cwCourseId when the course has none.
     */
    public String ccCourseId;
    private List<MultiItemEntity> chaptureList;
    public String courseName = "";
    private String cwCourseId;
    private CatalogAdapter catalogAdapter;
    private PlayerCatalogAdapter playerCatalogAdapter;
    private String lectureId;
    private CourseBean courseBean;
    private PlayerActivity playerActivity;

    public static PlayerCatalogFragment getInstance() {
        PlayerCatalogFragment playerCatalogFragment = new PlayerCatalogFragment();
        Bundle bundle = new Bundle();
        playerCatalogFragment.setArguments(bundle);
        return playerCatalogFragment;
    }
    public String getCcCourseId (){
        return ccCourseId;
    }
    /**
     * Never returns null; it falls back to an empty string.
     */
    public String getCourseName (){
        if(courseName ==null){
            return "";
        }
        else {
            return courseName;
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player_catalog_fragment;
    }

    @Override
    public void initView() {
        // The cast requires the host to be a PlayerActivity. The ids fall back to empty strings
        // when the fragment is not attached.
        playerActivity = (PlayerActivity) getActivity();
        cwCourseId = playerActivity != null ? playerActivity.cwCourseId : "";
        lectureId = playerActivity != null ? playerActivity.lectureId : "";
        catalog_rv = mView.findViewById(R.id.catalog_rv);
        catalog_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyViewLayout(mView.findViewById(R.id.player_cv));
    }

    @Override
    public void initData() {
        mPresenter.getData(cwCourseId);
    }
    @Nullable
    @Override
    protected PlayerCatalogFragmentPresenter initPresenter() {
        return new PlayerCatalogFragmentPresenter(BaseSp.getInstance(), PlayerProviderImp.getInstance().getApiService(),cwCourseId);
    }

    /**
     * Called with the loaded course. chaptureList must hold at least one entry, with a ChapterBean
     * first when the course has no chapters, because initAdapter reads that entry's lecture list.
     */
    @Override
    public void setCourseBean(CourseBean  courseBean,List<MultiItemEntity>  chaptureList) {
        this.courseBean = courseBean;
        this.chaptureList = chaptureList;
        courseName = courseBean.getCourseName();
        if (!StringUtil.isEmpty(courseBean.getCcCourseId())) {
            ccCourseId = courseBean.getCcCourseId();
        } else {
            ccCourseId = cwCourseId;
        }
        // Must come before initAdapter, which picks the adapter type from this flag.
        playerActivity.setContainChapter(courseBean.getIsHaveChapter() == 1);
        playerActivity.setCourseList(chaptureList);
        initAdapter();
        // A lecture id supplied by the activity replaces the course's own last-listened id, so
        // getLastPlayLecture picks that lecture.
        if (lectureId != null) {
            courseBean.setLastListenLectureId(lectureId);
        }

        LectureBean lectureBean = PlayUtils.getLastPlayLecture(courseBean);
        int mainPosition = lectureBean.getMainPosition();
        // Playback and highlighting start only when the course has at least one chapter entry; the
        // scroll below runs either way.
        if (courseBean.getChapterList().size() > 0) {
            playerActivity.playItemLecture(lectureBean);
            if (playerActivity.isContainChapter) {
                playerCatalogAdapter.setPlayingLecture(lectureBean);
                expandPositionCollpseAll(mainPosition);
            }else {
                catalogAdapter.setCurrentCourse(lectureBean);
            }
        }

        //滚动到正在播放的讲次
        int playingPosition = PlayUtils.getPlayingLecturePosition(chaptureList, lectureBean.getLectureId(), playerActivity.isContainChapter);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) catalog_rv.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(playingPosition, 0);

    }

    @Override
    public Context getAPPContext() {
        return getActivity();
    }

    @Override
    public boolean isNewType() {
        return playerActivity.isNewType();
    }

    @Override
    public void hideOtherLoading() {

    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getData(cwCourseId);
    }
    /**
     * The first call creates and attaches the adapter over the current list. Later calls only call
     * notifyDataSetChanged on the existing adapter, without passing it a list. In flat mode, only
     * the first chapter's lectures are shown.
     */
    public void initAdapter(){
        if (playerActivity.isContainChapter) {
            if (playerCatalogAdapter == null) {
                playerCatalogAdapter = new PlayerCatalogAdapter(chaptureList);
                playerCatalogAdapter.setItemClick(this);
                playerCatalogAdapter.setIsFullScreen(false);
                catalog_rv.setAdapter(playerCatalogAdapter);
            } else {
                playerCatalogAdapter.notifyDataSetChanged();
            }
        } else {
            if (catalogAdapter == null) {
                catalogAdapter = new CatalogAdapter(((ChapterBean)chaptureList.get(0)).getLectureList());
                catalogAdapter.setItemClickListener(this);
                catalog_rv.setAdapter(catalogAdapter);
            } else {
                catalogAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Expands only the entry at position, offset by the header count because adapter positions
     * include header rows. Other entries are not touched, and an out-of-range position expands
     * nothing.
     */
    private void expandPositionCollpseAll(int position) {
        for (int i = 0; i < chaptureList.size(); i++) {
            if (i == position) {
                playerCatalogAdapter.expand(playerCatalogAdapter.getHeaderLayoutCount() + i, false, false);
            }
        }

    }

    /**
     * 点击播放对应讲次
     *
     * @param type
     * @param bean
     */
    @Override
    public void clickPosition(int type, LectureBean bean) {
        playerActivity.playItemLecture(bean);
    }

    @Override
    public void recyclerItemClick(int type, int itemPosition) {
        // Flat mode only: itemPosition indexes straight into the first chapter's lecture list, the
        // same list catalogAdapter was built from.
        playerActivity.playItemLecture(((ChapterBean)chaptureList.get(0)).getLectureList().get(itemPosition));
    }


    /**
     * 设置当前课程播放样式
     *
     * @param playInfoBean
     */
    public void setCurrentLecture(PlayInfoBean playInfoBean) {
        // Does nothing until the activity is attached and at least one adapter exists.
        if (playInfoBean == null || playerActivity == null) {
            return;
        }
        if (playerCatalogAdapter == null && catalogAdapter == null) {
            return;
        }
        // Chapter mode updates the expandable adapter; otherwise the flat adapter is used, and if
        // that one is also missing, nothing happens.
        if (playerActivity.isContainChapter && playerCatalogAdapter != null) {
            playerCatalogAdapter.setPlayInfoBean(playInfoBean);
        } else {
            if (catalogAdapter == null) {
                return;
            }
            catalogAdapter.setCurrentPlayInfo(playInfoBean);
        }

    }

    /**
     * Same routing as the PlayInfoBean overload, but marks the row from a LectureBean.
     */
    public void setCurrentLecture(LectureBean lectureBean) {
        if (lectureBean == null || playerActivity == null) {
            return;
        }
        if (playerCatalogAdapter == null && catalogAdapter == null) {
            return;
        }
        if (playerActivity.isContainChapter && playerCatalogAdapter != null) {
            playerCatalogAdapter.setPlayingLecture(lectureBean);
        } else {
            if (catalogAdapter == null) {
                return;
            }
            catalogAdapter.setCurrentCourse(lectureBean);
        }
    }

    /**
     * Ignored until setCourseBean has stored a course. Overwrites the course's last-listened id so
     * getLastPlayLecture resolves the lecture, then highlights it and starts playing it.
     */
    public void setCurrentLecture(String lectureId) {
        if (courseBean == null) {
            return;
        }
        courseBean.setLastListenLectureId(lectureId);
        LectureBean lectureBean = PlayUtils.getLastPlayLecture(courseBean);
        setCurrentLecture(lectureBean);
        playerActivity.playItemLecture(lectureBean);
    }

}
