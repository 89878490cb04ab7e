package com.allenex.lib.wycplayer_module.player.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A page inside a ViewPager: while a finger is on the page, the pager leaves the swipe to it.
 */
public class MyWebView extends WebView {

    private ViewPager viewPager;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The page's loading progress and the like.
     */
    public static class MyWebChromeClient extends WebChromeClient {
    }
}
