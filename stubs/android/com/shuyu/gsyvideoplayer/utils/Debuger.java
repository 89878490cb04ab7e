// Stand-in for GSYVideoPlayer's Debuger: the library's log, on unless disabled.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static boolean debug = true;

    public static void disable() {
        debug = false;
    }

    public static void printfError(String msg) {
        if (debug) {
            Log.e("GSYVideoPlayer", msg);
        }
    }
}
