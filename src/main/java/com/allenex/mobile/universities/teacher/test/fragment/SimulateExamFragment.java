/*
 * Shows an unpaged list of simulated exam papers, using the same presenter, bean, row layout and
 * click routing as ChapterPracticeFragment. It differs in two places: its empty-state message, and
 * the value 1 it passes as the third argument of setGoodsId. The goodsId and ccPlanId arguments
 * flow into the presenter during initData. Rows are bound by convertItem, and the list reloads
 * when the page becomes visible or resumes while visible.
 */
package com.allenex.mobile.universities.teacher.test.fragment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.ChapterPracticeBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.test.ChapterPracticePresenter;

public class SimulateExamFragment extends BaseNoPageListFragment<ChapterPracticeBean, NoPageContract.NoPageListView<ChapterPracticeBean>, ChapterPracticePresenter> {
    @Nullable
    @Override
    protected ChapterPracticePresenter initPresenter() {
        return new ChapterPracticePresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }


    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyMessage("暂无模拟考试，即将上线，敬请期待");
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads only while the page is visible to the user; otherwise loading is left to
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            //刷新一次网络数据
            mPresenter.getData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // swipe_refresh must exist in the inflated layout, because the empty view is attached to
        // it.
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));

        String goodsId = getArguments().getString("goodsId");
        String ccPlanId = getArguments().getString("ccPlanId");
        // The 1 here is the only argument that differs from ChapterPracticeFragment; the same two
        // argument keys are read.
        mPresenter.setGoodsId(goodsId, ccPlanId, 1);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, ChapterPracticeBean bean) {
        holder.setText(R.id.chapter_practice_item_titleName, bean.getPaperName());
        // The question count is shown after a fixed label, e.g. a total of 40 is shown as the
        // label followed by two spaces and "40".
        holder.setText(R.id.chapter_practice_item_countTv, "题量  " + bean.getTotalCount());
        holder.itemView.setOnClickListener(v -> {
            // teacherClassCcId comes from the arguments when the row is tapped, so it must still
            // be present at that point.
            RouterUtils.goTeacherPaperReport(bean.getPaperName(), bean.getPaperUsed(), bean.getPaperId(), getArguments().getString("teacherClassCcId"));
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //刷新一次网络数据
            autoRefresh();
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_chapter_practice_item;
    }

}
