/*
 * Callbacks reporting a clicked position, paired either with an integer type or a LectureBean.
 */
package com.allenex.lib.wycplayer_module.player.listener;

import com.allenex.lib.wycplayer_module.player.bean.LectureBean;

public interface RecyclerClickTypeListener {
    void recyclerItemClick(int type, int position);
    void clickPosition(int position, LectureBean lectureBean);
}
