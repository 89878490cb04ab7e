/*
 * Shows the teacher's assigned tasks as a list without paging, and sends a tapped task either to
 * the question-selection screen or to the paper report. The presenter is built around a Retrofit
 * ConfigureTaskApiService and gets the class goods id in initData. It is asked to reload on every
 * onResume, so the list is fetched again whenever the fragment returns to the foreground.
 * convertItem styles each row from two string flags on ConfigureTaskBean. The publish state picks
 * the broad layout. For published tasks, the start state then chooses between a start time, an end
 * time and a correct-rate ring.
 */
package com.allenex.mobile.universities.teacher.configure_task.fragment;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.ConfigureTaskBean;
import com.allenex.mobile.universities.teacher.configure_task.ConfigureTaskPresenter;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;
import com.allenex.mobile.universities.teacher.utils.ConfigureTaskType;
import com.allenex.mobile.universities.teacher.widget.TasksCompletedView;

public class ConfigureTaskFragment extends BaseNoPageListFragment<ConfigureTaskBean,
        NoPageContract.NoPageListView<ConfigureTaskBean>, ConfigureTaskPresenter> {

    /**
     * Class goods id read from BaseSp in initData and copied into the presenter there.
     */
    private String teacherClassGoodsId;

    public static ConfigureTaskFragment newInstance(){
        return new ConfigureTaskFragment();
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyViewLayout.setEmptyMessage("暂未布置作业");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so coming back to this fragment always
        // fetches the task list again.
        mPresenter.getData();
    }
    @Override
    public void initData() {

        // Read only when initData runs, so later changes to the stored id reach the presenter only
        // if initData runs again.
        teacherClassGoodsId = BaseSp.getInstance().getClassGoodsId();
        mPresenter.setTeacherClassGoodsId(teacherClassGoodsId);
        // Binds the empty and error views to the swipe-refresh container of the inflated layout.
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Nullable
    @Override
    protected ConfigureTaskPresenter initPresenter() {
        return new ConfigureTaskPresenter(OkHttpUtils.getRetrofit().create(ConfigureTaskApiService.class));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_configure_task_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ConfigureTaskBean item) {
        // The ring view is fetched up front because only the in-progress and finished branches set
        // its progress and colours.
        TasksCompletedView tasksCompletedView =  helper.getView(R.id.config_task_item_task);
        helper.setText(R.id.config_task_item_titleName,item.getTaskName());
        helper.setText(R.id.config_task_item_countTv,"共"+item.getTotalCount()+"题");
        // Captured for the click lambda. A publish state that matches neither constant gives a row
        // with no click action and no state-specific styling.
        String isPublish = item.getIsPublish();
        helper.itemView.setOnClickListener(v -> {
            if (isPublish.equals(ConfigureTaskType.TYPE_UNPUBLISHED)){
                //未发布
                FilterQuestionUtils.getInstance().destroryChoosedQuestionUtils();
                RouterUtils.goCheckChoosedQuestion(item.getTaskId(),item.getPaperId(),item.getCourseId(),item.getFormMode());
            }else if (isPublish.equals(ConfigureTaskType.TYPE_RELEASED)){
                //已发布
                RouterUtils.goTeacherPaperReport(item.getTaskName(),item.getPaperUsed(),item.getPaperId(),BaseSp.getInstance().getTeacherClassCcId());
            }

        });

        // Unpublished rows show the creation time and a red status label, and hide both the rate
        // ring area and the submit count.
        if (isPublish.equals(ConfigureTaskType.TYPE_UNPUBLISHED)) {
            helper.getView(R.id.right_rl).setVisibility(View.GONE);
            helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_not);
            helper.setText(R.id.config_task_item_timeTv, item.getCreateTime());
            helper.setText(R.id.config_task_item_rightTv, "未发布");
            helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.GONE);
            helper.setBackgroundRes(R.id.config_task_item_rightTv, R.drawable.base_light_red_bg);
            helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(getContext(), R.color.cFF7));
        } else if (isPublish.equals(ConfigureTaskType.TYPE_RELEASED)) {
            //已发布
            Spanned spanned = Html.fromHtml("已提交" + "  <font color=#16d46f>" +
                    (item.getSubmitNumber().substring(0, 1)) + "</font>" +
                    item.getSubmitNumber().substring(1));
            // The Spanned built above colours only the first character of the submit number green,
            // so for "12" only "1" is green. It is built for every published row but set only in
            // the in-progress and finished branches. In-progress rows show the end time, the ring
            // and that count.
            if (item.getIsStart().equals(ConfigureTaskType.TYPE_ALREADY_START)) {
                //进行中
                helper.setText(R.id.config_task_item_timeTv, "止：" + item.getEndTime());
                helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_ing);
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.GONE);
                helper.getView(R.id.right_rl).setVisibility(View.VISIBLE);
                // The ring takes a whole-number percentage. "85.5%" contains a dot, so splitting
                // on the escaped dot gives "85". "85%" has no dot, so splitting on "%" also gives
                // "85". The rate must start with digits for parseInt to succeed.
                if (item.getCorrectRate().contains(".")){
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("\\.")[0]));
                }else {
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("%")[0]));
                }
                // The full rate string, suffix included, is shown beside the ring, with the sizes
                // split by getSpannableString.
                helper.setText(R.id.config_task_item_rate, getSpannableString(item.getCorrectRate()));
                tasksCompletedView.setmRingColorAndmNoRingColor(getActivity().getResources().getColor(R.color.c16D), getActivity().getResources().getColor(R.color.cF9F));
                helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.VISIBLE);
                helper.setText(R.id.config_task_item_submitNumber, spanned);
            } else if (item.getIsStart().equals(ConfigureTaskType.TYPE_NOT_START)) {
                //未开始
                helper.setText(R.id.config_task_item_timeTv, "起：" + item.getStartTime());
                // Published rows that have not started show the start time and an orange status
                // label in place of the ring and the submit count.
                helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_not);
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
                helper.getView(R.id.right_rl).setVisibility(View.GONE);
                helper.setText(R.id.config_task_item_rightTv, "已发布");
                helper.setBackgroundRes(R.id.config_task_item_rightTv, R.drawable.base_light_orange_bg);
                helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.GONE);
                helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(getContext(), R.color.cF80));

            } else if (item.getIsStart().equals(ConfigureTaskType.TYPE_FINISHED)) {
                //已结束
                helper.setText(R.id.config_task_item_timeTv, "止：" + item.getEndTime());
                // Finished rows reuse the in-progress look. Of the paired visibility calls below,
                // the later ones set the final state: status label hidden, rate area shown.
                helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_ing);
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
                helper.getView(R.id.right_rl).setVisibility(View.GONE);
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.GONE);
                helper.getView(R.id.right_rl).setVisibility(View.VISIBLE);
                if (item.getCorrectRate().contains(".")){
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("\\.")[0]));
                }else {
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("%")[0]));
                }
                helper.setText(R.id.config_task_item_rate, getSpannableString(item.getCorrectRate()));
                tasksCompletedView.setmRingColorAndmNoRingColor(getActivity().getResources().getColor(R.color.c16D), getActivity().getResources().getColor(R.color.cF9F));
                helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.VISIBLE);
                helper.setText(R.id.config_task_item_submitNumber, spanned);
                helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(getContext(), R.color.cF80));

            }
        }
    }
    /**
     * Every character except the last uses horizontal_margin size, and the last one uses
     * textSize_24. For "85%", "85" is large and "%" is small. An empty rate gives span end -1,
     * which setSpan rejects.
     */
    private SpannableString getSpannableString(String rate){
        SpannableString ss = new SpannableString(rate);
        // Both sizes come from dimension resources converted to pixels, which is the unit the int
        // constructor of AbsoluteSizeSpan expects.
        ss.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.horizontal_margin)),0,rate.length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.textSize_24)),
                rate.length()-1,rate.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
