// Stand-in for GSYVideoPlayer: what GSYVideoManager tells the player view that uses it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onError(int what, int extra);

    void onSeekComplete();

    /** Back was pressed while this player fills the window. */
    void onBackFullscreen();
}
