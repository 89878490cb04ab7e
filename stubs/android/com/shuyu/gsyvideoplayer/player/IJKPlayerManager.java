// Stand-in for GSYVideoPlayer's IJKPlayerManager: only the log level of the native player, which the
// stand-in has no use for.
package com.shuyu.gsyvideoplayer.player;

public class IJKPlayerManager {
    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
