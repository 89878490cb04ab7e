package com.allenex.lib.wycplayer_module.player.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the player screen's catalogue and handout.
 */
public class MydViewPager extends ViewPager {

    public MydViewPager(Context context) {
        super(context);
    }

    public MydViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
