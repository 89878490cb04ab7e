/*
 * Binds a two-level catalog in which chapter rows (view type 0) expand or collapse their lecture
 * rows (view type 1) through the base adapter's expand and collapse. A stored lecture id marks the
 * current lecture; setPlayingLecture, setPlayInfoBean and a lecture click set it and redraw every
 * row, and binding then colours the matching row. isFullScreen chooses between a transparent,
 * white-text style and a light-background style. In the light style isShow gates the highlight,
 * and the matching row's position is saved for getPlayingPosition. setIsFullScreen and
 * setShowChooseItem only store a flag, so callers must refresh the adapter to see the change.
 */
package com.allenex.lib.wycplayer_module.player.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;

import java.util.List;

/**
 * 播放器目录的RecyclerView适配器
 */

public class PlayerCatalogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type codes registered in the constructor; convert casts type 0 items to ChapterBean and
     * type 1 items to LectureBean, so each item's type must match its class.
     */
    private final int TYPE_LEVEL_0 = 0; //父级布局类型
    private final int TYPE_LEVEL_1 = 1; //子级布局类型
    private String lectureId;
    /**
     * Starts true, so rows use the fullscreen style until setIsFullScreen(false) is called and the
     * list is refreshed.
     */
    private boolean isFullScreen = true;
    /**
     * Set only when a matching lecture row is bound in the light style with isShow true; otherwise
     * it keeps its previous value.
     */
    private int playingPosition;
    private RecyclerClickTypeListener recyclerClickTypeListener;
    /**
     * When false, the light style shows no highlight and leaves playingPosition untouched; the
     * fullscreen style ignores this flag.
     */
    private boolean isShow = true;

    public PlayerCatalogAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.player_catalog_adapter_pitem); //绑定父类
        addItemType(TYPE_LEVEL_1, R.layout.player_catalog_adapter_citem); //绑定子类
    }

    public void setItemClick(RecyclerClickTypeListener listener) {
        recyclerClickTypeListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0: //父类
                final ChapterBean chapterBean = (ChapterBean) item;
                if (!isFullScreen) {
                    holder.setBackgroundColor(R.id.ll_parent_intelligent, ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    holder.setBackgroundColor(R.id.v_parent_line, ContextCompat.getColor(holder.itemView.getContext(), R.color.player_line));
                    holder.setTextColor(R.id.tv_name_pitem, ContextCompat.getColor(holder.itemView.getContext(), R.color.c484));
                } else {
                    holder.setBackgroundColor(R.id.ll_parent_intelligent, ContextCompat.getColor(holder.itemView.getContext(), R.color.transparent));
                    holder.setBackgroundColor(R.id.v_parent_line, ContextCompat.getColor(holder.itemView.getContext(), R.color.player_line_full));
                    holder.setTextColor(R.id.tv_name_pitem, ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                }
                holder.setText(R.id.tv_name_pitem, chapterBean.getChapterName())
                        .setImageResource(R.id.iv_expand_pitem, chapterBean.isExpanded()
                                ? R.mipmap.btn_more_pre : R.mipmap.btn_more_nor);
                // The position is read at click time rather than bind time, because expanding or
                // collapsing other chapters shifts adapter positions.
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (chapterBean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case TYPE_LEVEL_1: //子类
                final LectureBean lectureBean = (LectureBean) item;
                // Both style branches below set the name again, so this text is replaced: without
                // a prefix in the light style and with the two-space prefix in fullscreen.
                holder.setText(R.id.player_name_tv, "  " + lectureBean.getLectureName());

                if (lectureBean.getIsKey() == 1) {
                    holder.setVisible(R.id.player_catalog_iv, true);
                    holder.setImageResource(R.id.player_catalog_iv, R.drawable.player_important_sel);
                } else if (lectureBean.getIsSelf() == 1) {
                    holder.setVisible(R.id.player_catalog_iv, true);
                    holder.setImageResource(R.id.player_catalog_iv, R.drawable.player_self_sel);
                } else {
                    holder.setVisible(R.id.player_catalog_iv, false);
                }

                if (!isFullScreen) {
                    holder.setText(R.id.player_name_tv, lectureBean.getLectureName());
                    holder.setBackgroundColor(R.id.ll_child_type1, ContextCompat.getColor(holder.itemView.getContext(), R.color.cF2F));
                    holder.setBackgroundColor(R.id.player_catalog_child_line, ContextCompat.getColor(holder.itemView.getContext(), R.color.player_line));
                    // For example, with lectureId "A" and isShow true, the row for "A" gets cF80
                    // and its adapter position is stored; with isShow false every row gets c919.
                    if (!StringUtil.isEmpty(lectureId) && (lectureBean.getLectureId().equals(lectureId)) && isShow) {
                        setPlayingPosition(holder.getAdapterPosition());
                        holder.setTextColor(R.id.player_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.cF80));
                    } else {
                        holder.setTextColor(R.id.player_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.c919));
                    }
                } else {
                    holder.setText(R.id.player_name_tv, "  " + lectureBean.getLectureName());
                    holder.setBackgroundColor(R.id.ll_child_type1, ContextCompat.getColor(holder.itemView.getContext(), R.color.transparent));
                    holder.setBackgroundColor(R.id.player_catalog_child_line, ContextCompat.getColor(holder.itemView.getContext(), R.color.player_line_full));
                    // Fullscreen highlights the match without recording playingPosition.
                    if (!StringUtil.isEmpty(lectureId) && (lectureBean.getLectureId().equals(lectureId))) {
                        holder.setTextColor(R.id.player_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.cF80));
                    } else {
                        holder.setTextColor(R.id.player_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    }
                }
                // setGone(id, false) hides the divider, so a lecture whose position is 0 shows no
                // line and the others do.
                if (lectureBean.getPosition() == 0) {
                    holder.setGone(R.id.player_catalog_child_line, false);
                } else {
                    holder.setGone(R.id.player_catalog_child_line, true);
                }
                // The lecture becomes current and the list redraws before the listener receives
                // the bean, with 0 as the first argument.
                holder.itemView.setOnClickListener(view -> {
                    setPlayingLecture(lectureBean);
                    if (recyclerClickTypeListener != null) {
                        recyclerClickTypeListener.clickPosition(0, lectureBean);
                    }
                });
                break;
        }
    }

    /**
     * Null is ignored; otherwise the id is stored and every row is rebound so the highlight moves.
     */
    public void setPlayingLecture(LectureBean lectureBean) {
        if (lectureBean == null) {
            return;
        }
        setCurrenLectureId(lectureBean.getLectureId());
        notifyDataSetChanged();
    }

    /**
     * Works like setPlayingLecture, but takes the id from the play info.
     */
    public void setPlayInfoBean(PlayInfoBean playInfoBean) {
        if (playInfoBean == null) {
            return;
        }
        setCurrenLectureId(playInfoBean.getLectureID());
        notifyDataSetChanged();
    }

    private void setCurrenLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    /**
     * Stores the flag only; call notifyDataSetChanged or set a lecture to restyle the rows.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    private void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public void setShowChooseItem(boolean show) {
        isShow = show;
    }
}
