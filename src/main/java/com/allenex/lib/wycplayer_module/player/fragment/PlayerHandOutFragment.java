/*
 * Shows a lecture handout page in a WebView and keeps it in step with the video in PlayerActivity.
 * Over the WVJB bridge, the page pauses, plays or seeks the video through setLectureTime. In the
 * other direction, the fragment pushes the current play time after each full load and on request,
 * and sends notes through getLectureNote. jumpLecture moves the page by running a javascript: URL,
 * and jumpTime lets page script seek the video. Paths starting with "/" load as local files, which
 * also works offline.
 */
package com.allenex.lib.wycplayer_module.player.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.view.MyWebView;
import com.allenex.lib.wycplayer_module.player.view.WVJBWebViewClient;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * 讲义
 */
public class PlayerHandOutFragment extends Fragment {
    private static final String mimeType = "text/html";
    private static final String encoding = "utf-8";
    RelativeLayout network_error_layout;
    protected ProgressBar pb_progress;
    TextView app_message_tv;
    ImageView app_view_iv;
    protected MyWebView webView;
    /**
     * Built in initWebView, so it stays null until onCreateView; callTime checks for this and
     * callNote does not.
     */
    private MyWebViewClient myWebViewClient;
    private String urlString;
    private PlayerActivity playActivity;
    /**
     * Created with the fragment, so setWebViewProgress works before the view exists; jumpLecture
     * itself does nothing while webView is null.
     */
    private WebJSObject webJSObject = new WebJSObject();

    /**
     * The bundle holds no "webUrl", so onCreate reads null and nothing loads until
     * setCourseHandOutUrl supplies a URL.
     */
    public static PlayerHandOutFragment getInstance() {
        PlayerHandOutFragment fragment = new PlayerHandOutFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a PlayerActivity, whose pager, player and seek methods
        // are used throughout.
        playActivity = (PlayerActivity) getActivity();
        urlString = getArguments().getString("webUrl");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_course_info_fragment, container, false);
        app_view_iv = view.findViewById(R.id.app_view_iv);
        app_message_tv = view.findViewById(R.id.app_message_tv);
        network_error_layout = view.findViewById(R.id.network_error_layout);
        // Tapping the error layout retries the current URL.
        network_error_layout.setOnClickListener(view1 -> {
            loadUrl();
        });
        webView = view.findViewById(R.id.couseinfo_webView);
        webView.setMyViewPager(playActivity.player_vp);
        pb_progress = view.findViewById(R.id.couseinfo_pb_progress);
        initWebView();
        // The error image and text are picked from connectivity at view creation; only
        // showDataError replaces them later.
        initErrorOrLoadingUI();
        if (!TextUtils.isEmpty(urlString)) {
            loadUrl();
        }
        return view;
    }

    private void initErrorOrLoadingUI() {
        if (NetworkUtils.isConnected(getActivity())) {
            app_view_iv.setImageResource(R.mipmap.pic_one_quesheng);
            app_message_tv.setText(getResources().getString(R.string.empty_view_error_message));
        } else {
            app_view_iv.setImageResource(R.mipmap.pic_network_anomaly);
            app_message_tv.setText(getResources().getString(R.string.net_error));
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before it is stopped, cleared and destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    void initWebView() {

        webView.setWebChromeClient(new MyWebView.MyWebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 percent the spinner hides and the page receives the player's current
                // position with type "1", so each completed load is synced to the video.
                if (newProgress == 100) {
                    pb_progress.setVisibility(View.GONE);
                    callTime(playActivity.getWycVideoPlayer().getCurrentPositionWhenPlaying(), "1");
                }
            }

        });
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持本地存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        String ua = webView.getSettings().getUserAgentString();
        // Appends a fixed marker to the default user agent, so every request from this view
        // carries it.
        webView.getSettings().setUserAgentString(ua + ";allenex/android/PayH5");
        myWebViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(myWebViewClient);
        // Only methods annotated with @JavascriptInterface, here jumpTime, can be called by page
        // script through the "android" object.
        webView.addJavascriptInterface(webJSObject, "android");
        webView.clearCache(true);
        webView.clearHistory();
    }

    /**
     * Before onCreateView this returns at once without storing the URL, so that URL is lost.
     * Otherwise it hides any error, shows the spinner and loads.
     */
    public void setCourseHandOutUrl(String urlString) {
        if (pb_progress == null)
            return;
        if (network_error_layout != null)
            network_error_layout.setVisibility(View.GONE);
        pb_progress.setVisibility(View.VISIBLE);
        this.urlString = urlString;
        loadUrl();
    }

    private void loadUrl() {
        if (webView != null && !TextUtils.isEmpty(urlString)) {
            if (NetworkUtils.isConnected(playActivity)) {
                if (urlString.startsWith("/")) {
                    webView.loadUrl("file://" + urlString);
                } else {
                    webView.loadUrl(urlString);
                }
            } else {
                if (urlString.startsWith("/")) {
                    webView.loadUrl("file://" + urlString);
                } else {
                    showNetError();
                }
            }
        }
    }

    public void setHandoutPosition(long currentPosition) {
        // Sends the given position with type "2".
        callTime(currentPosition, "2");
    }

    public void callNote(JSONObject jsonObject) {
        String data = jsonObject.toString();
        // myWebViewClient must already exist, so this only works after onCreateView; the page's
        // reply is ignored.
        myWebViewClient.callHandler("getLectureNote", data, value -> {});
    }

    /**
     * type is "1" after a page load and "2" from setHandoutPosition. Nothing is sent before the
     * bridge client exists.
     */
    public void callTime(long currentPosition, String type) {
        // The millisecond position is turned into the text form that StringUtil produces before it
        // is sent.
        String time = StringUtil.changTimeToStr(currentPosition);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("time", "" + time);
            jsonObject.put("type", type);
        } catch (Exception e) {
        }
        String data = jsonObject.toString();
       if(myWebViewClient!=null)
        myWebViewClient.callHandler("getLectureTime", data, value -> {

        });
    }

    private void playerSeekTo(long longMills) {
        playActivity.seekToPosition(longMills);

    }


    /**
     * 设置WebView播放进度
     *
     * @param longMills
     */
    public void setWebViewProgress(long longMills) {
        // Forwards the milliseconds unchanged to the page's jumpLecture function.
        webJSObject.jumpLecture(longMills);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void showNetError() {
        // Both error methods use a null pb_progress to detect that the view is not built yet, and
        // then do nothing.
        if (pb_progress == null)
            return;
        pb_progress.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }

    public void showDataError() {
        if (pb_progress == null)
            return;
        // Replaces the connectivity image and text with the no-handout message, which stays for
        // later network errors in this view because showNetError does not reset them.
        app_view_iv.setImageResource(R.mipmap.img_sign_bg);
        app_message_tv.setText("该知识点下无讲义");
        pb_progress.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }

    class MyWebViewClient extends WVJBWebViewClient {


        MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // The handler given to the superclass answers every request it receives with a
                    // fixed text.
                    jsCallback.callback("Response for message from Android!");
                }
            });
            // An empty message goes to the page as soon as the client is built; the question and
            // note handlers below accept their messages and do nothing.
            send("", value -> {
            });
            // 被JS调用的处理函数
            registerHandler("setLectureQuestion", (data, jsCallback) -> {
            });

            registerHandler("setLectureNote", (data, jsCallback) -> {
            });

            registerHandler("setLectureTime", (data, jsCallback) -> {
                // The message is JSON with "time" and "type". setPlayIstart runs for every
                // message. Then "0" pauses, "1" plays, and "2" seeks to the parsed time when it is
                // not empty. Any other type does nothing more.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.toString());
                String time = jsonObject.getString("time");
                String type = jsonObject.getString("type");
                playActivity.setPlayIstart();
                if (type.equals("0")) {//暂停
                    playActivity.playPause();
                } else if (type.equals("1")) {//播放
                    playActivity.playStart();
                } else if (type.equals("2")) {//跳转
                    if (!TextUtils.isEmpty(time)) {
                        long longMills = StringUtil.getLongMills(time);
                        playerSeekTo(longMills);
                    }
                }
            });
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //这里处理的是点击跳转
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //页面开始加载

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //页面加载结束

        }

    }

    /**
     * js交互处理操作类
     */
    public class WebJSObject {
        /**
         * 跳转视频
         *
         * @param time 秒数
         */
        @JavascriptInterface
        public void jumpTime(int time) {
            // Seconds from the page become milliseconds, so 90 seeks to 90000.
            playActivity.seekToPosition(time * 1000);
        }

        /**
         * 根据时间跳转讲义
         *
         * @param time
         */
        public void jumpLecture(long time) {
            if (webView != null) {
                // With 65000 the page runs jumpLecture(65000).
                webView.loadUrl("javascript:jumpLecture" + "(" + time + ")");
            }
        }


    }
}
