/*
 * Builds the control layer over the player's surface: init inflates the layout, finds its views
 * and routes most taps to onClick, while the full-window and back buttons call
 * startWindowFullscreen and clearFullscreenLayout directly. Every state change goes through
 * setStateAndUi, which records mCurrentState, starts or stops the progress loop and picks one
 * changeUiTo* method to set which views show. The loop and the seek bar share
 * mTouchingProgressBar, so a drag in progress is not moved by playback. The Wi-Fi check keeps its
 * flag and the network kind in fields that cloneParams copies to the other player.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.utils.DialogUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

/**
 * The player's controls: start/pause, the seek bar and times, title and back, full window, lock,
 * the loading mark and the cover (thumb) shown before playing and after an error, and the Wi-Fi
 * check before playing on a mobile network.
 */
public abstract class WycVideoPlayer extends WycBaseVideoPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Delay in ms between progress refreshes while playing, so the seek bar and times update about
     * three times a second.
     */
    private static final int PROGRESS_INTERVAL = 300;

    protected ImageView mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ProgressBar mBottomProgressBar;
    protected View mLoadingProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ImageView mLockScreen;
    /**
     * True while the full-window controls are locked; taps on the surface are then ignored and
     * only the lock button still responds.
     */
    protected boolean mLockCurScreen;
    /**
     * Cleared once the user agrees to play on a mobile network, after which isShowWifiDialog
     * returns false.
     */
    protected boolean mNeedShowWifiTip = true;
    /**
     * The kind of network (ConnectivityManager.TYPE_*, -1 none) when the Wi-Fi check last ran.
     */
    protected int mNetSate = -1;
    /**
     * Set between the start and end of a seek bar drag, so showProgress leaves both bars where the
     * finger put them.
     */
    private boolean mTouchingProgressBar;
    /**
     * Bound to the main looper, so showProgress always touches the views on the UI thread,
     * whatever thread starts the timer.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself after each run, so it repeats every PROGRESS_INTERVAL until
     * cancelProgressTimer removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            showProgress();
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public WycVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public WycVideoPlayer(Context context) {
        super(context);
    }

    public WycVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // super.init runs first and the layout from getLayoutId() is inflated into this view, so
        // every id looked up below must exist in that layout or the listener calls that follow
        // throw on a null view.
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.player_start);
        mBackButton = findViewById(R.id.player_back);
        mFullscreenButton = findViewById(R.id.player_fullscreen);
        mTitleTextView = findViewById(R.id.player_title);
        mTopContainer = findViewById(R.id.player_layout_top);
        mBottomContainer = findViewById(R.id.player_layout_bottom);
        mProgressBar = findViewById(R.id.player_progress);
        mCurrentTimeTextView = findViewById(R.id.player_current);
        mTotalTimeTextView = findViewById(R.id.player_total);
        mBottomProgressBar = findViewById(R.id.player_bottom_progressbar);
        mLoadingProgressBar = findViewById(R.id.player_loading);
        mThumbImageViewLayout = findViewById(R.id.player_thumb);
        mLockScreen = findViewById(R.id.player_lock_screen);
        mStartButton.setOnClickListener(this);
        // These two buttons use their own lambdas and never reach onClick.
        mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), mFullHideActionBar, mFullHideStatusBar));
        mBackButton.setOnClickListener(v -> clearFullscreenLayout());
        mThumbImageViewLayout.setOnClickListener(this);
        mLockScreen.setOnClickListener(this);
        findViewById(R.id.player_surface_container).setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public ImageView getBackButton() {
        return mBackButton;
    }

    @Override
    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    @Override
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * Dispatches by view id; ids not matched here, or a surface tap while locked, do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_start) {
            clickStartIcon();
        } else if (id == R.id.player_thumb) {
            // A tap on the cover after an error retries; otherwise it starts playback only when
            // cover taps are allowed and nothing has played yet.
            if (mCurrentState == CURRENT_STATE_ERROR) {
                replay();
            } else if (mThumbPlay && mCurrentState == CURRENT_STATE_NORMAL) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
                }
                startPlayLogic();
            }
        } else if (id == R.id.player_lock_screen) {
            lockTouchLogic();
            // The listener gets the lock state after the toggle, so true means the controls were
            // just locked.
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        } else if (id == R.id.player_surface_container && !mLockCurScreen) {
            onClickUiToggle();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
                }
            }
        }
    }

    /**
     * Acts by the current state: error retries, playing pauses, paused resumes, and normal or
     * completed starts over; preparing and any other state ignore the tap. The callback is told
     * before replay and start but after pause and resume.
     */
    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
            replay();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        }
    }

    /**
     * Shows or hides the controls.
     */
    protected void onClickUiToggle() {
        // The bottom container's visibility stands for whether the controls are showing, so the
        // two toggle directions stay in step only if both hide and show set it.
        if (mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            // The lock button shows only in the full window when mNeedLockFull is set; otherwise
            // it is removed from the layout.
            setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        }
    }

    /**
     * Uses INVISIBLE so the bars keep their space and the layout does not jump, but keeps the lock
     * button as onClickUiToggle sets it so a locked screen can still be unlocked.
     */
    public void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    /**
     * Locks (or unlocks) the controls in the full window.
     */
    protected void lockTouchLogic() {
        // Locking hides the controls; unlocking leaves them hidden until the next surface tap
        // shows them.
        mLockCurScreen = !mLockCurScreen;
        if (mLockCurScreen) {
            hideAllWidget();
        }
    }

    /**
     * Skips a null view, so a layout without one of the optional views still works.
     */
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Any state other than playing stops the timer, so the bars freeze on pause, error or
     * completion; a state not listed below only stops the timer and leaves the views as they were.
     */
    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        } else {
            cancelProgressTimer();
        }
        if (state == CURRENT_STATE_NORMAL) {
            changeUiToNormal();
        } else if (state == CURRENT_STATE_PREPAREING) {
            changeUiToPreparingShow();
        } else if (state == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else if (state == CURRENT_STATE_PAUSE) {
            changeUiToPauseShow();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            changeUiToCompleteShow();
        } else if (state == CURRENT_STATE_ERROR) {
            changeUiToError();
        }
    }

    /**
     * The idle look: cover and play icon showing, bottom bar and loading mark hidden, lock
     * removed.
     */
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        mStartButton.setImageResource(R.mipmap.player_btn_play);
        // Zero means no custom enlarge icon was set, so the layout's own icon is kept.
        if (mEnlargeImageRes != 0) {
            mFullscreenButton.setImageResource(mEnlargeImageRes);
        }
    }

    /**
     * Leaves the top and bottom containers as they were; only the start button, cover and bottom
     * bar are hidden while the loading mark shows.
     */
    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        mStartButton.setImageResource(R.mipmap.player_btn_pause);
    }

    /**
     * Same views as playing, with only the icon switched back to play.
     */
    protected void changeUiToPauseShow() {
        changeUiToPlayingShow();
        mStartButton.setImageResource(R.mipmap.player_btn_play);
    }

    /**
     * Shows the cover again over the last picture and leaves the containers and bottom bar as they
     * were.
     */
    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        mStartButton.setImageResource(R.mipmap.player_btn_play);
    }

    /**
     * Same views as completion, but with the retry icon, which clickStartIcon answers with replay.
     */
    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        mStartButton.setImageResource(R.mipmap.player_btn_retry);
    }

    protected void startProgressTimer() {
        // Removing first keeps a repeated start from running two loops at once, which would
        // refresh twice as often.
        progressHandler.removeCallbacks(progressTask);
        // post rather than postDelayed, so the first refresh happens at once and not one interval
        // later.
        progressHandler.post(progressTask);
    }

    public void cancelProgressTimer() {
        progressHandler.removeCallbacks(progressTask);
    }

    /**
     * Draws position as a share out of 100 on both bars; with position 45000 and duration 180000
     * the bars get 45000 × 100 / 180000 = 25.
     */
    private void showProgress() {
        int duration = getDuration();
        int position = getCurrentPositionWhenPlaying();
        // A duration of zero or less skips the bars and avoids dividing by zero, but the time
        // texts below are still set.
        if (!mTouchingProgressBar && duration > 0) {
            // The 100L makes the product a long, so a large position times 100 cannot overflow int
            // before the division.
            mProgressBar.setProgress((int) (position * 100L / duration));
            mBottomProgressBar.setProgress((int) (position * 100L / duration));
        }
        mCurrentTimeTextView.setText(StringUtil.changTimeToStr(position));
        mTotalTimeTextView.setText(StringUtil.changTimeToStr(duration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only finger moves update the time text, so each drag step shows its target time;
            // with progress 25 and duration 180000 it shows the text for 45000.
            mCurrentTimeTextView.setText(StringUtil.changTimeToStr((long) progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        // Maps the bar back to a time the same way showProgress maps time to the bar; progress 25
        // of duration 180000 seeks to 45000. The long cast keeps the product from overflowing.
        seekTo((long) seekBar.getProgress() * getDuration() / 100);
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
    }

    /**
     * Puts view in the cover.
     */
    public void setThumbImageView(View view) {
        // Removing first keeps only one cover view in the layout, sized to fill it.
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the cover over the stopped picture.
     */
    public void updatePauseCover() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * Marks the source as failed: the error state, from which retry (replay) goes on.
     */
    public void setErrorUrl() {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    // ---------------- Wi-Fi check ----------------

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setNetState(int netSate) {
        mNetSate = netSate;
    }

    /**
     * Whether to ask before playing: the tip is due and the network is a mobile one.
     */
    protected boolean isShowWifiDialog(Context context) {
        // Records the network kind as -1 when not connected, otherwise Wi-Fi or mobile, whatever
        // the return value.
        mNetSate = !NetworkUtils.isConnected(context) ? -1
                : NetworkUtils.isWifiConnected(context) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        // Asks only while the tip is still due and a network is there that is not Wi-Fi; on Wi-Fi
        // it always returns false.
        return mNeedShowWifiTip && NetworkUtils.isAvailable(context) && !NetworkUtils.isWifiConnected(context);
    }

    /**
     * Asks before playing on a mobile network; going on plays without asking again.
     */
    protected void showWifiDialog() {
        DialogUtils.showCommentDialog(mContext, mContext.getString(R.string.no_wifi), mContext.getString(R.string.continue_play), () -> {
            // The flag is cleared before playing so the check returns false from then on.
            mNeedShowWifiTip = false;
            startPlayLogic();
        });
    }

    /**
     * True for any connection that is not Wi-Fi, not only 4G.
     */
    public boolean is4GNet() {
        return NetworkUtils.isConnected(getContext()) && !NetworkUtils.isWifiConnected(getContext());
    }

    @Override
    protected void cloneParams(WycBaseVideoPlayer from, WycBaseVideoPlayer to) {
        // Both players are cast to WycVideoPlayer, so this needs both to be of this kind; copying
        // the flag keeps the other player from asking again.
        super.cloneParams(from, to);
        ((WycVideoPlayer) to).mNeedShowWifiTip = ((WycVideoPlayer) from).mNeedShowWifiTip;
        ((WycVideoPlayer) to).mNetSate = ((WycVideoPlayer) from).mNetSate;
    }
}
