/*
 * "Not completed" tab. It reads the same four argument keys as CompleteListFragment and sets up
 * the presenter in mode 1, so it loads the "noCompleteList" part of the response. It shares the
 * completed tab's row layout but shows only the name. It refreshes on every visible hint, without
 * the created guard that CompleteListFragment uses.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.CompleteSituationBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

/**
 * @function 未完成情况
 */
public class NoCompleteListFragment extends BaseNoPageListFragment<CompleteSituationBean,
    NoPageContract.NoPageListView<CompleteSituationBean>, CompleteSituationPresenter> {


    @Override
    public void initData() {
        String partnerTeacherClassGoodsId = getArguments().getString("partnerTeacherClassGoodsId");
        String paperId = getArguments().getString("paperId");
        String paperUsed = getArguments().getString("paperUsed");
        String partnerTeacherClassCcId = getArguments().getString("partnerTeacherClassCcId");

        // Mode 1 selects the "noCompleteList" key in the presenter.
        mPresenter.setId(partnerTeacherClassGoodsId, partnerTeacherClassCcId, paperId, paperUsed, 1);
        mPresenter.getData();
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CompleteSituationBean item) {
        helper.setText(R.id.complete_situation_realName, item.getRealName());
        // The time and rate views belong to the shared row layout and are hidden because they have
        // no meaning for students who have not finished.
        helper.getView(R.id.complete_situation_spentTime).setVisibility(View.GONE);
        helper.getView(R.id.complete_situation_correctRate).setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // autoRefresh runs whenever the tab becomes visible, including any hint that arrives
        // before initData has set the ids.
        if (isVisibleToUser) {
            autoRefresh();
        }
    }

    @Nullable
    @Override
    protected CompleteSituationPresenter initPresenter() {
        // Each fragment creates its own presenter with its own Retrofit service.
        return new CompleteSituationPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_complete_situation_item;
    }


}
