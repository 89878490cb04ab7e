/*
 * Video player view that adds a handout web page, speed and definition popups and a
 * window-dependent button layout on top of the shared player base. During init it restores the
 * saved speed, wires each control to hide the widgets and forward a PlayerButonType to the host's
 * listeners, and sets up the handout WebView with a JavaScript bridge. The bridge runs both ways:
 * the page's setLectureTime message pauses, resumes or seeks the video, and callTime pushes the
 * current position to the page's getLectureTime handler. A definition change stops and releases
 * the current stream before notifying the host, and playNewDefinition then rebuilds playback from
 * the new URL at mCurrentPosition.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.base.WycCommenVideoPlayer;
import com.allenex.lib.wycplayer_module.player.base.WycVideoPlayer;
import com.allenex.lib.wycplayer_module.player.utils.DialogUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import org.json.JSONObject;

public class WycPlayer extends WycCommenVideoPlayer {

    /**
     * Bridge client for the handout page, created in initWebview; callTime sends nothing while it
     * is still null.
     */
    private MyWebViewClient myWebViewClient;

    public WycPlayer(Context context) {
        super(context);
    }

    public WycPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Restores the speed last stored by playSpeed, so a newly built player starts at the rate
        // the user chose before.
        mSpeed = PlayerSp.getInstance().getPlayerSpeed();
//      把返回按钮重写
        GSYVideoType.setShowType(-4);
        // The back button is reported to recyclerClickTypeListener as PLAYER_BACK with value 0;
        // unlike the other buttons this listener is not null-checked here, so it must be set
        // before the user can click.
        getBackButton().setOnClickListener(view -> recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAYER_BACK, 0));
        initListener();
        initWebview();
    }

    private void initWebview() {
        player_handout_wv.setWebChromeClient(new MyWebView.MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Once the page reports full load, the current playback position is sent to it
                // with type "1".
                if (newProgress == 100) {
                    WycPlayer.this.callTime(WycPlayer.this.getCurrentPositionWhenPlaying(), "1");
                }
            }
        });
        player_handout_wv.getSettings().setDefaultTextEncodingName("UTF-8");
        player_handout_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        player_handout_wv.getSettings().setDomStorageEnabled(true);
        player_handout_wv.getSettings().setSaveFormData(false);
        player_handout_wv.getSettings().setSupportZoom(false);
        player_handout_wv.getSettings().setJavaScriptEnabled(true);
        String ua = player_handout_wv.getSettings().getUserAgentString();
        // Appends an app marker to the default user agent, so the handout page can tell it is
        // running inside this player.
        player_handout_wv.getSettings().setUserAgentString(ua + ";allenex/android/PayH5");

        myWebViewClient = new MyWebViewClient(player_handout_wv);
        player_handout_wv.setWebViewClient(myWebViewClient);
        // Cache and history are cleared each time the view is initialised, so the handout is
        // fetched fresh rather than from an earlier session.
        player_handout_wv.clearCache(true);
        player_handout_wv.clearHistory();

    }

    @Override
    protected void initHandoutFragment() {
        if (getPlayInfoBean().getHandOut().startsWith("/")) {
            player_handout_wv.loadUrl("file://" + getPlayInfoBean().getHandOut());
        } else {
            player_handout_wv.loadUrl(getPlayInfoBean().getHandOut());
        }
    }

    @Override
    protected void onClickUiToggle() {
        // While the catalog overlay is shown, a tap on the video only closes it instead of
        // toggling the controls.
        if (isCatalogShow()) {
            hideCateLog();
        } else {
            super.onClickUiToggle();
        }
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        mAutoFullWithSize = false;
        player_collect.setVisibility(GONE);
        player_collect.setOnClickListener(this);
//        播放收藏点击事件
        player_collect.setOnClickListener(v -> {
            // Every control button follows the same pattern: hide the widgets first, then forward
            // its own type through clickToCollect (used for all types, not just collecting) if a
            // listener is set; with no listener the tap only hides the controls.
            hideAllWidget();
            if (null != playerClickTyepListener) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_COLLECTION);
            }
        });

//        播放下一章点击事件
        player_next.setOnClickListener(v -> {
            hideAllWidget();
            if (null != playerClickTyepListener) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_NEXT);
            }
        });

//        下载点击事件
        player_download.setOnClickListener(v -> {
            hideAllWidget();
            if (null != playerClickTyepListener) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_DOWNLOAD);
            }
        });
//        播放快进
        player_speed.setOnClickListener(v -> {
            hideAllWidget();
            if (null != playerClickTyepListener) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_SPEED);
            }
        });

//        切换清晰度点击事件
        switchSize.setOnClickListener(v -> {
            hideAllWidget();
            if (null != playerClickTyepListener) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_DEFINITION);
            }
        });

//        目录列表的背景 点击会收起目录列表
        player_catalog_rv.setOnClickListener(v -> hideCateLog());

//        目录按钮点击
        player_catalog.setOnClickListener(v -> {
            hideAllWidget();
            if (null != playerClickTyepListener) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_CATALAG);
            }
        });

        initDialogListener();
    }

    /**
     * 初始化弹窗点击事件
     */
    private void initDialogListener() {
        // Popup entries all go through clickTypeListener with their type constant; the handout
        // close icon only closes the overlay.
        player_speed_1_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAY_SPEED_1));
        player_speed_2_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAY_SPEED_2));
        player_speed_3_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAY_SPEED_3));
        player_definition_1_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAYER_DEFINITION_SUPER));
        player_definition_2_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAYER_DEFINITION_HIGH));
        player_definition_3_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAYER_DEFINITION_STANDER));
        player_handout.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAYER_HANDOUT));
        player_handout_close_iv.setOnClickListener(v -> hideCateLog());
    }

    /**
     * 点击时间独立处理
     */
    private void clickTypeListener(int type) {
        // The popup is closed before any type is handled; for the handout type a full-screen
        // dialog is then opened again, this time with the handout.
        hideFullScreenDialog();
        // Each speed branch colours the chosen entry cF80 and the other two c919, updates the
        // speed button's label, and passes the matching PLAY_SPEED_11/22/33 value to playSpeed;
        // the popup entry types themselves are only used as selectors.
        if (type == PlayerButonType.PLAY_SPEED_1) {
            player_speed_1_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.cF80));
            player_speed_2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_3_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed.setText(getResources().getString(R.string.player_speed_1));
            playSpeed(PlayerButonType.PLAY_SPEED_11);
        } else if (type == PlayerButonType.PLAY_SPEED_2) {
            player_speed_1_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.cF80));
            player_speed_3_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed.setText(getResources().getString(R.string.player_speed_2));
            playSpeed(PlayerButonType.PLAY_SPEED_22);
        } else if (type == PlayerButonType.PLAY_SPEED_3) {
            player_speed_1_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_3_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.cF80));
            player_speed.setText(getResources().getString(R.string.player_speed_3));
            playSpeed(PlayerButonType.PLAY_SPEED_33);
        } else if (type == PlayerButonType.PLAYER_DEFINITION_SUPER || type == PlayerButonType.PLAYER_DEFINITION_HIGH
                || type == PlayerButonType.PLAYER_DEFINITION_STANDER) {
            // All three definition types share one path; the type itself is passed on as the
            // definition value.
            playDefinition(type);
        } else if (type == PlayerButonType.PLAYER_HANDOUT) {
//            点击讲义
            showFullScreenDialog(PlayerButonType.PLAYER_HANDOUT);
        }
    }

    /**
     * 播放清晰度
     */
    private void playDefinition(int definition) {
        // Playback is torn down before the host is told, and the host receives PLAYER_DEFINITION
        // with the chosen definition as the value.
        initDefinition(definition);
        recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAYER_DEFINITION, definition);
    }

    /**
     *
     *  初始化 对应的清晰度数据
     * 清晰度请求前的准备
     */
    private void initDefinition(int definition) {
        // Pausing, releasing the media player and stopping the progress timer keeps the old stream
        // from playing or moving the seek bar while the new address is obtained; playNewDefinition
        // later resumes from mCurrentPosition.
        onVideoPause();
        getGSYVideoManager().releaseMediaPlayer();
        cancelProgressTimer();
        hideAllWidget();
        // The choice is stored on the play info bean; the label is only changed for the three
        // known types, so any other value leaves it as it was.
        getPlayInfoBean().setAvailableDefinition(definition);
        if (definition == PlayerButonType.PLAYER_DEFINITION_SUPER) {
            switchSize.setText(getResources().getString(R.string.player_super));
        } else if (definition == PlayerButonType.PLAYER_DEFINITION_HIGH) {
            switchSize.setText(getResources().getString(R.string.player_high));
        } else if (definition == PlayerButonType.PLAYER_DEFINITION_STANDER) {
            switchSize.setText(getResources().getString(R.string.player_stander));
        }
    }

    /**
     * 更新播放源的地址
     */
    public void playNewDefinition(String url) {
        // Rebuilds with the same cache settings and title and seeks to mCurrentPosition on start;
        // startPlayLogic may stop at the Wi-Fi dialog instead of playing.
        setUp(url, mCache, mCachePath, mTitle);
        setSeekOnStart(mCurrentPosition);
        startPlayLogic();
        // Stopping the timer and hiding the widgets after the restart keeps the controls from
        // staying over the reloaded video.
        cancelProgressTimer();
        hideAllWidget();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * UI状态改变
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // After the base resets the UI, button visibility is applied again for the current window
        // mode.
        playerUIChangeListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_wyc;
    }

    @Override
    protected void lockTouchLogic() {
        // Each call toggles the lock. While locked, rotation is always disabled; while unlocked,
        // auto-rotation follows isRotateViewAuto.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.mipmap.icon_lock_open);
            mLockCurScreen = false;
        } else {
            mLockScreen.setImageResource(R.mipmap.icon_lock_close);
            mLockCurScreen = true;
            hideAllWidget();
        }
        if (mLockCurScreen) {
            if (mPlayerUtils != null) {
                mPlayerUtils.setEnable(false);
            }
        } else {
            if (mPlayerUtils != null) {
                mPlayerUtils.setEnable(isRotateViewAuto());
            }
        }
    }

    /**
     * 播放下 根据窗口变化的不同展示不同的
     */
    private void playerUIChangeListener() {
        // Full screen shows every control except the full-screen button, with download shown only
        // when isShowDownLoad is true; the small window does the reverse and shows only the
        // full-screen button.
        if (mIfCurrentIsFullscreen) {
//            全屏
            showDefinitionTxt();
            setViewStatus(player_speed, true);
            setViewStatus(player_next, true);
            setViewStatus(player_catalog, true);
            if (!isShowDownLoad()) {
                setViewStatus(player_download, false);
            } else {
                setViewStatus(player_download, true);
            }

            setViewStatus(switchSize, true);
            setViewStatus(player_handout, true);
            setViewStatus(mFullscreenButton, false);
        } else {
//            小窗口 全屏按钮需要展示 其他按钮都不展示
            setViewStatus(player_speed, false);
            setViewStatus(player_next, false);
            setViewStatus(player_catalog, false);
            setViewStatus(player_download, false);
            setViewStatus(switchSize, false);
            setViewStatus(player_handout, false);
            setViewStatus(mFullscreenButton, true);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no space in the control bar.
     */
    private void setViewStatus(View v, boolean flag) {
        if (flag) {
            v.setVisibility(VISIBLE);
        } else {
            v.setVisibility(GONE);
        }
    }

    @Override
    public WycVideoPlayer getFullWindowPlayer() {
        return super.getFullWindowPlayer();
    }

    @Override
    protected int getFullId() {
        return super.getFullId();
    }

    /**
     * The speed is saved before it is applied, so the next player built reads it back in init.
     */
    protected void playSpeed(float speed) {
        PlayerSp.getInstance().setPlayerSpeed(speed);
        setSpeedPlaying(speed, true);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, WycVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // On the way back from full screen to the small window the host is told PLAY_IS_SMALL, and
        // the collect button's state is restored from the bean, where an isCollection of 1 means
        // collected.
        recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAY_IS_SMALL, 0);
        setCollectStatus(mPlayInfoBean.getIsCollection() == 1);
    }

    /**
     * 重写弹出网络提示
     */
    @Override
    protected void showWifiDialog() {
        // With no network a toast is shown and startPlayLogic is called, and the method returns
        // without showing the dialog.
        if (!NetworkUtils.isAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            startPlayLogic();
            return;
        }
        // Otherwise playback is paused unless it already is, the current player is given its error
        // URL and net state, and a dialog is shown whose continue action is onErrorContinuePlay.
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            getCurrentPlayer().onVideoPause();
        }
        getCurrentPlayer().setErrorUrl();
        getCurrentPlayer().setNetState(mNetSate);
        try {
            DialogUtils.showCommentDialog(mContext, mContext.getResources().getString(R.string.no_wifi), mContext.getResources().getString(R.string.continue_play), this::onErrorContinuePlay);
        } catch (Exception e) {
        }
    }

    /**
     * 开始播放前的判断
     */
    @Override
    public void startPlayLogic() {
        // When isShowWifiDialog says a tip is due, the flag is set and control goes to
        // showWifiDialog; the base start is skipped until the user chooses to continue.
        if (isShowWifiDialog(getContext())) {
            //弹出wifi框
            setNeedShowWifiTip(true);
            showWifiDialog();
            return;
        }
        super.startPlayLogic();
    }

    /**
     * 拖动 seekbar获取进度
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // The seek bar runs as a percentage of the duration: progress 25 on a duration of 200000
        // gives 25 * 200000 / 100 = 50000. Multiplying before dividing keeps the integer result
        // exact; the value goes to the host as PLAY_SEEK_BAR.
        int time = seekBar.getProgress() * getDuration() / 100;
        recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAY_SEEK_BAR, time);
    }

    /**
     * 点击继续播放 触发播放
     */
    public void onErrorContinuePlay() {
        //4g
        if (WycPlayer.this.is4GNet()) {
            // On 4G the Wi-Fi tip is switched off, so the restart below plays instead of raising
            // the same dialog again; the player is then rebuilt from mUrl and resumes at
            // mCurrentPosition.
            getCurrentPlayer().setNeedShowWifiTip(false);
        }
        getCurrentPlayer().setUp(mUrl, mCache, mCachePath, mTitle);
        getCurrentPlayer().setSeekOnStart(mCurrentPosition);
        getCurrentPlayer().startPlayLogic();
        getCurrentPlayer().cancelProgressTimer();
        getCurrentPlayer().hideAllWidget();
    }

    /**
     * 设置加载
     */
    public void showPlayerLoading() {
        // Puts the player into the preparing state so its loading UI is shown.
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
        // A seek to exactly 0 also resets mCurrentPosition and rebuilds playback through
        // onErrorContinuePlay, so the stream reloads from the start; other positions use only the
        // base seek.
        if (time == 0) {
            try {
                mCurrentPosition = 0;
                onErrorContinuePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class MyWebViewClient extends WVJBWebViewClient {

        MyWebViewClient(WebView webView) {
            // Messages the page sends without a handler name get a fixed text reply.
            super(webView, (data, function) -> function.callback("Response for message from Android!"));
            send("", aVoid -> {
            });
            registerHandler("setLectureQuestion", (data, function) -> {
            });
            registerHandler("setLectureNote", (data, function) -> {
            });
            registerHandler("setLectureTime", (data, function) -> {
                // The setLectureTime payload is JSON with "time" and "type": "0" pauses, "1"
                // starts through startPlayLogic with its Wi-Fi check, and "2" seeks to the time
                // parsed by StringUtil.getLongMills if it is not empty; other types are ignored. A
                // time parsed as 0 takes the restart path in seekTo.
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(data.toString());
                String timeStr = json.getString("time");
                String type = json.getString("type");
                if (type.equals("0")) {
                    onVideoPause();
                } else if (type.equals("1")) {
                    startPlayLogic();
                } else if (type.equals("2")) {
                    if (!TextUtils.isEmpty(timeStr)) {
                        long lecTime = StringUtil.getLongMills(timeStr);
                        seekTo(lecTime);
                    }
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public void destroyWebView() {
        // The WebView is detached from its parent, loading is stopped and JavaScript is switched
        // off before destroy, so no bridge call arrives during teardown; it cannot be used again
        // afterwards.
        if (null != player_handout_wv) {
            ViewParent parent = player_handout_wv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(player_handout_wv);
            }
            player_handout_wv.stopLoading();
            player_handout_wv.getSettings().setJavaScriptEnabled(false);
            player_handout_wv.clearHistory();
            player_handout_wv.clearView();
            player_handout_wv.removeAllViews();
            player_handout_wv.destroy();
        }
    }


    public void setHandoutPosition(long position) {
        // Sends the position with type "2", the same code the page uses in setLectureTime to ask
        // for a seek.
        callTime(position, "2");
    }

    public void callTime(long position, String type) {
        // The position is formatted by StringUtil.changTimeToStr into the "time" field, and the
        // message goes to the page's getLectureTime handler; the page's reply is ignored.
        String timeStr = StringUtil.changTimeToStr(position);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("time", "" + timeStr);
            jsonObject.put("type", type);
        } catch (Exception e) {

        }
        String jsonParam = jsonObject.toString();
        if (myWebViewClient != null) {
            myWebViewClient.callHandler("getLectureTime", jsonParam, (data) -> {
            });
        }
    }
}
