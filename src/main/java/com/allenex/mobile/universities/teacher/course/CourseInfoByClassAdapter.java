/*
 * Adapter for a two-level expandable course catalog. Chapter rows of type 0 expand or collapse
 * their lectures, and lecture rows of type 1 open the player. Each type gets its own layout in the
 * constructor. convert casts items to ChapterBean or LectureBean by view type, so the data must
 * pair each type with that class. The course id, goods id and goods name come in through the
 * setters and are read only when a lecture is tapped.
 */
package com.allenex.mobile.universities.teacher.course;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.mobile.universities.teacher.R;

import java.util.List;

public class CourseInfoByClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>  {

    /**
     * View types matched in convert; each one has its layout registered in the constructor.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
     private String courseId;
    private String goodsId;
    private String goodsName;
    public CourseInfoByClassAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.list_adapter_courseinfobyclass_fragment_parent);
        addItemType(TYPE_LEVEL_1, R.layout.list_adapter_courseinfobyclass_fragment_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                ChapterBean chapterBean = (ChapterBean) item;
                helper.setBackgroundColor(R.id.ll_parent_intelligent,ContextCompat.getColor(helper.itemView.getContext(),  R.color.white));
                helper.setBackgroundColor(R.id.v_parent_line,ContextCompat.getColor(helper.itemView.getContext(),  R.color.player_line));
                helper.setTextColor(R.id.tv_name_pitem, ContextCompat.getColor(helper.itemView.getContext(),   R.color.c484));
                helper.setText(R.id.tv_name_pitem, chapterBean.getChapterName())
                        .setImageResource(R.id.iv_expand_pitem, chapterBean.isExpanded() ? R.mipmap.btn_more_pre : R.mipmap.btn_more_nor);
                helper.itemView.setOnClickListener((View v) -> {
                    // The position is read at click time, not bind time, because expanding or
                    // collapsing earlier chapters shifts the rows below.
                    int pos = helper.getAdapterPosition();
                    if (chapterBean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                LectureBean lectureBean = (LectureBean) item;
                // setGone shows the view when its flag is true and hides it when false, so only
                // the row at layout position 0 loses its separator line.
                if(helper.getLayoutPosition()==0){
                    helper.setGone(R.id.player_catalog_child_line, false);
                }else {
                    helper.setGone(R.id.player_catalog_child_line, true);
                }
                helper.setText(R.id.player_name_tv, lectureBean.getLectureName());
                helper.itemView.setOnClickListener(v -> {
                    // Taps do nothing until setCourseId has supplied a non-null id, even in the
                    // plan-mode branch, which does not pass the course id on.
                    if (courseId==null)return;
                    // In teacher plan mode the player is opened by lecture id with a true flag
                    // instead of by course id and lecture id.
                    if (BaseSp.getInstance().isTeacherCcPlan()){
                        RouterUtils.goPlayerActivity(goodsId,goodsName,lectureBean.getLectureId(),true);
                    }else {
                        RouterUtils.goPlayerActivity(goodsId, goodsName, courseId, lectureBean.getLectureId());
                    }
                });
                break;
        }
    }
    public void setCourseId(String courseId){
        this.courseId=courseId;
    }
    public void setGoodsIdGoodsName(String goodsId,String goodsName){
        this.goodsId=goodsId;
        this.goodsName=goodsName;
    }

}
