/*
 * "Completed" tab of the completion screen. initData reads four ids from the fragment arguments,
 * sets up the presenter in mode 0 and loads the list. Each row shows the name, the time spent in
 * minutes and the correct rate. Later visibility changes trigger autoRefresh, but only after
 * initData has marked the fragment as created, so a visibility hint that arrives earlier does not
 * refresh a presenter with no ids.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.CompleteSituationBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

/**
 * @function 已完成
 */
public class CompleteListFragment
    extends BaseNoPageListFragment<CompleteSituationBean, NoPageContract.NoPageListView<CompleteSituationBean>,
    CompleteSituationPresenter> {


    /**
     * Stays false until initData has given the presenter its ids, and it guards
     * setUserVisibleHint.
     */
    protected  boolean isCreated = false;

    @Override
    public void initData() {

        String partnerTeacherClassGoodsId = getArguments().getString("partnerTeacherClassGoodsId");
        String paperId = getArguments().getString("paperId");
        String paperUsed = getArguments().getString("paperUsed");
        String partnerTeacherClassCcId = getArguments().getString("partnerTeacherClassCcId");

        // Mode 0 makes the presenter read the "completeList" part of the response.
        mPresenter.setId(partnerTeacherClassGoodsId, partnerTeacherClassCcId, paperId, paperUsed, 0);
        isCreated = true;
        mPresenter.getData();
    }


    @Override
    protected void convertItem(BaseViewHolder helper, CompleteSituationBean item) {
        helper.setText(R.id.complete_situation_realName, item.getRealName());
        // For example, a spentTime of 12 is shown as "用时12min".
        helper.setText(R.id.complete_situation_spentTime, "用时" + item.getSpentTime() + "min");
        helper.setText(R.id.complete_situation_correctRate, item.getCorrectRate());
        helper.itemView.setOnClickListener(v -> {

        });
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initData, and refreshing then would request with the
        // presenter's default ids.
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            autoRefresh();
        }
    }

    @Nullable
    @Override
    protected CompleteSituationPresenter initPresenter() {
        // Each fragment builds its own presenter with its own Retrofit service instance.
        return new CompleteSituationPresenter(
            OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_complete_situation_item;
    }
}
