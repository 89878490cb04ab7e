/*
 * Binds a four-level expandable tree of course, chapter, lecture and knowledge-point beans, and
 * lets the teacher pick a question source from any row. convert computes the side margin once,
 * then dispatches on the row's view type to one binder per level. Each binder casts the item to
 * its bean, sets the name and expand icon, and wires the pick icon. Selection state lives in the
 * shared FilterQuestionUtils singleton. In auto mode a tap records the lecture and season and
 * redraws the list; otherwise goToExamSource navigates only when the course matches, and a
 * cross-course pick only shows a toast.
 */
package com.allenex.lib.teacherbase_module.release.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.List;

public class ReleaseChooseSourceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View-type keys. Each one is paired with a layout in the constructor and with a case in
     * convert, so a bean whose getItemType returns anything else gets no binder.
     */
    private final int TYPE_LEVEL_0 = 1;
    private final int TYPE_LEVEL_1 = 2;
    private final int TYPE_LEVEL_2 = 3;
    private final int TYPE_LEVEL_3 = 4;

    /**
     * Shared singleton that holds the current course, lecture and season and the chosen ids; every
     * binder reads it and the tap handlers write to it.
     */
    private FilterQuestionUtils filterQuestionUtils;

    public ReleaseChooseSourceAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(TYPE_LEVEL_0, R.layout.release_choose_item1);
        addItemType(TYPE_LEVEL_1, R.layout.release_choose_item2);
        addItemType(TYPE_LEVEL_2, R.layout.release_choose_item3);
        addItemType(TYPE_LEVEL_3, R.layout.release_choose_item4);

        filterQuestionUtils = FilterQuestionUtils.getInstance();
    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // marginPadding is 0 until the first bind and is then fixed from that holder's density.
        // For example, 15dp at density 2.0 gives 30px. changePadding reads it, so this must run
        // before any binder.
        if (marginPadding == 0) {
            marginPadding = dp2px(holder.itemView.getContext(), 15);
        }
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                initItem1(holder, item);
                break;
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
     * Leaf row. It always shows the end-of-branch icon and gets no top margin.
     */
    private void initItem4(BaseViewHolder holder, MultiItemEntity item) {
        int position = holder.getAdapterPosition();
        LinearLayout llContent = holder.getView(R.id.choose_content_ll);
        changePadding(position, llContent, false);
        final ReleaseChooseBean.KpListBean lv1 = (ReleaseChooseBean.KpListBean) item;
        holder.setText(R.id.choose_name_tv, lv1.getName());
        holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);
        // In auto mode the pick icon shows whether this row's ids are already chosen for its
        // course; otherwise the icon is left as the layout or a recycled bind set it.
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(lv1.getAllKdIds(), lv1.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(lv1.getAllKdIds(), lv1.getCourseId())) {
                    setCommenInfo(lv1.getLectureId(), lv1.getLectureName(), lv1.getSeasonId());
                    // Redraws every row so each pick icon re-queries the shared state, not just
                    // the tapped row.
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // In this mode the tap navigates, passing the row's own id as the ids argument.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(lv1.getId(), lv1.getName(), lv1.getCourseId(), lv1.getLectureId(), lv1.getLectureName(), lv1.getSeasonId()));
        }
    }

    /**
     * Lecture row. It is expandable only when it has knowledge points.
     */
    private void initItem3(BaseViewHolder holder, MultiItemEntity item) {
        int position = holder.getAdapterPosition();
        final ReleaseChooseBean.LectureListBean lv1 = (ReleaseChooseBean.LectureListBean) item;
        LinearLayout llContent = holder.getView(R.id.choose_content_ll);
        changePadding(position, llContent, false);
        // The position is read at tap time, not bind time, because expanding or collapsing rows
        // above shifts this row's position.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (lv1.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });

        // A null or empty child list shows the same end-of-branch icon as a leaf, although the row
        // still toggles on tap.
        if (lv1.getKpList() == null || lv1.getKpList().size() == 0) {
            holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);
        } else {
            holder.setImageResource(R.id.iv_expand_pitem, lv1.isExpanded() ? R.mipmap.ico_shouqi2 : R.mipmap.ico_zhankai2);
        }

        holder.setText(R.id.choose_name_tv, lv1.getName());
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(lv1.getAllKdIds(), lv1.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(lv1.getAllKdIds(), lv1.getCourseId())) {
                    setCommenInfo(lv1.getLectureId(), lv1.getLectureName(), lv1.getSeasonId());
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(lv1.getAllKdIds(), lv1.getName(), lv1.getCourseId(), lv1.getLectureId(), lv1.getLectureName(), lv1.getSeasonId()));
        }
    }

    /**
     * Chapter row. It passes true, so it keeps a top margin above its content.
     */
    private void initItem2(BaseViewHolder holder, MultiItemEntity item) {

        int position = holder.getAdapterPosition();

        final ReleaseChooseBean.ChapterListBean lv0 = (ReleaseChooseBean.ChapterListBean) item;
        LinearLayout llContent = holder.getView(R.id.choose_content_ll);
        changePadding(position, llContent, true);

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (lv0.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });
        holder.setText(R.id.choose_name_tv, lv0.getName())
                .setImageResource(R.id.iv_expand_pitem, lv0.isExpanded() ? R.mipmap.ico_shouqi : R.mipmap.ico_zhankai);

        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(lv0.getAllKdIds(), lv0.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(lv0.getAllKdIds(), lv0.getCourseId())) {
                    setCommenInfo(lv0.getLectureId(), lv0.getLectureName(), lv0.getSeasonId());
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(lv0.getAllKdIds(), lv0.getName(), lv0.getCourseId(), lv0.getLectureId(), lv0.getLectureName(), lv0.getSeasonId()));
        }
    }

    /**
     * Margin in pixels, shared by all rows; 0 means not yet computed.
     */
    private int marginPadding;

    /**
     * @param isTopPadded 如果是第一个Item要去掉一页头部padding时，把isTopPadded设置为false （设置LayoutParams之后会去掉这个padding）
     */
    private void changePadding(int position, LinearLayout llContent, boolean isTopPadded) {
        // The bottom margin is set only when a course header follows, closing the group's card.
        // Example: for [course, chapter, lecture, course], the lecture at 2 gets a bottom margin
        // and the chapter at 1 gets 0. The last item never gets one.
        if (position < mData.size() - 1) {
            try {
                // the cast fails unless the next item is a course header, which ends the current group
                ReleaseChooseBean.GoodsCourseListBean data1 = (ReleaseChooseBean.GoodsCourseListBean) mData.get(position + 1);
                // Copies width and height from the current params so that only the margins change.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(llContent.getLayoutParams());
                params.setMargins(marginPadding, isTopPadded ? marginPadding : 0, marginPadding, marginPadding);
                llContent.setLayoutParams(params);
            } catch (Exception e) {
                // Reached through the cast failure: the next row is inside the same group, so the
                // bottom margin is 0.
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
     * Course header row. It makes no margin change, and its name color marks whether this course
     * is the one held in the shared state.
     */
    private void initItem1(final BaseViewHolder holder, MultiItemEntity item) {
        final ReleaseChooseBean.GoodsCourseListBean lv0 = (ReleaseChooseBean.GoodsCourseListBean) item;

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (lv0.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });

        // Highlight color cF80 for the matching course id, c484 for all others.
        if (filterQuestionUtils.getCourseId().equals(lv0.getCourseId())) {

            holder.setTextColor(R.id.choose_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.cF80));
        } else {
            holder.setTextColor(R.id.choose_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.c484));
        }
        holder.setText(R.id.choose_name_tv, lv0.getCourseName())
                .setImageResource(R.id.iv_expand_pitem, lv0.isExpanded() ? R.mipmap.ico_shouqi : R.mipmap.ico_zhankai);

        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(lv0.getAllKdIds(), lv0.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(lv0.getAllKdIds(), lv0.getCourseId())) {
                    setCommenInfo(lv0.getLectureId(), lv0.getLectureName(), lv0.getSeasonId());
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // Navigation passes the course name as the title, along with all ids under this
            // course.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(lv0.getAllKdIds(), lv0.getCourseName(), lv0.getCourseId(), lv0.getLectureId(), lv0.getLectureName(), lv0.getSeasonId()));
        }
    }


    /**
     * Rounds half up by adding 0.5 before truncating. Example: 15 × 2.625 = 39.375, plus 0.5 gives
     * 39.875, so 39px.
     */
    private int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Only a row from the course already held in the shared state may open the filter screen.
     * Lecture info is stored before the route call, so it is in place when navigation starts.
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
     * Writes the three shared selection fields, in this order, for later reads by other screens.
     */
    private void setCommenInfo(String lectureId, String lectureName, String seasonId) {
        filterQuestionUtils.setLectureId(lectureId);
        filterQuestionUtils.setLectureName(lectureName);
        filterQuestionUtils.setSeasonId(seasonId);
    }

    /**
     * Shows a single toast saying questions can't be chosen across class types.
     */
    private void showTip() {
        ToastUtils.showSingleToast("不能跨班型选题");
    }
}
