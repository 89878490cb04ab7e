/*
 * Callback contract passing an integer type to an implementer's clickToCollect handler.
 */
package com.allenex.lib.wycplayer_module.player.listener;

public interface PlayerClickTyepListener {
    void clickToCollect(int type);
}
