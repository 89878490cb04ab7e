/*
 * Lists the unit tests assigned to one teacher class, fetched by a UnitTestingPresenter from the
 * teacherClassGoodsId and teacherClassCcId arguments. initData marks the fragment as created,
 * wires the empty view and hands both ids to the presenter. After that, becoming visible triggers
 * autoRefresh, and resuming while visible calls getData. convertItem fills activated rows with
 * name, end time, duration, question count, submissions and a correct-rate ring, and routes taps
 * to the paper report. Rows with any other status are blanked.
 */
package com.allenex.mobile.universities.teacher.test.fragment;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.UnitTestingBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.test.UnitTestingPresenter;
import com.allenex.mobile.universities.teacher.utils.ConfigureTaskType;
import com.allenex.mobile.universities.teacher.widget.TasksCompletedView;

/**
 * @功能：单元测试
 */

public class UnitTestingFragment extends BaseNoPageListFragment<UnitTestingBean, NoPageContract.NoPageListView<UnitTestingBean>, UnitTestingPresenter> {
    /**
     * Stays false until initData runs; setUserVisibleHint checks it so that autoRefresh is not
     * called before the presenter has its ids.
     */
    protected boolean isCreated = false;
    /**
     * Cached in initData and reused by every row's click handler.
     */
    private String teacherClassCcId;

    @Nullable
    @Override
    protected UnitTestingPresenter initPresenter() {
        return new UnitTestingPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }


    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyMessage("暂未布置考试，布置考试请登录PC端");
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            //刷新一次网络数据
            mPresenter.getData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        isCreated = true;
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));

        // Both ids reach the presenter before any visibility-driven refresh can pass the isCreated
        // check.
        String teacherClassGoodsId = getArguments().getString("teacherClassGoodsId");
        teacherClassCcId = getArguments().getString("teacherClassCcId");
        mPresenter.setTeacherClassGoodsId(teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, UnitTestingBean bean) {
        // A row view can be reused for another bean, so each branch below sets every text view,
        // the ring and the click handler.
        TasksCompletedView view = holder.getView(R.id.unit_testing_item_task);

        // Only rows with status TYPE_ACTIVATED get text, progress and a click handler. Other rows
        // are blank with no click, also in a view that showed another test. A null status throws
        // here.
        if (bean.getStatus().equals(ConfigureTaskType.TYPE_ACTIVATED)) {
            holder.setText(R.id.unit_testing_item_titleName, bean.getTeacherPaperName());
            holder.setText(R.id.unit_testing_item_timeTv, "止：" + bean.getEndTime());
            // Joins duration, total count and a trailing label, e.g. 60 and 40 give "60分钟  共40题
            // 已提交  ".
            holder.setText(R.id.unit_testing_item_countTv, bean.getExamTime() + "分钟" + "  共" + bean.getTotalCount() + "题" + "  已提交  ");
            // The count before "/" goes to one view and the rest to another, e.g. "12/40" shows
            // "12" and "/40".
            int slash = bean.getSubmitNumber().indexOf("/");
            holder.setText(R.id.unit_testing_item_submitNumber, bean.getSubmitNumber().substring(0, slash));
            holder.setText(R.id.unit_testing_item_sum_submitNumber, bean.getSubmitNumber().substring(slash));
            // Shows the rate with its last character in a different text size; see
            // getSpannableString.
            holder.setText(R.id.unit_testing_item_rate, getSpannableString(bean.getCorrectRate()));
            // The ring takes the whole-number part of the rate, e.g. "85.5%" splits on "." to give
            // 85, and "85%" splits on "%" to give 85. A value that is not a number before those
            // marks makes parseInt throw.
            if (bean.getCorrectRate().indexOf(".") != -1) {
                view.setProgress(Integer.parseInt(bean.getCorrectRate().split("\\.")[0]));
            } else {
                view.setProgress(Integer.parseInt(bean.getCorrectRate().split("%")[0]));
            }
            // Ring colours are set on each bind, so a reused view always gets this pair.
            view.setmRingColorAndmNoRingColor(getActivity().getResources().getColor(R.color.c16D), getActivity().getResources().getColor(R.color.cF9F));

            holder.itemView.setOnClickListener(v -> {
                RouterUtils.goTeacherPaperReport(bean.getTeacherPaperName(), bean.getPaperUsed(), bean.getPaperId(), teacherClassCcId);
            });
        } else {
            // Clears every text the activated branch sets, so a reused row shows none of another
            // test's data.
            for (int id : new int[]{R.id.unit_testing_item_titleName, R.id.unit_testing_item_timeTv, R.id.unit_testing_item_countTv,
                    R.id.unit_testing_item_submitNumber, R.id.unit_testing_item_sum_submitNumber, R.id.unit_testing_item_rate}) {
                holder.setText(id, "");
            }
            view.setProgress(0);
            // Removing the listener keeps a reused row from opening a report for an earlier bean.
            holder.itemView.setOnClickListener(null);
        }
    }


    /**
     * Builds a span that sizes all but the last character with horizontal_margin and the last one
     * with textSize_24. For example, "85%" gives "85" at the first size and "%" at the second.
     */
    private SpannableString getSpannableString(String rate) {
        SpannableString s = new SpannableString(rate);
        AbsoluteSizeSpan one = new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.horizontal_margin));
        AbsoluteSizeSpan two = new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.textSize_24));
        s.setSpan(one, 0, rate.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(two, rate.length() - 1, rate.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility can change before initData; returning here skips that early refresh, while
        // the visible-state bookkeeping in super still runs.
        if (!isCreated) return;

        if (isVisibleToUser) {
            //刷新一次网络数据
            autoRefresh();
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_unit_testing_item;
    }

}
