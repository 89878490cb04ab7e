/*
 * Shows the report for a finished exam paper. initView wires up the header, the answer sheet and a
 * chapter list. initData takes the paper from the shared exam provider, takes personPaperScoreId
 * and paperUsed from the intent or else from the provider, and asks the presenter for the report.
 * The presenter calls back bindView, which fills the header and, only when BaseSp reports a goods
 * id, builds an expandable list of chapters and their knowledge points. Both bottom buttons open
 * ExamAnalysisActivity, and leaving the screen for good clears the provider.
 */
package com.allenex.lib.exam_module.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.exam_module.utils.Utils;
import com.allenex.lib.exam_module.view.report.ReportHeader;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.view.AnswerSheetLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers that navigate by this route string reach this activity, so renaming the path breaks
 * those navigations.
 */
@Route(path = "/exam/exam_report_activity")
public class AnswerReportActivity extends BaseMvpActivity<AnswerReportContract.AnswerReportPresenter, AnswerReportContract.AnswerReportView> implements AnswerReportContract.AnswerReportView {

    private ReportHeader mReportHeader;
    private AnswerSheetLayout answerSheetLayout;
    private RelativeLayout rl;
    private View bgLine;
    private RecyclerView recycler2;
    /**
     * Paper held by the shared provider; its question list decides whether the answer sheet and
     * the divider line are shown.
     */
    private PaperBean paperBean;
    /**
     * Report keys, taken from intent extras first and from the provider when either extra is
     * empty.
     */
    private String personPaperScoreId;
    private String paperUsed;

    @Nullable
    @Override
    protected AnswerReportContract.AnswerReportPresenter initPresenter() {
        // The presenter gets an ExamApiService created from the shared Retrofit instance, and
        // fetches the report through it.
        return new AnswerReportPresenter(OkHttpUtils.getRetrofit().create(ExamApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_answer_report;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.main);
        setToolBarTitle("答题报告");
        // The bottom buttons appear only when the caller passes isShowBottom as true; a missing
        // extra defaults to false and hides them.
        findViewById(R.id.bottom_layout).setVisibility(getIntent().getBooleanExtra("isShowBottom", false) ? View.VISIBLE : View.GONE);
        bgLine = findViewById(R.id.bg_line);
        answerSheetLayout = findViewById(R.id.exam_answer_sheet_layout);
        // The sheet is set to mark each question right or wrong and not to highlight a current
        // question.
        answerSheetLayout.setShowRightWrong();
        answerSheetLayout.setShowCurrentQuestion(false);
        mReportHeader = findViewById(R.id.exam_report_header);
        rl = findViewById(R.id.exam_answer_sheet_rl);
        recycler2 = findViewById(R.id.recycler2);
        recycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler2.setFocusable(false);
    }

    @Override
    public void initData() {
        paperBean = ExamProviderImp.getExamProvider().getPaperBean();
        personPaperScoreId = getIntent().getStringExtra("personPaperScoreId");
        paperUsed = getIntent().getStringExtra("paperUsed");


        // Precondition: the provider must already hold a paper with a non-null question list,
        // since both are dereferenced here without a check.
        if (!paperBean.getQuestionBeanList().isEmpty()) {
            answerSheetLayout.bindView(paperBean, Utils.TYPE_ANSWER_REPORT);
        } else {
            answerSheetLayout.setVisibility(View.GONE);
        }

        // The divider shows only when there are questions and the goods-id flag is set, the same
        // flag bindView uses to show the knowledge-point list.
        if (!paperBean.getQuestionBeanList().isEmpty() && BaseSp.getInstance().isGoodsId()) {
            bgLine.setVisibility(View.VISIBLE);
        } else {
            bgLine.setVisibility(View.GONE);
        }

        // Both values are replaced together when either one is empty, so a caller that passes only
        // one of them gets the provider's pair instead.
        if (StringUtil.isEmpty(personPaperScoreId) || StringUtil.isEmpty(paperUsed)) {
            // 如果传过来的参数为空，取provider 中的数据
            personPaperScoreId = ExamProviderImp.getExamProvider().getPersonPaperScoreId();
            paperUsed = ExamProviderImp.getExamProvider().getPaperUsed();
        }

        // If the values are still missing after the fallback, the screen shows an error and
        // returns, so no request is made and the two buttons below get no listeners.
        if (StringUtil.isEmpty(personPaperScoreId) || StringUtil.isEmpty(paperUsed)) {
            showDataError("缺少 personPaperScoreId paperUsed");
            return;
        }

        // The report type is "2" when the goods-id flag is set and "1" otherwise, and it is sent
        // to the API as reportType.
        if (BaseSp.getInstance().isGoodsId()) {
            mPresenter.getPaperReport(personPaperScoreId, paperUsed, "2");
        } else {
            mPresenter.getPaperReport(personPaperScoreId, paperUsed, "1");
        }
        // Both buttons read the score id and show type from the provider when clicked, not from
        // the local fields. "All" passes false for isShowWrong and "wrong" passes true.
        findViewById(R.id.exam_answer_report_btn_all).setOnClickListener(view -> ExamAnalysisActivity.startExamAnalysisActivity(this, getIntent().getStringExtra("title"), false, ExamProviderImp.getExamProvider().getPersonPaperScoreId(), ExamProviderImp.getExamProvider().getShowType()));
        findViewById(R.id.exam_answer_report_btn_wrong).setOnClickListener(view -> ExamAnalysisActivity.startExamAnalysisActivity(this, getIntent().getStringExtra("title"), true, ExamProviderImp.getExamProvider().getPersonPaperScoreId(), ExamProviderImp.getExamProvider().getShowType()));
    }

    @Override
    public void bindView(AnswerReportBean answerReportBean) {
        // The list may be null or empty; both cases are guarded below.
        List<AnswerReportBean.ChapterListBean> chapterList = answerReportBean.getChapterList();
        mReportHeader.bindView(answerReportBean);
        if (chapterList != null && !chapterList.isEmpty()) {
            // Only the last chapter is flagged, so with three chapters the one at index 2 gets
            // setButtom(true).
            chapterList.get(chapterList.size() - 1).setButtom(true);
        }
        if (BaseSp.getInstance().isGoodsId()) {
            rl.setVisibility(View.VISIBLE);
            recycler2.setVisibility(View.VISIBLE);
            List<MultiItemEntity> l = new ArrayList<>();
            // Each chapter receives its knowledge points as sub-items, and the last point in each
            // chapter is flagged. Only chapters go into l. For example, chapters A (a1, a2) and B
            // (b1) give l = [A, B], with a2 and b1 flagged. Each chapter's kp list must be
            // non-null.
            for (int i = 0; chapterList != null && i < chapterList.size(); i++) {
                for (int j = 0; j < chapterList.get(i).getKpList().size(); j++) {
                    AnswerReportBean.ChapterListBean.KpListBean subItem = chapterList.get(i).getKpList().get(j);
                    if (j == chapterList.get(i).getKpList().size() - 1)
                        subItem.setButtom(true);
                    chapterList.get(i).addSubItem(subItem);
                }
                l.add(chapterList.get(i));
            }
            AnalysisAdapter analysisAdapter = new AnalysisAdapter(l);
            recycler2.setAdapter(analysisAdapter);
        } else {
            rl.setVisibility(View.GONE);
            recycler2.setVisibility(View.GONE);
        }
    }

    /**
     * The provider is cleared after super.onDestroy, when the screen is left for good (not when it
     * is rebuilt, as on rotation). Any exam screen that reads the shared provider afterwards finds
     * it empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空 provider
        if (isFinishing()) {
            ExamProviderImp.getExamProvider().clear();
        }
    }

    /**
     * Two-level list: rows of view type 0 are ChapterListBean, and rows of type 1 are KpListBean.
     * Each type is mapped to its own layout in the constructor.
     */
    public class AnalysisAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public static final int TYPE_LEVEL_0 = 0;
        public static final int TYPE_LEVEL_1 = 1;


        public AnalysisAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_LEVEL_0, R.layout.exam_adapter_answer_report_analysis_parent);
            addItemType(TYPE_LEVEL_1, R.layout.exam_adapter_answer_report_analysis_child);
        }

        private String courseId;

        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case TYPE_LEVEL_0:
                    final AnswerReportBean.ChapterListBean chapterListBean = (AnswerReportBean.ChapterListBean) item;
                    helper.setText(R.id.list_tv_adapter_courseInfoByClass_parent_name, chapterListBean.getChapterName());
                    final CheckBox checkBox = helper.getView(R.id.list_cb_adapter_courseInfoByClass_parent_expand);
                    helper.setBackgroundRes(R.id.list_rl_adapter_courseInfoByClass_parent, R.drawable.list_shape_homecourse_layout_item);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time because rows shift as other
                            // chapters expand or collapse. The bound chapter's isExpanded decides
                            // which of the two calls is made, and false means no animation.
                            int position = helper.getAdapterPosition();
                            if (chapterListBean.isExpanded()) {
                                collapse(position, false);
                            } else {
                                expand(position, false);
                            }
                        }
                    });
                    // The check state is set on every bind so that a recycled row does not keep
                    // another chapter's state.
                    if (chapterListBean.isExpanded()) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }

                    break;
                case TYPE_LEVEL_1:
                    final AnswerReportBean.ChapterListBean.KpListBean kpListBean = (AnswerReportBean.ChapterListBean.KpListBean) item;
                    // The count reads right over total; for example, 3 right out of 5 questions
                    // shows "3/5".
                    helper.setText(R.id.list_tv_adapter_courseInfoByClass_child_name, kpListBean.getKpName())
                            .setText(R.id.list_tv_adapter_courseInfoByClass_child_count, kpListBean.getRightCount() + "/" + kpListBean.getQuestionCount());
                    break;
            }
        }
    }
}
