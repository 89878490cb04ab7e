// Stand-in for GSYVideoPlayer's GSYVideoType: how the picture is fitted (kept for the renderer).
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
