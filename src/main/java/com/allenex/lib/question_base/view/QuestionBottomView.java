/*
 * Renders the bottom bar of a question page: an answer-sheet entry, a collect toggle and a button
 * that opens or closes the analysis of the current question. bindView is the entry point. It
 * stores the question, sets the analysis button label from the question's showAnalysis flag, shows
 * the collection state and rebinds the button's click handler. refresh repeats this for the last
 * bound question. The view only reports clicks through OnBottomButtonClick and never changes the
 * collection flag itself, so the host updates the bean and then calls refresh. For sub-questions,
 * bindQuestions must first supply the list that parent positions index into.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

public class QuestionBottomView extends FrameLayout {
    /**
     * Value of getIsCollection that marks a question as collected; anything else, including null
     * or empty, counts as not collected.
     */
    public static final String COLLECTION_TRUE = "1";
    private BaseImageView collect_img;
    private Button btn_paper;
    private BaseTextView collect_tv;
    private View layout_answer_sheet, layout_answer_collect;
    /**
     * Last question passed to bindView. It is null until then, so refresh does nothing and a
     * collect click passes null to the listener.
     */
    private QuestionBean currentQuestion;
    /**
     * List indexed by a sub-question's parent position; only bindQuestions sets it.
     */
    private List<QuestionBean> questionBeanList;
    OnBottomButtonClick onBottomButtonClick;

    public void setOnBottomButtonClick(OnBottomButtonClick onBottomButtonClick) {
        this.onBottomButtonClick = onBottomButtonClick;
    }

    public interface OnBottomButtonClick {
        void showAnalysis(QuestionBean bean);

        void hideAnalysis(QuestionBean bean);

        void onCollectClick(QuestionBean bean);

        void onAnswerSheetClick();
    }

    /**
     * Re-applies the labels of the last bound question, for example after the host has changed its
     * collection flag.
     */
    public void refresh() {
        if (currentQuestion != null)
            bindView(currentQuestion);
    }

    public QuestionBottomView(Context context) {
        super(context);
        init(context);
    }

    public QuestionBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this frame and wires the
     * answer-sheet and collect areas. The analysis button gets its listener per question in
     * bindView.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.exam_question_bottom, this);
        collect_img = view.findViewById(R.id.collect_img);
        layout_answer_sheet = view.findViewById(R.id.layout_answer_sheet);
        layout_answer_collect = view.findViewById(R.id.layout_answer_collect);
        collect_tv = view.findViewById(R.id.collect_tv);
        btn_paper = view.findViewById(R.id.btn_paper);
        layout_answer_sheet.setOnClickListener((v) -> {
            // The listener is read at click time, so it may be set after construction.
            if (onBottomButtonClick != null)
                onBottomButtonClick.onAnswerSheetClick();
        });
        layout_answer_collect.setOnClickListener(v -> {
            if (onBottomButtonClick != null)
                onBottomButtonClick.onCollectClick(currentQuestion);
        });

    }

    public void showAnalysisButton(boolean show) {
        btn_paper.setVisibility(show ? VISIBLE : GONE);
    }

    private void showCollection() {
        collect_img.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.answer_sheet_btn_collect_pre));
        collect_tv.setText("已收藏");
        collect_tv.setTextColor(getContext().getResources().getColor(R.color.cFF7));
    }

    private void showUnCollection() {
        collect_img.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.answer_sheet_btn_collect_nor));
        collect_tv.setText("收藏");
        collect_tv.setTextColor(getContext().getResources().getColor(R.color.c484));
    }


    /**
     * Used while the analysis is visible, so the button then offers to collapse it.
     */
    private void hideAnalysis() {
        btn_paper.setText("收起解析");
    }

    /**
     * Used while the analysis is hidden, so the button offers to view it.
     */
    private void showAnalysis() {
        btn_paper.setText("查看解析");
    }

    public void bindQuestions(List<QuestionBean> questionBeanList) {
        this.questionBeanList = questionBeanList;
    }

    public void bindView(QuestionBean bean) {
        currentQuestion = bean;
        if (bean.isShowAnalysis()) {
            hideAnalysis();
        } else {
            showAnalysis();
        }
        // Null or empty flags count as not collected. This first pass is overwritten by the
        // initCollection call below.
        if (StringUtil.isEmpty(bean.getIsCollection()) || !bean.getIsCollection().equals(COLLECTION_TRUE)) {
            showUnCollection();
        } else {
            showCollection();
        }

        // sub-questions show the collection state of their parent question
        if (bean.getParent_position() == -1) {
            initCollection(bean);
        } else {
            // Precondition: bindQuestions was called with a list that has this index, otherwise
            // this line throws.
            initCollection(questionBeanList.get(bean.getParent_position()));
        }
        // A new listener is set on each bind, so the captured bean matches currentQuestion. The
        // click notifies the host first, then flips the label and the bean's flag. For example,
        // with showAnalysis true the host gets hideAnalysis, the label switches to the view text
        // and the flag becomes false.
        btn_paper.setOnClickListener((v) -> {
            if (bean.isShowAnalysis()) {
                if (onBottomButtonClick != null) onBottomButtonClick.hideAnalysis(currentQuestion);
                showAnalysis();
                bean.setShowAnalysis(false);
            } else {
                if (onBottomButtonClick != null) onBottomButtonClick.showAnalysis(currentQuestion);
                hideAnalysis();
                bean.setShowAnalysis(true);
            }
        });

    }

    /**
     * Applies the same rule as the inline check in bindView, to the question whose flag should be
     * shown.
     */
    private void initCollection(QuestionBean bean) {
        if (StringUtil.isEmpty(bean.getIsCollection()) || !bean.getIsCollection().equals(COLLECTION_TRUE)) {
            showUnCollection();
        } else {
            showCollection();
        }
    }
}
