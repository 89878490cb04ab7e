/*
 * Shows the analysis panel for one question: the correct answer, the user's answer or wrong count,
 * the HTML analysis text, and a list of knowledge points. bindView fills every part and hides the
 * sections whose data is empty. refresh only redoes the two answer lines for the last bound
 * question. The knowledge points go through a BaseQuickAdapter created once in init and given new
 * data on each bind.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.ArrayList;

public class QuestionAnalysisView extends FrameLayout {

    private BaseTextView right_answer_tv;
    private BaseTextView your_answer_tv;
    private HtmlView analysis_tv;
    private BaseTextView analysis_title_tv;
    private BaseTextView exam_question_analysis_recycler_title_tv;
    private RecyclerView recyclerView;
    private QuestionBean questionBean;
    private View exam_question_analysis_right_answer_your_answer;
    /**
     * The initial backing list for the adapter. Later setNewData calls replace it.
     */
    private ArrayList<QuestionBean.PointListBean> pointListBeanArrayList = new ArrayList<>();
    private AnalysisAdapter analysAdapter;

    public QuestionAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public QuestionAnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionAnalysisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.exam_question_analysis, this);
        right_answer_tv = view.findViewById(R.id.right_answer_tv);
        exam_question_analysis_right_answer_your_answer = view.findViewById(R.id.exam_question_analysis_right_answer_your_answer);
        your_answer_tv = view.findViewById(R.id.your_answer_tv);
        analysis_tv = view.findViewById(R.id.analysis_tv);
        analysis_title_tv = view.findViewById(R.id.analysis_title_tv);
        exam_question_analysis_recycler_title_tv = view.findViewById(R.id.exam_question_analysis_recycler_title_tv);
        recyclerView = view.findViewById(R.id.exam_question_analysis_recycler_view);
        // The adapter is created once with an empty list, and each bind only swaps its data.
        analysAdapter = new AnalysisAdapter(pointListBeanArrayList);
        recyclerView.setAdapter(analysAdapter);
    }

    public void bindView(QuestionBean questionBean) {
        // A null question is ignored, so whatever was shown before stays.
        if (questionBean == null) {
            return;
        }
        this.questionBean = questionBean;
        // The answer lines are filled every time, even when the block holding them is then hidden.
        refreshRightAnswer(questionBean);
        if (questionBean.isShowAnalysisRightAnswer()) {
            exam_question_analysis_right_answer_your_answer.setVisibility(VISIBLE);
        } else {
            exam_question_analysis_right_answer_your_answer.setVisibility(GONE);
        }
        String analysis = questionBean.getAnalysis();
        if (!StringUtil.isEmpty(analysis)) {
            analysis_title_tv.setVisibility(VISIBLE);
            analysis_tv.setVisibility(VISIBLE);
            analysis_tv.setHtml(analysis);
        } else {
            analysis_title_tv.setVisibility(GONE);
            analysis_tv.setVisibility(GONE);
        }

        // A null or empty point list hides the title and the list and clears the adapter, so
        // points from a previous question are not left behind.
        if (questionBean.getKpList() != null && !questionBean.getKpList().isEmpty()) {
            //设置知识点
            exam_question_analysis_recycler_title_tv.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            analysAdapter.setNewData(questionBean.getKpList());
        } else {
            exam_question_analysis_recycler_title_tv.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            analysAdapter.setNewData(null);
        }
    }

    //刷新正确答案和用户的答案（或答错次数）
    private void refreshRightAnswer(QuestionBean questionBean) {

        // Both strings must be non-null, because endsWith is called on them. Only one trailing
        // comma is removed: "A,B," becomes "A,B".
        String rightAnswer = questionBean.getShowRightAnswer();
        if (rightAnswer.endsWith(COMMA)) {
            rightAnswer = rightAnswer.substring(0, rightAnswer.length() - 1);
        }

        String yourAnswer = questionBean.getShowOptioned();
        if (yourAnswer.endsWith(COMMA)) {
            yourAnswer = yourAnswer.substring(0, yourAnswer.length() - 1);
        }

        // Only an exact "N" or "Y", as in judge answers, is replaced with the Chinese label for
        // wrong or right. "Y,N" stays as it is.
        if (!StringUtil.isEmpty(rightAnswer)) {
            if (rightAnswer.equals("N")) {
                rightAnswer = "错";
            }
            if (rightAnswer.equals("Y")) {
                rightAnswer = "对";
            }
        }
        if (!StringUtil.isEmpty(yourAnswer)) {
            if (yourAnswer.equals("N")) {
                yourAnswer = "错";
            }
            if (yourAnswer.equals("Y")) {
                yourAnswer = "对";
            }
        }

        right_answer_tv.setText(String.format("正确答案: %s", rightAnswer));
        // A non-empty wrong count replaces the user's answer line with that count.
        if (!StringUtil.isEmpty(questionBean.getWrongTimes())) {
            your_answer_tv.setText(String.format("你答错次数: %s", questionBean.getWrongTimes()));
        } else {
            your_answer_tv.setText(String.format("你的答案: %s", yourAnswer));
        }

    }

    public static final String COMMA = ",";

    /**
     * Must follow a bindView with a non-null question, because questionBean is null until then.
     */
    public void refresh() {
        refreshRightAnswer(questionBean);
    }

    /**
     * One row per knowledge point, showing its kp name.
     */
    private static class AnalysisAdapter extends BaseQuickAdapter<QuestionBean.PointListBean, BaseViewHolder> {

        public AnalysisAdapter(ArrayList<QuestionBean.PointListBean> data) {
            super(R.layout.exam_question_analysis_point_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionBean.PointListBean item) {
            helper.setText(R.id.exam_question_analysis_recycler_item_tv, item.getKpName());
        }
    }
}
