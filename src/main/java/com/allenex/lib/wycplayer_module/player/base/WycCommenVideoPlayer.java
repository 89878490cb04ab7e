/*
 * Adds chapter and lecture navigation to StandardWycVideoPlayer: a list of MultiItemEntity entries
 * is held, and a lecture is chosen either by index into the first entry's lecture list or by a
 * PlayInfoBean. The setUp overloads resolve the lecture's play URL and title and pass them to the
 * base setUp, and the playChoosed methods reset state, call setUp and start playback. When a
 * lecture ends, onAutoCompletion asks PlayUtils for the next lecture and hands it to
 * recyclerClickTypeListener. cloneParams and startWindowFullscreen copy the list, position,
 * PlayInfoBean and handout fragment into the full-screen player so both views show the same
 * lecture.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

//带章节目录
public class WycCommenVideoPlayer extends StandardWycVideoPlayer {
    //多讲列表
    protected List<MultiItemEntity> mUriList = new ArrayList<>();

    public WycCommenVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public WycCommenVideoPlayer(Context context) {
        super(context);
    }

    public WycCommenVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, int position) {
        return setUp(uriList, cacheWithPlay, position, null, new HashMap<String, String>());
    }

    public boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, int position, File cachePath) {
        return setUp(uriList, cacheWithPlay, position, cachePath, new HashMap<String, String>());
    }

    public boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, int position, File cachePath, Map<String, String> mapHeadData) {
        // Every public overload ends here with changeState true, a null cache path and an empty
        // header map unless those are given.
        return setUp(uriList, cacheWithPlay, position, cachePath, mapHeadData, true);
    }

    protected boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, int position, File cachePath, Map<String, String> mapHeadData, boolean changeState) {
        this.mUriList = uriList;
        this.mPlayPosition = position;
        this.mMapHeadData = mapHeadData;
        // The first list entry must be a ChapterBean and position must be a valid index into its
        // lecture list, or the cast or get throws.
        ChapterBean onePart=((ChapterBean)uriList.get(0));
        LectureBean oneCourse = onePart.getLectureList().get(this.mPlayPosition);
        // The online URL gets a "file:/" prefix and the lecture name becomes the title; the base
        // setUp result is returned after the title view is updated.
        boolean set = setUp("file:/"+PlayUtils.getOnlinePlayUrl(oneCourse), cacheWithPlay, cachePath, oneCourse.getLectureName(), changeState);
        //UI显示
        if(!TextUtils.isEmpty(oneCourse.getLectureName())) {
            mTitleTextView.setText(oneCourse.getLectureName());
        }
        return set;
    }

    protected boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, PlayInfoBean playInfoBean, File cachePath, Map<String, String> mapHeadData, boolean changeState) {
        this.mPlayInfoBean = playInfoBean;
        this.mUriList = uriList;
        this.mMapHeadData = mapHeadData;
        // Unlike the index variant, the URL from PlayUtils.getFinalPlayUrl is used as returned and
        // mPlayPosition is left untouched.
        boolean set = setUp(PlayUtils.getFinalPlayUrl(playInfoBean), cacheWithPlay, cachePath, playInfoBean.getLectureName(), changeState);
        //UI显示
        if(!TextUtils.isEmpty(playInfoBean.getLectureName())) {
            mTitleTextView.setText(playInfoBean.getLectureName());
        }
        return set;
    }

    @Override
    protected void cloneParams(WycBaseVideoPlayer from, WycBaseVideoPlayer to) {
        // The casts require both players to be WycCommenVideoPlayer; the list and objects are
        // shared by reference, so the two views point at the same lecture data.
        super.cloneParams(from, to);
        ((WycCommenVideoPlayer) to).mPlayPosition = ((WycCommenVideoPlayer) from).mPlayPosition;
        ((WycCommenVideoPlayer) to).mPlayInfoBean = ((WycCommenVideoPlayer) from).mPlayInfoBean;
        ((WycCommenVideoPlayer) to).handoutFragment = ((WycCommenVideoPlayer) from).handoutFragment;
        ((WycCommenVideoPlayer) to).mUriList = ((WycCommenVideoPlayer) from).mUriList;
        ((WycCommenVideoPlayer) to).isContainChapter=((WycCommenVideoPlayer) from).isContainChapter;
    }

    /**
     * 启动全屏幕播放
     */
    @Override
    public WycBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        WycBaseVideoPlayer local = super.startWindowFullscreen(context, actionBar, statusBar);
        if (local != null) {
            // The title is read from mPlayInfoBean, so this path expects a PlayInfoBean to have
            // been set by the PlayInfoBean setUp or playChoosed.
            WycCommenVideoPlayer localPlayer = (WycCommenVideoPlayer) local;
            //UI显示
            if(!TextUtils.isEmpty(mPlayInfoBean.getLectureName())) {
                localPlayer.mTitleTextView.setText(mPlayInfoBean.getLectureName());
            }
            //传递章节
            localPlayer.setCourseList(mUriList,isContainChapter);
        }
        return local;
    }

    /**
     * 恢复成正常播放
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, WycVideoPlayer gsyVideoPlayer) {
        //UI显示
        if(gsyVideoPlayer!=null&&!TextUtils.isEmpty(mPlayInfoBean.getLectureName())) {
            mTitleTextView.setText(mPlayInfoBean.getLectureName());
        }
        // The title is restored before the superclass moves the player back into the normal
        // layout.
        super.resolveNormalVideoShow(oldF,vp,gsyVideoPlayer);
    }

    //播放完毕
    @Override
    public void onCompletion() {
        // The comparison is between a lecture index and the count of list entries; with one
        // chapter and position 0, 0 < 1 holds and the base completion is skipped.
        if(mPlayPosition<mUriList.size()) return;//一讲结束时调用
        super.onCompletion();
    }
    @Override
    public void onAutoCompletion() {
        // A stream ending early is treated as an error: with duration 600000 and mPlayRate 95 the
        // cut-off is 570000, so ending at 300000 releases the player, sets 300000 as the
        // seek-on-start point and shows the error state.
        if(mOriginUrl.contains("m3u8")&&getCurrentPositionWhenPlaying()<getDuration()*mPlayRate/100) {
            long currentTime=getCurrentPositionWhenPlaying();
            getGSYVideoManager().releaseMediaPlayer();
            setSeekOnStart(currentTime);
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        // If there is no next lecture, playNext returns false and the default completion handling
        // runs.
        if (playNext()) return;//一讲结束时调用
        super.onAutoCompletion();
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        // When switching lectures after something has played, the loading indicator is shown and
        // its animation is started if it is an ENDownloadView.
        if(mHadPlay&&mPlayPosition<mUriList.size()) {
            //加载动画
            setViewShowState(mLoadingProgressBar, VISIBLE);
            //判断加载类型
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }
    @Override
    public void onPrepared(){
        super.onPrepared();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // In the same lecture-switch case the idle screen is replaced by a loading-only view: the
        // thumbnail, controls, start button and lock are hidden.
        if(mHadPlay&&mPlayPosition<mUriList.size()) {
            setViewShowState(mThumbImageViewLayout, GONE);
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, GONE);
            setViewShowState(mLoadingProgressBar, VISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
            //判断加载类型
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    //一讲结束时调用
    public boolean playNext() {
        // The next lecture is found from the list and the current PlayInfoBean; null means the
        // whole course is finished.
        LectureBean oneCourse = PlayUtils.getNextLecture(mUriList, mPlayInfoBean);
        if (oneCourse == null)  return false;//全课结束时调用


        // This method only pauses and updates the title. Loading the next lecture is left to the
        // listener that receives PLAY_NEXT.
        onVideoPause();
        if (recyclerClickTypeListener != null) {
            recyclerClickTypeListener.clickPosition(PlayerButonType.PLAY_NEXT, oneCourse);
        }
        //UI显示
        if (!TextUtils.isEmpty(oneCourse.getLectureName())) {
            mTitleTextView.setText(oneCourse.getLectureName());
        }
        // The Wi-Fi tip is enabled again so it can be shown for the next lecture.
        setNeedShowWifiTip(true);
        return true;
    }
    //重播
    @Override
    public void replay() {
        super.replay();
        if (recyclerClickTypeListener != null) {
            // After the base replay, the listener is told PLAYER_ERROR with index 0.
            recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAYER_ERROR, 0);
        }
    }
    //切换课程,讲次
    public void playChoosed(int position, List<MultiItemEntity> uriList) {
        // The given list is used only when none is held yet; otherwise the stored mUriList stays
        // and position indexes its first chapter's lectures.
        this.mPlayPosition = position;

        //记录课程章节
        if (this.mUriList == null || this.mUriList.size() < 1)
            this.mUriList = uriList;
        LectureBean oneCourse = ((ChapterBean) this.mUriList.get(0)).getLectureList().get(this.mPlayPosition);
        mSaveChangeViewTIme = 0;
        setUp(this.mUriList, mCache, this.mPlayPosition, null, mMapHeadData, false);
        //UI显示
        if(!TextUtils.isEmpty(oneCourse.getLectureName())) {
            mTitleTextView.setText(oneCourse.getLectureName());
        }
        // Playback starts only after setUp has installed the new URL and title.
        startPlayLogic();
    }

    //切换课程,讲次
    public void playChoosed(List<MultiItemEntity> uriList,PlayInfoBean playInfoBean, PlayerHandOutFragment handoutFragment) {
        //记录课程列表
        if (this.mUriList == null || this.mUriList.size() < 1)
            this.mUriList = uriList;
        mSaveChangeViewTIme = 0;
        // The saved change time and current position are reset so values from the previous lecture
        // are not carried over.
        mCurrentPosition=0;
        this.mPlayInfoBean = playInfoBean;
        this.handoutFragment=handoutFragment;
        setUp(this.mUriList, mCache, playInfoBean, null, mMapHeadData, false);
        //UI显示
        if(!TextUtils.isEmpty(playInfoBean.getLectureName())) {
            mTitleTextView.setText(playInfoBean.getLectureName());
        }
        // The seek point is set before startPlayLogic so playback resumes at the lecture's last
        // listened time.
        setSeekOnStart(playInfoBean.getLastListenTime());
        startPlayLogic();
        adapterNotify();
    }
}
