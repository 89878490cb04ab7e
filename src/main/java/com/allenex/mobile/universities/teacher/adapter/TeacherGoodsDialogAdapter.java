/*
 * Fills the list inside a centre dialog with the menu entries of one goods item. Each row shows
 * the menu name and a background picked by its position. Its click handler chooses a route from
 * the menu type string and from whether BaseSp reports CC-plan mode, then closes the dialog. The
 * goods bean passed in supplies the class CC id for CC routes, and the other ids come from BaseSp.
 */
package com.allenex.mobile.universities.teacher.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;

/**
 * 中间弹出的dialog
 */

public class TeacherGoodsDialogAdapter extends BaseQuickAdapter<TeacherGoodsListBean.GoodsListBean.MenuListBean, BaseViewHolder> {

    private Activity context;
    private Dialog dialog;
    /**
     * Used only for getTeacherClassCcId in the CC-plan branches.
     */
    private TeacherGoodsListBean.GoodsListBean bean;

    public TeacherGoodsDialogAdapter(Activity context, @LayoutRes int layoutResId, Dialog dialog, TeacherGoodsListBean.GoodsListBean bean) {
        super(layoutResId);
        this.context = context;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherGoodsListBean.GoodsListBean.MenuListBean item) {
        helper.setText(R.id.dialog_teacher_goods_list_item_menuName, item.getMenuName());
        // Five backgrounds repeat by layout position: position 0 gets orange, 2 gets red, 5 gets
        // orange again and 7 gets red.
        switch (helper.getLayoutPosition() % 5) {
            case 0:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg,
                    R.drawable.base_orange_round_bg);
                break;
            case 1:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg,
                    R.drawable.base_green_round_bg);
                break;
            case 2:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg,
                    R.drawable.base_red_round_bg);
                break;
            case 3:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg,
                    R.drawable.base_round_bg);
                break;
            case 4:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg,
                    R.drawable.base_blue_round_bg);
                break;
        }
        // Type values other than "1" to "4" match no branch, so the click does nothing and the
        // dialog stays open.
        String type = item.getType();
        helper.getView(R.id.dialog_item_rl)
            .setOnClickListener(v -> {
                //签到菜单
                if (type.equals("1")) {
                    // Check-in config uses the bean's class CC id in CC-plan mode, and the stored
                    // goods id otherwise.
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        RouterUtils.goCcConfigTaskActivity(bean.getTeacherClassCcId());
                    } else {
                        RouterUtils.goConfigTaskActivity(BaseSp.getInstance().getGoodsId());
                    }

                    // The dialog closes only after routing, in every matched branch.
                    dialog.dismiss();
                    //测验菜单
                } else if (type.equals("2")) {
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        // CC tests need both the stored CC plan id and the bean's class CC id; the
                        // normal route needs goods id and class goods id.
                        RouterUtils.goCcTestActivity(BaseSp.getInstance().getTeacherCcPlanId(), bean.getTeacherClassCcId());
                    } else {
                        RouterUtils.goTestActivity(BaseSp.getInstance().getGoodsId(),
                            BaseSp.getInstance().getClassGoodsId());
                    }

                    dialog.dismiss();
                    //历史签到
                } else if (type.equals("3")) {
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        // History in CC-plan mode is scoped by the bean's class CC id. The normal
                        // route takes no arguments.
                        RouterUtils.goCcTeacherSignHistory(bean.getTeacherClassCcId());
                    } else {
                        RouterUtils.goTeacherSignHistory();
                    }

                    dialog.dismiss();
                    //课程表
                } else if (type.equals("4")) {
                    // Both branches open the same course list with the stored goods name; only the
                    // first id differs, plan id or goods id.
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        RouterUtils.goTeacherCourseListActivity(BaseSp.getInstance().getTeacherCcPlanId(),
                            BaseSp.getInstance().getGoodsName());
                    } else {
                        RouterUtils.goTeacherCourseListActivity(BaseSp.getInstance().getGoodsId(),
                            BaseSp.getInstance().getGoodsName());
                    }

                    dialog.dismiss();
                }
            });
    }
}
