/*
 * Subclasses the SmartTabLayout library view under this package's name and passes both
 * constructors straight to the library, adding no behaviour.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tabs of the player screen's pager.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
