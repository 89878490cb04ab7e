/*
 * Binds a list of user profile fields into rows of the user_info_item layout, each showing a field
 * name and either its value or an unfilled hint. An edit flag set by setCanEdit decides whether
 * the modify indicator can appear and whether taps are forwarded. When editing is on, a tap hands
 * the row position and field bean to the listener registered through setItemClickListener.
 */
package com.alribex.lib.userinfo_module.info.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alribex.lib.userinfo_module.R;
import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.utils.UserUtils;
import com.alribex.lib.userinfo_module.view.TypeEditText;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class UserInfoAdapter extends BaseQuickAdapter<UserFields.FieldListBean, BaseViewHolder> {

    public UserInfoAdapter(@Nullable List<UserFields.FieldListBean> data) {
        super(R.layout.user_info_item, data);
    }

    /**
     * Read on every bind, so a change reaches only rows bound after it; rows already shown need a
     * refresh.
     */
    private boolean canEdit = true;

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public interface RecyclerViewItemClick {
        void itemClickListener(int position, UserFields.FieldListBean item);
    }

    /**
     * May stay null; the click handler checks it at tap time, so a listener set after binding
     * still receives clicks.
     */
    private RecyclerViewItemClick recyclerViewItemClick;

    public void setItemClickListener(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserFields.FieldListBean item) {
        BaseTextView typeTv = holder.getView(R.id.info_type_tv);

        typeTv.setText(item.getFieldName());

        BaseTextView nameTxt = holder.getView(R.id.type_name_tet);
        // Text and hint are both set in each branch because rows are recycled and would otherwise
        // keep the previous field's values.
        if (StringUtil.isEmpty(item.getUserFieldValue())) {
            nameTxt.setText("");
            nameTxt.setHint("未填写");
        } else {
            nameTxt.setHint("");
            // Only the ID card field is shown through TypeEditText.changeShow rather than raw; the
            // bean's value itself is not changed here.
            if (item.getEuiFiledName().equals(UserUtils.ID_CARD_TRUE)) {
                nameTxt.setText(TypeEditText.changeShow(item.getUserFieldValue()));
            } else {
                nameTxt.setText(item.getUserFieldValue());
            }
        }

        // The indicator's flag is true only when editing is on and the field's modify flag equals
        // IS_ALLOW_MODIFY; a read-only adapter passes false whatever the field allows.
        if (canEdit) {
            if (item.getIsAllowModify() == UserUtils.IS_ALLOW_MODIFY) {
                //是否具备提示信息
                holder.setGone(R.id.info_unit_tv, true);
            } else {
                holder.setGone(R.id.info_unit_tv, false);
            }
        } else {
            holder.setGone(R.id.info_unit_tv, false);
        }

        if (canEdit) {
            holder.itemView.setOnClickListener(view -> {
                if (recyclerViewItemClick != null) {
                    // getLayoutPosition is read when tapped, not at bind time, so it gives the
                    // row's current place even after items move.
                    recyclerViewItemClick.itemClickListener(holder.getLayoutPosition(), item);
                }
            });
        }
    }
}
