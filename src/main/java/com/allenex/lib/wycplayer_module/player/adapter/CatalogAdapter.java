/*
 * Binds a flat list of lectures into catalog rows, each showing a marker icon, the lecture name
 * and a highlight colour when its id matches the stored lecture id. Callers set that id through
 * setCurrentCourse or setCurrentPlayInfo, or a row click sets it, and each of these redraws every
 * row. Binding the matching row records its adapter position, which getPlayingPosition returns.
 * setNoPlayer(true) skips both the colour step and that position update.
 */
package com.allenex.lib.wycplayer_module.player.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;

import java.util.List;

public class CatalogAdapter extends BaseQuickAdapter<LectureBean, BaseViewHolder> {
    /**
     * Id of the lecture to highlight; while it is null or empty no row matches.
     */
    private String lectureId;
    /**
     * Written only while a matching row is bound, so it keeps its old value when no row matches or
     * the matching row has not been bound yet.
     */
    private int playingPosition;
    private RecyclerClickTypeListener recyclerClickTypeListener;
    private boolean isNoPlayer;

    public void setNoPlayer(boolean isNoPlayer) {
        this.isNoPlayer = isNoPlayer;
    }

    public CatalogAdapter(@Nullable List<LectureBean> data) {
        super(R.layout.player_catalog_adapter_citem, data);
    }

    public void setCurrentCourse(LectureBean lectureBean) {
        if (lectureBean == null) {
            return;
        }
        setCurrentLectureId(lectureBean.getLectureId());
        notifyDataSetChanged();
    }

    public void setCurrentPlayInfo(PlayInfoBean playInfoBean) {
        if (playInfoBean == null) {
            return;
        }
        setCurrentLectureId(playInfoBean.getLectureID());
        notifyDataSetChanged();
    }

    private void setCurrentLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setItemClickListener(RecyclerClickTypeListener itemClickListener) {
        recyclerClickTypeListener = itemClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, LectureBean item) {
        // The key marker takes precedence over the self marker when both flags are 1; if neither
        // flag is 1 the icon is hidden.
        if (item.getIsKey() == 1) {
            //重点
            helper.setVisible(R.id.player_catalog_iv, true);
            helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_important_sel);
        } else if (item.getIsSelf() == 1) {
            helper.setVisible(R.id.player_catalog_iv, true);
            helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_self_sel);
        } else {
            helper.setVisible(R.id.player_catalog_iv, false);
        }
        helper.setBackgroundColor(R.id.ll_child_type1, ContextCompat.getColor(helper.itemView.getContext(), R.color.transparent));
        // The divider shows only on the row at layout position 0.
        helper.setVisible(R.id.player_catalog_child_line, helper.getLayoutPosition() == 0 ? true : false);
        helper.setText(R.id.player_name_tv, item.getLectureName());
        if (!isNoPlayer) {
            // For example, with lectureId "12" only the row whose lecture id equals "12" gets cF80
            // and stores its position; every other row gets c919.
            if (!StringUtil.isEmpty(lectureId) && (item.getLectureId().equals(lectureId))) {
                setPlayingPosition(helper.getAdapterPosition());
                helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(mContext, R.color.cF80));
            } else {
                helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(mContext, R.color.c919));
            }
        }

        // The clicked lecture becomes current before the listener runs, and the full redraw
        // afterwards moves the highlight to this row.
        helper.itemView.setOnClickListener(v -> {
            lectureId = item.getLectureId();
            if (recyclerClickTypeListener != null) {
                recyclerClickTypeListener.recyclerItemClick(PlayerButonType.RV_TYPE_CATALOG, helper.getAdapterPosition());
            }
            notifyDataSetChanged();
        });

    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }
}
