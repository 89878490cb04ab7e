/*
 * Hosts course video playback as the view half of PlayerPresenter. It turns player button and list
 * callbacks into presenter calls, and keeps the catalog, the chosen lecture and the handout
 * position in step. Playing a lecture runs playItemLecture, then the presenter's
 * getPlayLectureInfo, then the playLecture callback, which hands the URL to the player. The shared
 * fields mLectureBean, courseList and playerActivityVPAdapter carry state between these steps.
 * Player access goes through getWycVideoPlayer, so inline and full-window players receive the same
 * commands.
 */
package com.allenex.lib.wycplayer_module.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.base.BasePlayerActivity;
import com.allenex.lib.wycplayer_module.player.base.WycVideoPlayer;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.utils.DialogUtils;
import com.allenex.lib.wycplayer_module.player.utils.PermissionUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;
import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;

import java.util.List;

/**
 * 详情播放界面
 */
@Route(path = "/player/player_activity")
public class PlayerActivity extends BasePlayerActivity<PlayerPresenter, PlayerContract.PlayerContractView, WycPlayer>
        implements PlayerContract.PlayerContractView {
    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * When a full-window player exists, calls go to it rather than the inline detail_player, so
     * controls act on the visible player.
     */
    @Override
    public WycPlayer getWycVideoPlayer() {
        if (detail_player.getFullWindowPlayer() != null) {
            return (WycPlayer) detail_player.getFullWindowPlayer();
        } else {
            return detail_player;
        }
    }


    /**
     * 设置课程列表数据
     * @param courseList
     */
    public void setCourseList(List<MultiItemEntity> courseList) {
        // isContainChapter is read here, so setContainChapter must run before this call for the
        // player to lay out the list correctly.
        this.courseList = courseList;
        detail_player.setCourseList(courseList, isContainChapter);
    }

    @Override
    public void onEnterFullscreen(final String url, final Object... objects) {
        super.onEnterFullscreen(url, objects);
        // The cast assumes the caller passes the full-screen player at index 1 of objects;
        // anything else throws ClassCastException.
        WycVideoPlayer player = (WycVideoPlayer) objects[1];
        //显示下标题
        player.getTitleTextView().setVisibility(View.VISIBLE);
        //显示返回键
        player.getBackButton().setVisibility(View.VISIBLE);
        //返回键图标
        player.getBackButton().setImageResource(R.mipmap.btn_back_default_bai);
        // Downloads are hidden for new-type courses and for teacher sessions.
        if (isNewType()|| BaseSp.getInstance().isTeacherIn()) {//新课程或老师不显示下载
            player.setShowDownLoad(false);
        }
    }

    @Override
    public String getCurrentLectureId() {
        // Returns null until play info has been loaded into the player.
        return getWycVideoPlayer().getPlayInfoBean() == null ? null :
                getWycVideoPlayer().getPlayInfoBean().getLectureID();
    }

    @Override
    public String getCwCourseId() {
        return cwCourseId;
    }

    @Override
    public long getCurrentPlayTime() {
        // The player position is in milliseconds and is truncated to whole seconds, for example
        // 65400 ms becomes 65.
        return getWycVideoPlayer().getCurrentPositionWhenPlaying()/1000;
    }

    @Override
    public LectureBean getCurrentLecture() {
        return mLectureBean;
    }

    @Override
    public boolean isNewType() {
        return isNewType;
    }

    @Override
    public String getCcCourseId() {
        // Returns an empty string rather than null before the adapter exists.
        return playerActivityVPAdapter == null ? "" : playerActivityVPAdapter.getCcCourseId();
    }

    /**
     * 获取当前的分集下载path
     *
     * @param lectureId
     * @return
     */
    @Override
    public String getDownloadPath(String ccCourseId, String lectureId) {
        // With no download provider this returns null; when the provider has no path for the pair
        // it returns an empty string. Callers can therefore tell "no provider" apart from "not
        // downloaded".
        if (getBaseApplication().getDownloadProvider() == null) {
            return null;
        }
        return getBaseApplication().getDownloadProvider()
                .getLectureDownloadParentPath(ccCourseId, lectureId) == null ? "" :
                getBaseApplication().getDownloadProvider()
                        .getLectureDownloadParentPath(ccCourseId, lectureId);
    }

    /**
     * 获取下载的m3u8路径
     *
     * @param lectureId
     * @return
     */
    @Override
    public String getDownloadM3u8Path(String lectureId) {
        return getBaseApplication().getDownloadProvider().getM3u8Path(lectureId);
    }

    /**
     * 获取下载讲义Url
     *
     * @param lectureId
     * @return
     */
    @Override
    public String gewDownloadHandout(String lectureId) {
        return getBaseApplication().getDownloadProvider().getHandout(lectureId);
    }

    /**
     * 获取下载cipherKey
     *
     * @param lectureId
     * @return
     */
    @Override
    public String getDownloadKey(String lectureId) {
        return getBaseApplication().getDownloadProvider().getCipherKeyVoStr(lectureId);
    }

    /**
     * 同步讲义进度
     */
    @Override
    public void synHandoutPosition() {
        // Passes the raw millisecond position, unlike getCurrentPlayTime, which reports seconds.
        setHandoutPosition(getWycVideoPlayer().getCurrentPositionWhenPlaying());
    }


    private BaseApplication getBaseApplication() {
        return ((BaseApplication) getApplication());
    }

    @Override
    public void playDownload() {
        // Navigates to the download list only when the adapter exists and knows a non-empty
        // ccCourseId.
        if (playerActivityVPAdapter != null &&
                !StringUtil.isEmpty(playerActivityVPAdapter.getCcCourseId())) {
            RouterUtils.goDownloadList(getDownloadId(), getDownloadName()
                    , playerActivityVPAdapter.getCcCourseId()
                    , playerActivityVPAdapter.getCourseName());
        }
    }

    @Nullable
    @Override
    protected PlayerPresenter initPresenter() {
        // The presenter receives the preferences singleton and the API service from the provider
        // singleton.
        return new PlayerPresenter(BaseSp.getInstance(),
                PlayerProviderImp.getInstance().getApiService());
    }


    @Override
    public void clickToCollect(int type) {
        // Dispatches on the button type; a type that matches no branch is ignored.
        if (type == PlayerButonType.PLAY_COLLECTION) {
            playCollect();
        } else if (type == PlayerButonType.PLAY_NEXT) {
            playNext();
        } else if (type == PlayerButonType.PLAY_SPEED) {
            playSpeed();
        } else if (type == PlayerButonType.PLAY_CATALAG) {
            playCatalog();
        } else if (type == PlayerButonType.PLAY_DEFINITION) {
            playDefinition();
        } else if (type == PlayerButonType.PLAY_DOWNLOAD) {
            playDownload();
        }
    }


    /**
     * 倍速播放
     */
    private void playSpeed() {
        // If a full-screen panel is already showing, this press closes it instead of opening the
        // speed panel, so the button acts as a toggle.
        if (getWycVideoPlayer().isCatalogShow()) {
            getWycVideoPlayer().hideFullScreenDialog();
        } else {
            getWycVideoPlayer().showFullScreenDialog(PlayerButonType.PLAY_SPEED);
        }
    }

    /**
     * 清晰度
     */
    private void playDefinition() {
        // This uses the same toggle rule as playSpeed, but opens the definition panel.
        if (getWycVideoPlayer().isCatalogShow()) {
            getWycVideoPlayer().hideFullScreenDialog();
        } else {
            getWycVideoPlayer().showFullScreenDialog(PlayerButonType.PLAY_DEFINITION);
        }
    }


    /**
     * 选集播放
     */
    private void playCatalog() {
        if (getWycVideoPlayer().isCatalogShow()) {
            //隐藏目录
            getWycVideoPlayer().hideCateLog();
        } else {
            getWycVideoPlayer().showCatalog();
        }
    }

    /**
     * 收藏
     */
    private void playCollect() {
        mPresenter.collectLecture();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the player is still reachable.
        getWycVideoPlayer().destroyWebView();
        super.onDestroy();
    }

    /**
     * 下一小节
     */
    private void playNext() {
        // playNext on the current player returns false when there is no next lecture, and that
        // case shows the end-of-list message.
        if (!((WycPlayer) detail_player.getCurrentPlayer()).playNext()) {
            showMsg(getResources().getString(R.string.player_end));
        }
    }

    /**
     * 播放第一章中指定位置的小节
     *
     * @param position
     */
    private void playCourse(int position) {
        // The first courseList entry is always cast to ChapterBean, so catalog positions index
        // only the first chapter's lecture list.
        playItemLecture(((ChapterBean) courseList.get(0)).getLectureList().get(position));
    }

    @Override
    public void recyclerItemClick(int type, int position) {
        // The progress record is written before playCourse replaces mLectureBean, so the record
        // still belongs to the lecture that was playing.
        if (type == PlayerButonType.RV_TYPE_CATALOG) {//目录-播放
            getWycVideoPlayer().hideCateLog();
            getWycVideoPlayer().showPlayerLoading();
            addReportDB();//设置字段
            playCourse(position);
        } else if (type == PlayerButonType.PLAYER_DEFINITION) {//清晰度
            // The chosen definition index is saved first, and getDefinitionType reads it back when
            // the presenter reloads the current play info.
            PlayerSp.getInstance().setPlayerDefinition(position);
            mPresenter.initSecret(getWycVideoPlayer().getPlayInfoBean(), true, false);
        } else if (type == PlayerButonType.PLAY_IS_SMALL) {
            if (playerActivityVPAdapter != null) {
                //设置播放的课程
                setCurrentLecture(getWycVideoPlayer().getPlayInfoBean());
            }

        } else if (type == PlayerButonType.PLAY_SEEK_BAR) {
            setHandoutPosition(position); /*切换讲义位置*/
        } else if (type == PlayerButonType.PLAYER_BACK) {
            onBackPressed();
        } else if (type == PlayerButonType.PLAYER_ERROR) {//播放出错后重新播放
            // The report is uploaded first. An empty catalog asks the adapter to restart. If the
            // same lecture is still loaded, the player resumes; otherwise mLectureBean is played
            // again from scratch.
            addReportAndUpload();
            if (courseList.size() == 0) {
                if (playerActivityVPAdapter != null) {
                    playerActivityVPAdapter.setCurrentPlayRestart();
                }
            } else if (getWycVideoPlayer().getPlayInfoBean() != null
                    && mLectureBean.getLectureId().equals(getWycVideoPlayer().getPlayInfoBean().getLectureID())) {
                getWycVideoPlayer().onErrorContinuePlay();
            } else {
                playItemLecture(mLectureBean);
            }
        } else if (type == PlayerButonType.PLAYER_HANDOUT_CHANGE_POSITION) {
            setHandoutPosition(position); /*切换讲义位置*/
        }
    }


    @Override
    public void clickPosition(int type, LectureBean bean) {
        // Progress is recorded before switching lectures. PLAY_NEXT also highlights the new
        // lecture in the adapter, while other types show loading and close the catalog.
        addReportDB();//设置字段
        if (type == PlayerButonType.PLAY_NEXT) {
            playItemLecture(bean);
            setCurrentLecture(bean);
        } else {
            getWycVideoPlayer().showPlayerLoading();
            getWycVideoPlayer().hideCateLog();
            playItemLecture(bean);
        }
    }


    /**
     * 设置播放
     *
     * @param bean
     */
    @Override
    public void playLecture(PlayInfoBean bean, boolean isNewDefinition) {
        // Moving to a different lecture re-enables the non-wifi warning; replaying the same
        // lecture does not.
        if (getWycVideoPlayer().getPlayInfoBean() != null && !bean.getLectureID()
                .equals(getWycVideoPlayer().getPlayInfoBean().getLectureID())) {
            //切换了小节，重新提示非wifi
            getWycVideoPlayer().setNeedShowWifiTip(true);
        }
        /*记录同步讲义位置*/
        setHandoutPosition(mLectureBean.getLectureListenTime() * 1000);
        // A definition change only swaps the URL. Otherwise playChoosed receives the catalog and
        // the handout fragment to start the lecture.
        if (isNewDefinition) {
            getWycVideoPlayer().playNewDefinition(PlayUtils.getFinalPlayUrl(bean));
        } else {
            getWycVideoPlayer().playChoosed(courseList, bean, playerHandOutFragment);
        }
    }

    public void setPlayIstart() {
    }

    /**
     * 设置讲义播放位置
     *
     * @param position
     */
    public void setHandoutPosition(long position) {
        // Both the adapter and the player receive the position, each null-checked, so the handout
        // follows the video in either screen mode.
        if (playerActivityVPAdapter != null) {
            playerActivityVPAdapter.setHandoutPosition(position);
        }
        if (getWycVideoPlayer() != null) {
            getWycVideoPlayer().setHandoutPosition(position);//设置讲义播放位置
        }
    }


    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }


    @Override
    public void hideOtherLoading() {
    }


    @Override
    public void showMsg(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void setPlayInfoBean(PlayInfoBean playInfoBean) {
        //设置收藏功能
        getWycVideoPlayer().setCollectStatus(playInfoBean.getIsCollection() == 1);
        setLectureHandoutUrl(playInfoBean.getHandOut());//讲义地址
    }

    /**
     * 课程收藏情况
     *
     * @param code
     */
    @Override
    public void changCollectionStatus(int code) {
        // A code of 1 means the lecture is now collected; any other value is treated as a
        // successful cancel.
        getWycVideoPlayer().setCollectStatus(code == 1);
        if (code == 1) {
            showMsg(getString(R.string.collect_success));
        } else {
            showMsg(getString(R.string.collect_cancel_success));
        }
    }

    @Override
    public void initData() {//初始化数据
    }

    /**
     * 获取清晰度类型
     * @return
     */
    @Override
    public int getDefinitionType() {
        // Reads the index saved when the user picked a definition in recyclerItemClick.
        return PlayerSp.getInstance().getPlayerDefinition();
    }

    /**
     * 开始播放当前的播放源
     * 每次都需要处理记录时间等信息
     */
    public void playItemLecture(LectureBean lectureBean) {
        // The field is assigned first because getPlayInfoByLectureBean reads mLectureBean rather
        // than this parameter.
        mLectureBean = lectureBean;
        lectureId = mLectureBean.getLectureId();
        getWycVideoPlayer().showPlayerLoading();
        showLectureInfo(lectureBean);
        getPlayInfoByLectureBean();
    }

    /**
     * 获取播放信息并上传播放记录
     */
    private void getPlayInfoByLectureBean() {
        // The play info request and the record upload are started back to back; neither waits for
        // the other.
        mPresenter.getPlayLectureInfo(mLectureBean.getLectureId(), mLectureBean);//获取播放信息
        uploadLectureRecord();
    }


    private void showLectureInfo(LectureBean lectureBean) {
        player_course_name_tv.setText(lectureBean.getLectureName());
    }


    /**
     * 设置当前播放位置
     *
     * @param playInfoBean
     */

    public void setCurrentLecture(final PlayInfoBean playInfoBean) {
        // Does nothing until the adapter exists.
        if (playerActivityVPAdapter == null) {
            return;
        }
        playerActivityVPAdapter.setCurrentPlayLecture(playInfoBean);
    }

    /**
     * 设置当前播放位置
     *
     * @param lectureBean
     */

    public void setCurrentLecture(final LectureBean lectureBean) {
        if (playerActivityVPAdapter == null) {
            return;
        }
        playerActivityVPAdapter.setCurrentPlayLecture(lectureBean);
    }

    public void setContainChapter(boolean isContainChapter) {
        this.isContainChapter = isContainChapter;
    }

    /**
     * 设置讲义地址
     *
     * @param lectureHandoutUrl
     */
    public void setLectureHandoutUrl(String lectureHandoutUrl) {
        if (playerActivityVPAdapter == null) {
            return;
        }
        playerActivityVPAdapter.setHandoutUrl(lectureHandoutUrl);
    }

    public void seekToPosition(long position) {
        getWycVideoPlayer().seekTo(position);
    }

    public void playPause() {
        getWycVideoPlayer().onVideoPause();
    }

    public void playStart() {
        getWycVideoPlayer().startPlayLogic();
    }

    @Override
    public void showToast(String msg) {
        // The message is followed by setErrorUrl, which puts the player into its error state so
        // the user can trigger PLAYER_ERROR to retry.
        hideOtherLoading();
        showMsg(msg);
        showPlayerError();
    }

    public void showPlayerError() {
        getWycVideoPlayer().setErrorUrl();
    }

    /**
     * 权限申请返回回来调用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 321 is handled. A granted first result resumes fetching play info for
        // mLectureBean; an empty or denied result opens the app settings.
        if (requestCode == 321) {
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                //获取完权限之后开始播放
                getPlayInfoByLectureBean();
            } else {
                // 没有获取到权限，跳转到设置
                PermissionUtils.goToAppSetting(this);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any open dialog is closed and the new intent is stored, so getIntent returns the new
        // extras. Its lectureId extra then selects the lecture in the adapter, which must already
        // exist.
        super.onNewIntent(intent);
        if (DialogUtils.dialogIsShow()) {
            DialogUtils.destroyDialog();
        }
        setIntent(intent);
        String lectureId = getIntent().getStringExtra("lectureId");
        playerActivityVPAdapter.setCurrentPlayLecture(lectureId);
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }
}
