/*
 * Binds an expandable tree of chapter, lecture and knowledge-point rows from ReleaseSourceBean
 * data. It uses the same pick-icon flow as the course-based adapter, with the FilterQuestionUtils
 * singleton holding selection state. convert fixes the margin once, then dispatches on view type
 * to one binder per level. Only chapter rows adjust margins. Every season id this adapter passes
 * to the shared state or to navigation is an empty string.
 */
package com.allenex.lib.teacherbase_module.release.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.List;

public class ReleaseDataSourceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View-type keys. Only levels 1 to 3 get a layout in the constructor and a case in convert.
     */
    private final int TYPE_LEVEL_0 = 1;
    private final int TYPE_LEVEL_1 = 2;
    private final int TYPE_LEVEL_2 = 3;
    private final int TYPE_LEVEL_3 = 4;

    /**
     * Shared singleton that the binders read for auto mode and chosen ids and write the lecture
     * selection into.
     */
    private FilterQuestionUtils filterQuestionUtils;

    public ReleaseDataSourceAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(TYPE_LEVEL_1, R.layout.release_choose_item2);
        addItemType(TYPE_LEVEL_2, R.layout.release_choose_item3);
        addItemType(TYPE_LEVEL_3, R.layout.release_choose_item4);

        this.filterQuestionUtils = FilterQuestionUtils.getInstance();
    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // Computed once, from the first bound holder's density, before any margin is applied.
        if (marginPadding == 0) {
            marginPadding = dp2px(holder.itemView.getContext(), 15);
        }
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_1:
                initItem2(holder, item);
                break;
            case TYPE_LEVEL_2:
                initItem3(holder, item);
                break;
            case TYPE_LEVEL_3:
                initItem4(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Leaf row with a fixed end-of-branch icon. In navigation mode it passes the knowledge-point
     * id as the ids argument.
     */
    private void initItem4(BaseViewHolder holder, MultiItemEntity item) {
        int position = holder.getAdapterPosition();
        LinearLayout llContent = holder.getView(R.id.choose_content_ll);
        final ReleaseSourceBean.KpListBean lv1 = (ReleaseSourceBean.KpListBean) item;
        holder.setText(R.id.choose_name_tv, lv1.getKpName());
        holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(lv1.getAllKdIds(), lv1.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(lv1.getAllKdIds(), lv1.getCourseId())) {
                    // Passes an empty season id.
                    setCommenInfo(lv1.getLectureId(), lv1.getLectureName(), "");
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(lv1.getKpId(), lv1.getKpName(), lv1.getCourseId(), lv1.getLectureId(), lv1.getLectureName(), ""));
        }
    }

    /**
     * Lecture row. It is expandable only when it has knowledge points.
     */
    private void initItem3(BaseViewHolder holder, MultiItemEntity item) {
        int position = holder.getAdapterPosition();
        final ReleaseSourceBean.LectureListBean lv1 = (ReleaseSourceBean.LectureListBean) item;
        LinearLayout llContent = holder.getView(R.id.choose_content_ll);
        // The adapter position is read when tapped, since expanding or collapsing rows above
        // shifts it.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (lv1.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });

        // A null or empty child list shows the leaf icon, but the row still toggles on tap.
        if (lv1.getKpList() == null || lv1.getKpList().size() == 0) {
            holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);
        } else {
            holder.setImageResource(R.id.iv_expand_pitem, lv1.isExpanded() ? R.mipmap.ico_shouqi2 : R.mipmap.ico_zhankai2);
        }

        holder.setText(R.id.choose_name_tv, lv1.getLectureName());
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(lv1.getAllKdIds(), lv1.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(lv1.getAllKdIds(), lv1.getCourseId())) {
                    setCommenInfo(lv1.getLectureId(), lv1.getLectureName(), "");
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // The lecture name serves as both the screen title and the lecture name.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(lv1.getAllKdIds(), lv1.getLectureName(), lv1.getCourseId(), lv1.getLectureId(), lv1.getLectureName(), ""));
        }
    }

    /**
     * Chapter row. It is the only level here whose content margins are set.
     */
    private void initItem2(BaseViewHolder holder, MultiItemEntity item) {

        int position = holder.getAdapterPosition();

        final ReleaseSourceBean.ChapterListBean lv0 = (ReleaseSourceBean.ChapterListBean) item;
        LinearLayout llContent = holder.getView(R.id.choose_content_ll);
        // Gives the chapter a top margin and no bottom margin.
        changePadding(llContent);

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (lv0.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });
        holder.setText(R.id.choose_name_tv, lv0.getChapterName())
                .setImageResource(R.id.iv_expand_pitem, lv0.isExpanded() ? R.mipmap.ico_shouqi : R.mipmap.ico_zhankai);

        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(lv0.getAllKdIds(), lv0.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(lv0.getAllKdIds(), lv0.getCourseId())) {
                    setCommenInfo(lv0.getLectureId(), lv0.getLectureName(), "");
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // Navigation passes the chapter name as the title, along with all ids under the
            // chapter.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(lv0.getAllKdIds(), lv0.getChapterName(), lv0.getCourseId(), lv0.getLectureId(), lv0.getLectureName(), ""));
        }
    }

    private int marginPadding;

    /**
     * @param isTopPadded 如果是第一个Item要去掉一页头部padding时，把isTopPadded设置为false （设置LayoutParams之后会去掉这个padding）
     */
    private void changePadding(int position, LinearLayout llContent, boolean isTopPadded) {
        if (position < mData.size() - 1) {
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llContent.getLayoutParams());
                params.setMargins(marginPadding, isTopPadded ? marginPadding : 0, marginPadding, marginPadding);
                llContent.setLayoutParams(params);
            } catch (Exception e) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llContent.getLayoutParams());
                params.setMargins(marginPadding, isTopPadded ? marginPadding : 0, marginPadding, 0);
                llContent.setLayoutParams(params);
            }
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llContent.getLayoutParams());
            params.setMargins(marginPadding, isTopPadded ? marginPadding : 0, marginPadding, 0);
            llContent.setLayoutParams(params);
        }
    }

    /**
     * Sets left, top and right margins to marginPadding and the bottom to 0. If anything throws,
     * the exception is swallowed and the view keeps its previous params.
     */
    private void changePadding(LinearLayout llContent) {
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llContent.getLayoutParams());
            params.setMargins(marginPadding, marginPadding, marginPadding, 0);
            llContent.setLayoutParams(params);
        } catch (Exception e) {

        }
    }


    /**
     * Rounds half up. Example: 15 × 3.0 + 0.5 = 45.5, which truncates to 45px.
     */
    private int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Navigates only for the course held in the shared state. The lecture info is stored first,
     * then the route call receives the name, season and ids.
     */
    private void goToExamSource(String kdIds, String name, String courseId, String lectureId, String lectureName, String seasonId) {
        boolean sameCourse = filterQuestionUtils.isSameCourse(courseId);
        if (sameCourse) {
            setCommenInfo(lectureId, lectureName, seasonId);
            RouterUtils.goTeacherFilterQuestion(name, seasonId, kdIds);
        } else {
            showTip();
        }
    }


    /**
     * Writes lecture id, lecture name and season into the shared singleton.
     */
    private void setCommenInfo(String lectureId, String lectureName, String seasonId) {
        filterQuestionUtils.setLectureId(lectureId);
        filterQuestionUtils.setLectureName(lectureName);
        filterQuestionUtils.setSeasonId(seasonId);
    }

    /**
     * Toast saying questions can't be chosen across class types.
     */
    private void showTip() {
        ToastUtils.showSingleToast("不能跨班型选题");
    }
}
