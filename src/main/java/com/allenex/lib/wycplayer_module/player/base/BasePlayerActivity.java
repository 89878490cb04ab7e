/*
 * Provides the shared video playback screen: a player view, a tabbed pager holding a catalog
 * fragment and a handout fragment, and handling of rotation, fullscreen, lifecycle and play
 * records. onCreate builds and attaches the presenter, then initView reads the intent extras,
 * finds the views, creates the fragments, and configures and starts the player in a fixed order.
 * Subclasses supply the layout, the player through getWycVideoPlayer, the presenter, the download
 * action and whether rotation is allowed. Rotation stays disabled until onPrepared enables it and
 * sets isPlay, which later gates configuration handling and release on destroy. Leaving through
 * back saves and uploads a play record.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.PlayerPresenter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerActivityVPAdapter;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerCatalogFragment;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;
import com.allenex.lib.wycplayer_module.player.listener.PlayerClickTyepListener;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.DialogUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerUtils;
import com.allenex.lib.wycplayer_module.player.utils.ShadowUtils;
import com.allenex.lib.wycplayer_module.player.view.MydViewPager;
import com.allenex.lib.wycplayer_module.player.view.SmartTabLayout;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IJKPlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayerActivity<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView,
        T extends WycBaseVideoPlayer> extends BaseEmptyViewActivity
        implements PlayerClickTyepListener, RecyclerClickTypeListener, VideoAllCallBack, ViewPager.OnPageChangeListener {


    /**
     * Created and attached in onCreate and detached in onDestroy; it is null when initPresenter
     * returns null.
     */
    protected P mPresenter;

    //WycVideoPlayer
    public WycPlayer detail_player;

    protected PlayerUtils orientationUtils;

    //是否播放，防止null异常发生
    protected boolean isPlay;

    /**
     * True between onPause and onResume; onConfigurationChanged skips player rotation while it is
     * set.
     */
    public boolean isPause;

    /**
     * 当前播放的课程id
     */
    public String cwCourseId = "";

    //课时id
    public String lectureId = "";

    /**
     * Read from the intent; it selects course id and plan name over goods id and name for
     * downloads, and it hides the download controls.
     */
    protected boolean isNewType;

    protected String ccPlanName;
    /**
     * 播放界面tab
     */
    protected SmartTabLayout player_tab_stl;
    protected ImageView player_download_iv;

    RelativeLayout activity_detail_player;
    /**
     * 目录列表
     */
    protected List<MultiItemEntity> courseList = new ArrayList<>();
    /**
     * 文档列表的fragment
     */
    protected PlayerHandOutFragment playerHandOutFragment;

    protected LectureBean mLectureBean;

    /**
     * 包含小节列表
     */
    public boolean isContainChapter;

    public MydViewPager player_vp;
    protected String goodsId;
    protected String goodsName;
    protected TextView player_course_name_tv;
    protected PlayerActivityVPAdapter playerActivityVPAdapter;
    protected ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate so it already exists during the
        // superclass's creation steps.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        Debuger.disable();
        IJKPlayerManager.setLogLevel(8);
        // Intent data is read first because initVideoOption reads isNewType, and the views must be
        // found before initVideoOption uses player_download_iv.
        initIntentData();

        //WycPlayer
        detail_player = findViewById(R.id.detail_player);

        player_tab_stl = findViewById(R.id.player_tab_stl);

        activity_detail_player = findViewById(R.id.activity_detail_player);
        player_course_name_tv = findViewById(R.id.player_course_name_tv);
        player_download_iv = findViewById(R.id.player_download_iv);
        player_download_iv.setOnClickListener(v -> playDownload());
        player_vp = findViewById(R.id.player_vp);

        ShadowUtils.shadowBottomCommen(this, findViewById(R.id.smart_rl));
        // initVideo runs before initVideoOption so that orientationUtils exists when lock clicks
        // and onPrepared use it; onPrepared throws if it is still null.
        initFragment();
        initVideo();
        resolveNormalVideoUI();
        initVideoOption();

    }

    /**
     * For example, isNewType true returns cwCourseId, and false returns goodsId.
     */
    protected String getDownloadId() {
        if (isNewType) {
            return cwCourseId;
        } else {
            return goodsId;
        }
    }

    protected String getDownloadName() {
        if (isNewType) {
            return ccPlanName;
        } else {
            return goodsName;
        }
    }

    public abstract void playDownload();

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * Clearing first keeps a repeated call from adding the fragments twice; the catalog is page 0
     * and the handout is page 1.
     */
    protected void initFragment() {
        fragments.clear();
        PlayerCatalogFragment playerCatalogFragment = PlayerCatalogFragment.getInstance();
        fragments.add(playerCatalogFragment);
        playerHandOutFragment = PlayerHandOutFragment.getInstance();
        fragments.add(playerHandOutFragment);
        playerActivityVPAdapter = new PlayerActivityVPAdapter(getSupportFragmentManager(), fragments);
        player_vp.setAdapter(playerActivityVPAdapter);
        player_tab_stl.setViewPager(player_vp);
        player_tab_stl.setOnPageChangeListener(this);
    }


    /**
     * getStringExtra returns null for a missing key, so the empty-string defaults of cwCourseId
     * and lectureId do not survive an absent extra; isNewType defaults to false.
     */
    protected void initIntentData() {
        cwCourseId = getIntent().getStringExtra("cwCourseId");
        lectureId = getIntent().getStringExtra("lectureId");

        isNewType = getIntent().getBooleanExtra("isNewType", false);
        goodsId = getIntent().getStringExtra("goodsId");
        goodsName = getIntent().getStringExtra("goodsName");
        ccPlanName=getIntent().getStringExtra("ccPlanName");

    }

    /**
     * The rotation helper is created disabled and stays off until onPrepared, so the screen cannot
     * rotate before playback is ready; the fullscreen button is routed to showFull.
     */
    public void initVideo() {
        //外部辅助的旋转，帮助全屏
        orientationUtils = new PlayerUtils(this, getWycVideoPlayer());
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        orientationUtils.setIsLand(0);
        orientationUtils.setRotateWithSystem(true);
        //原版旋转
        orientationUtils.setClickLand(true);
        if (getWycVideoPlayer().getFullscreenButton() != null) {
            getWycVideoPlayer().getFullscreenButton().setOnClickListener(v -> showFull());
        }
    }


    /**
     * 处理UI显示
     */
    protected void resolveNormalVideoUI() {
        //增加title
        getWycVideoPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        getWycVideoPlayer().getBackButton().setVisibility(View.VISIBLE);
        getWycVideoPlayer().getBackButton().setImageResource(R.mipmap.btn_back_default_bai);
        getWycVideoPlayer().getFullscreenButton().setImageResource(R.mipmap.ico_max_play);

    }

    /**
     * The option list goes to the shared GSYVideoManager instance rather than to this player view
     * alone.
     */
    protected void initVideoOption() {

        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp,hls");
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(1, "allowed_extensions", "ALL");
        //设置播放速度
        VideoOptionModel videoOptionModel3 = new VideoOptionModel(4, "soundtouch", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        list.add(videoOptionModel2);
        list.add(videoOptionModel3);
        GSYVideoManager.instance().setOptionModelList(list);

        getWycVideoPlayer().setThumbPlay(true);
        getWycVideoPlayer().setIsTouchWiget(false);
        getWycVideoPlayer().setRotateViewAuto(true);
        getWycVideoPlayer().setLockLand(false);
        getWycVideoPlayer().setShowFullAnimation(false);
        getWycVideoPlayer().setFullHideActionBar(true);
        getWycVideoPlayer().setFullHideStatusBar(true);
        getWycVideoPlayer().setNeedLockFull(true);
        //音频焦点冲突时是否释放
        getWycVideoPlayer().setReleaseWhenLossAudio(false);
        getWycVideoPlayer().setVideoAllCallBack(this);
        getWycVideoPlayer().setAutoFullWithSize(false);
        getWycVideoPlayer().setPlayerClickTyepListener(this);
        getWycVideoPlayer().setRecyclerClickTypeListener(this);
        // Download is hidden both inside the player and on the page when the type is new or when
        // BaseSp reports the teacher flag.
        if (isNewType || BaseSp.getInstance().isTeacherIn()) {
            getWycVideoPlayer().setShowDownLoad(false);
            player_download_iv.setVisibility(View.GONE);
        }
        // Locking turns sensor rotation off, and unlocking turns it back on.
        getWycVideoPlayer().setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                //配合下方的onConfigurationChanged
                orientationUtils.setEnable(!lock);
            }
        });
        getWycVideoPlayer().setEnlargeImageRes(R.mipmap.ico_max_play);
        // Playback starts at the end of setup, after every option and callback is in place.
        getWycVideoPlayer().getCurrentPlayer().startPlayLogic();
    }

    @Override
    protected void initBar() {
        setContentView(getLayoutId());
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    public abstract T getWycVideoPlayer();

    /**
     * If the screen is not already landscape (isLand not 1), it rotates first, then the player
     * enters window fullscreen with bars hidden according to the two hooks below.
     */
    public void showFull() {
        if (orientationUtils.getIsLand() != 1) {
            //直接横屏
            orientationUtils.resolveByClick();
        }
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        getWycVideoPlayer().startWindowFullscreen(this, hideActionBarWhenFull(), hideStatusBarWhenFull());
    }

    @Override
    public void onBackPressed() {
        // Portrait is restored first. If the player was in window fullscreen, leaving it consumes
        // the back press, so only a back press outside fullscreen saves and uploads the record and
        // closes the screen.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        addReportAndUpload();
        super.onBackPressed();
    }

    /**
     * These empty callbacks satisfy VideoAllCallBack; subclasses override the ones they need.
     */
    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    /**
     * 上传播放记录
     */
    public void uploadLectureRecord() {
        PlayUtils.uploadPlayReport(this);
    }

    /**
     * 添加记录在数据库
     */
    public void addReportDB() {
        // Any exception is swallowed, including a presenter that is null or not a PlayerPresenter,
        // so addReportAndUpload still starts the upload.
        try {
            ((PlayerPresenter)mPresenter).addReportDB();
        } catch (Exception e) {
        }
    }

    /**
     * The record is written to the database before the upload starts.
     */
    public void addReportAndUpload() {
        addReportDB();
        uploadLectureRecord();
    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        getWycVideoPlayer().onVideoPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWycVideoPlayer().onVideoResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only after onPrepared has run.
        if (isPlay) {
            getWycVideoPlayer().release();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果旋转界面时dialog还显示着，修改dialog的宽度
        if (DialogUtils.dialogIsShow()) {
            DialogUtils.changeWidth();
        }
        // The dialog width is adjusted before the superclass handles the change; the player
        // rotates its view only after preparation and while not paused.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            getWycVideoPlayer().onConfigurationChanged(this, newConfig, orientationUtils, hideActionBarWhenFull(), hideStatusBarWhenFull());
        }

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // Rotation is enabled only now, and only when the subclass allows it and
        // isAutoFullWithSize is false; with the default of false this reduces to
        // getDetailOrientationRotateAuto.
        if (orientationUtils == null) {
            throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
        }
        //开始播放了才能旋转和全屏
        orientationUtils.setEnable(getDetailOrientationRotateAuto() && !isAutoFullWithSize());
        isPlay = true;
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * 根据播放器显示的状态来确定，是否是竖屏
     */
    public abstract boolean getDetailOrientationRotateAuto();

    /**
     * Defaults to false; overriding it to return true keeps sensor rotation off after preparation.
     */
    public boolean isAutoFullWithSize() {
        return false;
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        View view;
        // The player is taken from objects[1], so the caller must pass it as the second argument.
        WycPlayer wycPlayer = (WycPlayer) objects[1];
        // On a 4G connection the no-wifi layout becomes the thumb view; otherwise the generic
        // error layout does.
        if (wycPlayer.is4GNet()) {
            view = View.inflate(this, R.layout.player_no_wifi, null);
        } else {
            view = View.inflate(this, R.layout.player_error, null);
        }
        ((WycPlayer) objects[1]).updatePauseCover();
        ((WycPlayer) objects[1]).setThumbImageView(view);
    }

    /**
     * Both hooks default to true and feed showFull and onConfigurationChanged.
     */
    public boolean hideActionBarWhenFull() {
        return true;
    }

    public boolean hideStatusBarWhenFull() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * May return null; onCreate then skips attaching and onDestroy skips detaching.
     */
    @Nullable
    protected abstract P initPresenter();
}
