/*
 * Keeps one player view's source, settings and state, and drives playback through the
 * GSYVideoManager singleton, which reports back only to the one player set as its listener. setUp
 * stores the source, and startPlayLogic prepares it and makes this player the listener. The
 * manager's callbacks then move mCurrentState through preparing, playing, complete or error; each
 * state is shown by the subclass's setStateAndUi and passed on to the VideoAllCallBack. Pause,
 * resume, seek and release act only while this player is the listener. For the full window, a new
 * instance of the same class is added to the activity's content view under a fixed id; it takes
 * the copied fields and the listener, and hands both back when it is removed.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.lib.wycplayer_module.player.listener.PlayerClickTyepListener;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.PlayerUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the player views: the source and its play state on the app's one media player
 * (GSYVideoManager), the settings the screen makes, and the full-window copy of the player.
 */
public abstract class WycBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Told when the lock button is pressed, with the new lock state.
     */
    public interface LockClickListener {
        void onClick(View view, boolean lock);
    }

    protected Context mContext;
    /**
     * Starts at -1, which matches none of the constants, so a player built in code is in no state
     * until setUp or prepareVideo sets one.
     */
    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    /**
     * Request headers passed to the manager on prepare; cloneParams hands over this same map
     * object, so a copy and its origin share it.
     */
    protected Map<String, String> mMapHeadData = new HashMap<>();
    /**
     * Position (ms) to jump to once prepared. Only values above 0 seek, and onPrepared sets it to
     * 0 afterwards, so a later prepare does not seek unless it is set again.
     */
    protected long mSeekOnStart = -1;
    /**
     * The position (ms) where playback last stood when it was paused or stopped.
     */
    protected long mCurrentPosition;
    /**
     * Playback rate handed to the manager on each prepare, so a speed chosen before playing still
     * applies.
     */
    protected float mSpeed = 1;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mThumbPlay;
    protected boolean mRotateViewAuto = true;
    protected boolean mFullHideActionBar;
    protected boolean mFullHideStatusBar;
    protected boolean mNeedLockFull;
    protected boolean mAutoFullWithSize;
    protected boolean mShowDownLoad = true;
    protected int mEnlargeImageRes;
    protected VideoAllCallBack mVideoAllCallBack;
    protected PlayerClickTyepListener playerClickTyepListener;
    protected RecyclerClickTypeListener recyclerClickTypeListener;
    protected LockClickListener mLockClickListener;
    protected PlayerUtils mPlayerUtils;
    /**
     * In a full-window copy: the player it was made from.
     */
    protected WycBaseVideoPlayer mSmallPlayer;

    /**
     * The flag is stored before init runs, so a subclass's init can already read it.
     */
    public WycBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public WycBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public WycBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from each constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected void init(Context context) {
        mContext = context;
    }

    /**
     * A player from a layout starts in the normal state.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public abstract int getLayoutId();

    public abstract ImageView getBackButton();

    public abstract ImageView getFullscreenButton();

    public abstract TextView getTitleTextView();

    protected abstract void setStateAndUi(int state);

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, title, true);
    }

    /**
     * Stores the source without touching the manager; with changeState false the shown state is
     * left as it is. It returns true on every path.
     */
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        mUrl = url;
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (changeState) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    /**
     * This player becomes the manager's listener before preparing, so the prepared, error and
     * completion callbacks come here. The state becomes preparing after prepare is called, and
     * onPrepared starts playback only in that state.
     */
    protected void prepareVideo() {
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().prepare(mUrl, mMapHeadData, mSpeed);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onPrepared() {
        // A prepared callback that arrives in any other state is ignored, and playback is not
        // started.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
        }
        // Reset even when no seek was made (from -1 to 0), so the start seek applies once only.
        mSeekOnStart = 0;
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        // The saved position is cleared, and the manager's player is released only after the
        // callback has been told of the completion.
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        getGSYVideoManager().releaseMediaPlayer();
    }

    /**
     * The source was stopped (release).
     */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    /**
     * Acts only while this player is playing and is the listener. The position is read after the
     * pause, so mCurrentPosition holds where playback stopped.
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            getGSYVideoManager().pause();
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        // Resumes the paused source without preparing it again; a player in any other state, or
        // one that is not the listener, does nothing.
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Stops this player's source.
     */
    public void release() {
        // The saved position is cleared even when another player holds the manager. Only the
        // listener releases the media player, drops itself as listener and goes back to normal, so
        // one player cannot stop another's source.
        mCurrentPosition = 0;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
            onCompletion();
        }
    }

    /**
     * Plays the current source again after an error.
     */
    public void replay() {
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    public void seekTo(long time) {
        // Only a playing or paused source is moved, but the time is recorded in any case: after
        // seekTo(30000) while preparing, mCurrentPosition reads 30000.
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && isCurrentMediaListener()) {
            getGSYVideoManager().seekTo(time);
        }
        mCurrentPosition = time;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /**
     * The position (ms) while playing or paused, and while loading shows over the source still
     * held (the lecture being left, until the next one is prepared); otherwise 0.
     */
    public int getCurrentPositionWhenPlaying() {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PREPAREING) && isCurrentMediaListener()) {
            // Milliseconds fit an int up to about 2147483 seconds, roughly 24 days, so the cast
            // keeps any usual length.
            return (int) getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        // Returns 0 while another player holds the manager, as the position getter does.
        return isCurrentMediaListener() ? (int) getGSYVideoManager().getDuration() : 0;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // Stored for the next prepare even when this player is not the listener; the live source
        // changes only when it is.
        mSpeed = speed;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setSpeed(speed);
        }
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /**
     * The manager is one shared instance with one listener, so this is the test every playback
     * call uses to tell whether the held source belongs to this player.
     */
    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    // ---------------- full window ----------------

    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    private ViewGroup getViewGroup() {
        // Casts the context, so the player must be created with an Activity; the full-window copy
        // lives in that activity's content view.
        return ((Activity) getContext()).findViewById(android.R.id.content);
    }

    /**
     * The full-window copy of this player, or null.
     */
    public WycVideoPlayer getFullWindowPlayer() {
        return getViewGroup().findViewById(getFullId());
    }

    /**
     * The player that shows now: the full-window copy when there is one.
     */
    public WycVideoPlayer getCurrentPlayer() {
        WycVideoPlayer full = getFullWindowPlayer();
        // Lets callers act on the player the user sees without knowing whether the full window is
        // open.
        return full != null ? full : (WycVideoPlayer) this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * Shows a copy of this player over the whole window; it takes over the source.
     */
    public WycBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Bars are hidden before the copy is built; the flags passed here, not the stored
        // mFullHide fields, choose which bars.
        hideBars(context, actionBar, statusBar, true);
        ViewGroup vp = getViewGroup();
        View old = vp.findViewById(getFullId());
        // An earlier copy is removed first, so at most one view carries the full-window id.
        if (old != null) {
            vp.removeView(old);
        }
        WycBaseVideoPlayer full;
        try {
            // The copy is a new instance of the runtime class, so every subclass needs a public
            // one-argument Context constructor; without one this throws IllegalStateException.
            full = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(getFullId());
        // Set after construction, so the copy's init ran with the flag still false.
        full.mIfCurrentIsFullscreen = true;
        full.mSmallPlayer = this;
        cloneParams(this, full);
        vp.addView(full, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // setUp puts the copy in the normal state, and the next line then gives it this player's
        // state; in the reverse order the copy would be left normal.
        full.setUp(mOriginUrl, mCache, mCachePath, mTitle);
        full.setStateAndUi(mCurrentState);
        // The source moves to the copy only if this player held it, so the copy of a player that
        // never played has no listener role.
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setListener(full);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Takes the full-window copy away and hands the source back to the player it was made from.
     */
    protected void clearFullscreenLayout() {
        ViewGroup vp = getViewGroup();
        View full = vp.findViewById(getFullId());
        // Nothing to do when no copy is showing.
        if (full == null) {
            return;
        }
        WycVideoPlayer fullPlayer = (WycVideoPlayer) full;
        WycBaseVideoPlayer small = fullPlayer.mSmallPlayer;
        // Bars are shown again according to the stored flags of the player this runs on, which a
        // copy got from cloneParams.
        hideBars(getContext(), mFullHideActionBar, mFullHideStatusBar, false);
        vp.removeView(full);
        if (small != null) {
            // A copy without mSmallPlayer is only removed, and nothing takes its state back.
            small.resolveNormalVideoShow(full, vp, fullPlayer);
        }
    }

    /**
     * Takes the state back from the full-window copy gsyVideoPlayer (null when there was none).
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, WycVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            // Fields are copied back first, so a position, speed or start seek set in the full
            // window carries over. setUp then resets the state to normal before the copy's state
            // replaces it.
            cloneParams(gsyVideoPlayer, this);
            setUp(mOriginUrl, mCache, mCachePath, mTitle);
            // Checked on the copy, which was just removed but may still hold the manager.
            if (gsyVideoPlayer.isCurrentMediaListener()) {
                getGSYVideoManager().setListener(this);
            }
            setStateAndUi(gsyVideoPlayer.mCurrentState);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    protected void cloneParams(WycBaseVideoPlayer from, WycBaseVideoPlayer to) {
        // Copies references, not contents: the header map, cache file, callbacks and utils end up
        // shared by both players. The play state is not copied here.
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mSpeed = from.mSpeed;
        to.mHadPlay = from.mHadPlay;
        to.mThumbPlay = from.mThumbPlay;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mFullHideActionBar = from.mFullHideActionBar;
        to.mFullHideStatusBar = from.mFullHideStatusBar;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mShowDownLoad = from.mShowDownLoad;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.playerClickTyepListener = from.playerClickTyepListener;
        to.recyclerClickTypeListener = from.recyclerClickTypeListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mPlayerUtils = from.mPlayerUtils;
    }

    private static void hideBars(Context context, boolean actionBar, boolean statusBar, boolean hide) {
        // The action bar is changed only for an AppCompatActivity that has a support action bar;
        // the status bar is changed for any Activity through the window's full-screen flag.
        if (actionBar && context instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) context).getSupportActionBar();
            if (bar != null) {
                if (hide) {
                    bar.hide();
                } else {
                    bar.show();
                }
            }
        }
        if (statusBar && context instanceof Activity) {
            if (hide) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Turning the screen to landscape opens the full window, back to portrait closes it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, PlayerUtils playerUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        mPlayerUtils = playerUtils;
        // Any orientation other than landscape counts as leaving, and only a full-window player
        // acts on it. A landscape change on a player that is already full is ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    // ---------------- settings ----------------

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    // Touch gestures, the full-screen animation, landscape lock and audio focus are the renderer's:
    // the stand-in renderer has none, so these four settings change nothing.

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setFullHideActionBar(boolean fullHideActionBar) {
        mFullHideActionBar = fullHideActionBar;
    }

    public void setFullHideStatusBar(boolean fullHideStatusBar) {
        mFullHideStatusBar = fullHideStatusBar;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowDownLoad(boolean showDownLoad) {
        mShowDownLoad = showDownLoad;
    }

    public boolean isShowDownLoad() {
        return mShowDownLoad;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setPlayerClickTyepListener(PlayerClickTyepListener listener) {
        playerClickTyepListener = listener;
    }

    public void setRecyclerClickTypeListener(RecyclerClickTypeListener listener) {
        recyclerClickTypeListener = listener;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }
}
