/*
 * Lists the questions held in the shared FilterQuestionUtils selection and lets the teacher open
 * each one for detail, add more and save them to a task through the presenter. Intent extras can
 * first load an existing task into that shared object, before any view uses it. The activity
 * observes that object, so any change to the selection refreshes the bottom bar and the list. A
 * selection already held is shown at once; otherwise the presenter fetches it and then calls
 * AdapterNotify. After a save, the bottom-bar action that was clicked decides whether the
 * release-work screen or the task configuration screen opens next.
 */
package com.allenex.mobile.universities.teacher.paper.check;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.paper.question.QuestionInfoActivity;
import com.allenex.mobile.universities.teacher.view.SelectedQuestionCenterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Opened by router path. It acts as the MVP view, as an Observer of the shared selection and as
 * the bottom bar's click callback.
 */
@Route(path = "/teacher/teacher_check_question")
public class FilterCheckQuestionActivity extends BaseMvpActivity<FilterCheckdQuestionPresenter, FilterCheckdQuestionContract.FilterCheckdQuestionContractView> implements FilterCheckdQuestionContract.FilterCheckdQuestionContractView, Observer, ReleaseItemClickListener {
    private FilterQuestionBottomView filter_bottom_view;
    private RecyclerView filter_check_rv;
    private BaseImageView filter_check_add_iv;
    /**
     * PageAdapter is given this list by reference, so AdapterNotify refills it in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private List<QuestionBean> questionBeanList = new ArrayList<>();
    private PageAdapter mAdapter;
    private FilterQuestionUtils filterQuestionUtils;
    /**
     * Set by initChooseQuestion before AdapterNotify reads it to decide whether to reveal the add
     * button.
     */
    private boolean isHaveAddImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_check_question;
    }

    @Override
    public void initView() {
        // Must run first because it assigns filterQuestionUtils, which the following lines use.
        initIntentData();
        getToolbarTitle().setText(getResources().getString(R.string.filter_question_choosed));
        filter_check_add_iv = findViewById(R.id.filter_check_add_iv);
        filter_check_add_iv.setOnClickListener(view -> {
            // In a teacher CC plan the question source is chosen by plan id; otherwise it is
            // chosen by goods id.
            if (BaseSp.getInstance().isTeacherCcPlan()) RouterUtils.goReleaseChooseQuestionSource(BaseSp.getInstance().getTeacherCcPlanId());
            else RouterUtils.goReleaseChooseSource(BaseSp.getInstance().getGoodsId());
        });
        filter_bottom_view = findViewById(R.id.filter_bottom_view);
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        filter_bottom_view.setReleaseItemClickListener(this, FilterQuestionBottomView.TYPE_CHECK);
        // Hidden when the wait-release flag is set, for example by a "firstIn" extra in
        // initIntentData.
        if (filterQuestionUtils.isWaitReleaseIn()) {
            filter_bottom_view.setVisibility(View.GONE);
        }
        filter_check_rv = findViewById(R.id.filter_check_rv);
        filter_check_rv.setLayoutManager(new LinearLayoutManager(this));
        initEmptyViewLayout(R.id.ll_content);
        // Registers for selection changes; onDestroy removes the registration.
        filterQuestionUtils.addObserver(this);
        // The adapter and its footer are created only once, so a repeated initView reuses them.
        if (mAdapter == null) {
            View footerView = View.inflate(this, R.layout.activity_filter_check_question_footview, null);
            mAdapter = new PageAdapter();
            mAdapter.addFooterView(footerView);
        }

        filter_check_rv.setAdapter(mAdapter);
    }

    private void initIntentData() {
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        String taskId = getIntent().getStringExtra("taskId");
        // Only a non-empty taskId makes the other extras get read and loaded; without it the
        // shared object keeps its current state.
        if (!StringUtil.isEmpty(taskId)) {
            String paperId = getIntent().getStringExtra("paperId");
            String courseId = getIntent().getStringExtra("courseId");
            String formMode = getIntent().getStringExtra("formMode");
            filterQuestionUtils.goUnAutoInitExam(taskId, paperId, courseId, formMode);

            if (!StringUtil.isEmpty(getIntent().getStringExtra("firstIn"))) {
                filterQuestionUtils.setWaitReleaseIn();
            }
        }
    }

    @Override
    public void initData() {
        initChooseQuestion();
    }

    /**
     * A first entry with a selection shows it without the add button. A later entry with a
     * selection shows it with the button. With no selection the list is fetched from the server,
     * and the button is allowed only if neither wait-release nor auto-make is set.
     */
    private void initChooseQuestion() {
        if (filterQuestionUtils.isFirstIn() && filterQuestionUtils.hasSeleceQuestion()) {
            isHaveAddImg = false;
            AdapterNotify();
        } else if (!filterQuestionUtils.isFirstIn() && filterQuestionUtils.hasSeleceQuestion()) {
            isHaveAddImg = true;
            AdapterNotify();
        } else {
            isHaveAddImg = !(filterQuestionUtils.isWaitReleaseIn() || filterQuestionUtils.isAutoMakeQuestion());
            mPresenter.getChoosedQuestion();
        }
    }

    @Override
    public void AdapterNotify() {
        if (isHaveAddImg) {
            filter_check_add_iv.setVisibility(View.VISIBLE);
        }
        questionBeanList.clear();
        questionBeanList.addAll(filterQuestionUtils.getChoosedQuestions());
        mAdapter.notifyDataSetChanged();
        // On a first entry an empty selection closes the screen; because isFirstIn is true,
        // onBackPressed leaves without the discard dialog.
        if (questionBeanList.size() == 0 && filterQuestionUtils.isFirstIn()) {
            onBackPressed();
        }
    }

    /**
     * Remembers which bottom-bar action started the save, so saveSuccess can choose the next
     * screen.
     */
    private int type;

    @Override
    public void releaseItemTypeClick(int type, String content) {
        this.type = type;
        mPresenter.saveChoosedQuestion();
    }

    @Override
    public void update(Observable o, Object arg) {
        filter_bottom_view.updateView();
        AdapterNotify();
    }

    @Nullable
    @Override
    protected FilterCheckdQuestionPresenter initPresenter() {
        // Gets the same singleton that initIntentData stored, so the presenter and the activity
        // share one selection.
        return new FilterCheckdQuestionPresenter(BaseSp.getInstance(), OkHttpUtils.getRetrofit().create(ReleaseApiService.class), FilterQuestionUtils.getInstance());
    }

    @Override
    public void saveSuccess(SaveResultBean bean) {
        // The returned task id is kept so later saves target the same task. TYPE_CHECK goes on to
        // release the work; any other type shows a toast, opens task configuration and leaves.
        filterQuestionUtils.setTaskId(bean.getTaskId());
        if (type == FilterQuestionBottomView.TYPE_CHECK) {
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                // For a CC plan the goods id in the result is replaced by the plan id before
                // routing.
                bean.setGoodsId(BaseSp.getInstance().getTeacherCcPlanId());
            }
            RouterUtils.goReleaseWork(bean.getGoodsId(), bean.getTaskId());
        } else {
            showToast("保存成功");
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherClassCcId());
            } else {
                RouterUtils.goConfigTaskActivity(bean.getGoodsId());
            }
            filterQuestionUtils.setFirstIn(0);
            onBackPressed();
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * Bound to questionBeanList itself, so notifyDataSetChanged after a refill is enough to
     * redraw.
     */
    protected class PageAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

        public PageAdapter() {
            super(R.layout.item_filter_question, questionBeanList);
        }

        @Override
        protected void convert(BaseViewHolder holder, QuestionBean item) {
            convertItem(holder, item);
        }
    }

    private void convertItem(BaseViewHolder holder, QuestionBean item) {
        SelectedQuestionCenterView questionCenterView = holder.getView(R.id.filter_question_sqcv);
        questionCenterView.setQuestionData(item);
        questionCenterView.setIsFromCheck(true);
        // The HTML text and the whole row both open the detail screen under REQUEST_CODE, passing
        // whether the item is still chosen; onActivityResult handles the reply.
        questionCenterView.setHtmlTextClick(view -> QuestionInfoActivity.startQuestionInfoCheckActivity(FilterCheckQuestionActivity.this, REQUEST_CODE, item, filterQuestionUtils.isChoosed(item)));
        holder.itemView.setOnClickListener(v ->
                QuestionInfoActivity.startQuestionInfoCheckActivity(FilterCheckQuestionActivity.this, REQUEST_CODE, item, filterQuestionUtils.isChoosed(item)));

    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getChoosedQuestion();
    }

    /**
     * Field initializer runs at construction, so the value is set before any row binds.
     */
    private int REQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A question returned under "question" is removed from the selection. If data is null, the
        // call throws and the catch treats it as no question returned.
        if (requestCode == REQUEST_CODE) {
            QuestionBean item;
            try {
                item = (QuestionBean) data.getSerializableExtra("question");
            } catch (Exception e) {
                item = null;
            }

            if (item != null) {
                filterQuestionUtils.remove(item);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (filterQuestionUtils.isFirstIn()) {
            super.onBackPressed();
        } else if (filterQuestionUtils.isChangedQuestion()) {
            DialogUtils.showCommentDialog(this, getResources().getString(R.string.give_up_modify), getResources().getString(R.string.content_modify), getResources().getString(R.string.give_up), () -> FilterCheckQuestionActivity.super.onBackPressed());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the singleton, which outlives this screen, stops calling update on it.
        if (filterQuestionUtils != null) {
            filterQuestionUtils.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
