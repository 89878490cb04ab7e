/*
 * Adds drop shadows to views with the CrazyShadow builder in "wrapper" mode. Shadow radius and
 * corner sizes are given in dp and converted to pixels by dip2Px for the device's screen density.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.allenex.lib.wycplayer_module.R;
import com.hitomi.cslibrary.CrazyShadow;

public class ShadowUtils {

    /**
     * 底部阴影
     */
    public static void shadowBottomCommen(Context context, View view) {
        // Uses a 5dp radius and takes the base colour from the shadow_start colour resource.
        new CrazyShadow.Builder()
                .setContext(context)
                .setDirection(8)
                .setShadowRadius(ShadowUtils.dip2Px(5, context))
                .setImpl("wrapper")
                .setBaseShadowColor(ContextCompat.getColor(context, R.color.shadow_start))
                .action(view);
    }

    /**
     * 四周阴影
     */
    public static void shadowAllCommen(Context context, View view) {
        // Sets no base colour, so the library's default shadow colour applies, and rounds the
        // corners at 8dp.
        new CrazyShadow.Builder()
                .setContext(context)
                .setDirection(4096)
                .setShadowRadius(dip2Px(5, context))
                .setCorner(dip2Px(8, context))
                .setImpl("wrapper")
                .action(view);
    }

    private static int dip2Px(float dip, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dip * density + 0.5f);
    }
}
