/*
 * Shows a paper's questions as a six-column grid answer sheet. bindView flattens the paper's
 * question groups into mAllQuestion and wraps each group in two synthetic beans: a header that
 * carries the group name and a separator. The span lookup and the adapter both read that one list,
 * so headers and separators fill a whole row while each question takes one cell. bindView has to
 * run before refresh, because the adapter is only created there. setShowRightWrong and
 * setShowCurrentQuestion only change how cells are drawn on the next bind, and a tapped cell's
 * bean is passed to the registered listener.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.answer_sheet.AnswerSheetItemView;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetLayout extends FrameLayout {


    /**
     * Grid column count. Headers and separators span all of them and a question cell spans one, so
     * each row holds up to six questions.
     */
    private static final int LINE_COUNT = 6;
    private RecyclerView mRecycler;
    /**
     * Marker codes written into the questypeCode of synthetic beans. getItemViewType and the span
     * lookup compare against them to tell headers and separators apart from real questions.
     */
    private static final String SHOW_TYPE_NONE = "SHOW_TYPE_NONE";
    private static final String SHOW_TYPE_CENTER = "SHOW_TYPE_CENTER";
    /**
     * View type ids. getItemViewType returns them and onCreateViewHolder uses them to pick a
     * layout.
     */
    private static int TYPE_HEADER = 0;
    private static int TYPE_ITEM = 1;
    private static int TYPE_CENTER = 2;
    private AnswerSheetAdapter mAdapter;
    /**
     * Flat list that backs both the adapter and the span lookup. Each bindView clears it and
     * rebuilds it.
     */
    private List<QuestionBean> mAllQuestion = new ArrayList<>();
    private OnAnswerSheetItemClickListener onAnswerSheetItemClickListener;
    private PaperBean paperBean;
    private boolean showRightWrong = false;//判断是否是答案解析的答题卡

    private static int TYPE_ANSWER_SHEET = 1;//答题卡 标志位
    private static int TYPE_ANSWER_REPORT = 2;//报告 标志位
    private int type;//答题卡类型：答题卡或报告

    private boolean isShowCurrentQuestion = true;//是否显示当前题目

    public AnswerSheetLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AnswerSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OnAnswerSheetItemClickListener getOnAnswerSheetItemClickListener() {
        return onAnswerSheetItemClickListener;
    }

    public void setOnAnswerSheetItemClickListener(OnAnswerSheetItemClickListener onAnswerSheetItemClickListener) {
        this.onAnswerSheetItemClickListener = onAnswerSheetItemClickListener;
    }

    /**
     * Depends on an earlier bindView, because mAdapter is null until then. It rebinds every cell,
     * so changes to answers or to the paper's current question show up.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A one-way switch with no way to turn it off. It is only read while cells bind, so call it
     * before bindView or refresh.
     */
    public void setShowRightWrong() {
        showRightWrong = true;
    }

    public void setShowCurrentQuestion(boolean showCurrentQuestion) {
        isShowCurrentQuestion = showCurrentQuestion;
    }

    /**
     * Created once in init and reused. Each bindView gives it a fresh span lookup before attaching
     * it.
     */
    private GridLayoutManager gridLayoutManager;

    private void init(Context context) {
        inflate(context, R.layout.exam_question_answer_sheet_layout, this);
        mRecycler = findViewById(R.id.exam_question_answer_sheet_recycler);
        mRecycler.setFocusable(false);
        gridLayoutManager = new GridLayoutManager(getContext(), LINE_COUNT);
    }


    /**
     * type is compared against TYPE_ANSWER_SHEET (1) and TYPE_ANSWER_REPORT (2) while binding to
     * decide whether the current-question marker can be shown.
     */
    public void bindView(PaperBean paperBean, int type) {
        this.paperBean = paperBean;
        this.type = type;
        // Cleared first so that binding again replaces the sheet and does not append a second
        // copy.
        mAllQuestion.clear();
        // Positions are looked up in mAllQuestion, so it must stay in step with the adapter.
        // Example: 8 single-choice questions give a header spanning 6, cells of 6 then 2 across
        // two rows, and a separator that starts its own row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                QuestionBean bean = mAllQuestion.get(position);
                if (bean.getQuestypeCode().equals(SHOW_TYPE_NONE)) {
                    return LINE_COUNT;
                }
                if (bean.getQuestypeCode().equals(SHOW_TYPE_CENTER)) {
                    return LINE_COUNT;
                }
                return 1;
            }
        });
        mRecycler.setLayoutManager(gridLayoutManager);

        //添加单选题
        if (!paperBean.getSingleQuestion().isEmpty()) {
            setHeaders(paperBean.getSingleQuestion());
        }

        //添加多选题
        setHeaders(paperBean.getMultipleQuestion());

        //添加判断题
        setHeaders(paperBean.getJudgeQuestion());

        //添加带小题的题目，展开其小题
        List<QuestionBean> noAnswerQuestion = paperBean.getNoAnswerQuestion();
        // Sub-question groups get one header, named after the first parent. After it come the
        // sub-questions of every parent in order, not the parents themselves, and then one
        // separator. An empty group adds nothing.
        if (!noAnswerQuestion.isEmpty()) {
            String questypeName = noAnswerQuestion.get(0).getQuestypeName();
            QuestionBean bean = new QuestionBean();
            bean.setQuestypeCode(SHOW_TYPE_NONE);
            bean.setQuestypeName(questypeName);
            mAllQuestion.add(bean);
            for (QuestionBean questionBean : noAnswerQuestion) {
                mAllQuestion.addAll(questionBean.getQuestionList());
            }
            addCenter();
        }

        // A new adapter is set on each bind, so the list is laid out again from the top.
        mAdapter = new AnswerSheetAdapter();
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * The header takes its name from the first question in the group. Example: 3 judge questions
     * add 5 entries: header, 3 cells, separator. An empty list adds nothing.
     */
    private void setHeaders(List<QuestionBean> list) {
        if (!list.isEmpty()) {
            String questypeName = list.get(0).getQuestypeName();
            QuestionBean bean = new QuestionBean();
            bean.setQuestypeCode(SHOW_TYPE_NONE);
            bean.setQuestypeName(questypeName);
            mAllQuestion.add(bean);
            mAllQuestion.addAll(list);
            addCenter();
        }
    }

    /**
     * Only the code is set on a separator bean. It has no name and no position.
     */
    private void addCenter() {
        QuestionBean bean = new QuestionBean();
        bean.setQuestypeCode(SHOW_TYPE_CENTER);
        mAllQuestion.add(bean);
    }

    class AnswerSheetAdapter extends RecyclerView.Adapter<AnswerViewHolder> {


        @Override
        @NonNull
        public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == TYPE_HEADER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_answer_sheet_header, parent, false);
            } else if (viewType == TYPE_CENTER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_answer_sheet_center, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_answer_sheet_item, parent, false);
            }
            return new AnswerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final AnswerViewHolder holder, int position) {
            final QuestionBean currentQuestion = paperBean.getCurrentQuestion();
            // The separator in the last position gets a white background and every other separator
            // gets cF2F, so the final separator looks different from the ones between groups.
            if (getItemViewType(position) == TYPE_CENTER) {
                if (holder.getLayoutPosition() == mRecycler.getLayoutManager().getItemCount() - 1) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cF2F));

                }
            }

            // A header cell only shows the group name. Separators fall through both branches and
            // bind no data.
            if (getItemViewType(position) == TYPE_HEADER) {
                holder.title.setText(mAllQuestion.get(position).getQuestypeName());
            } else if (getItemViewType(position) != TYPE_CENTER) {
                final QuestionBean bean = mAllQuestion.get(position);
                //选中状态
                if (StringUtil.isEmpty(bean.getOptioned())) {
                    holder.item_num.showUnSelected();
                } else {
                    holder.item_num.showSelected();
                }

                //对错状态
                if (showRightWrong) {
                    if (StringUtil.isEmpty(bean.getOptioned())) {
                        holder.item_num.showUnSelected();
                    } else if (bean.isRight()) {
                        holder.item_num.showRight();
                    } else {
                        holder.item_num.showWrong();
                    }
                } else {
                    if (StringUtil.isEmpty(bean.getOptioned())) {
                        holder.item_num.showUnSelected();
                    } else {
                        holder.item_num.showSelected();
                    }
                }

                //题号及是否是当前题目
                if (bean.getParent_position() == -1) {
                    holder.item_num.setTitle((bean.getShowQuestionPosition() + 1) + "");
                    if (type == TYPE_ANSWER_SHEET) {
                        // On an answer sheet, the current marker shows only when enabled and when
                        // abs_position matches the paper's current question. In report mode it is
                        // always hidden.
                        if (isShowCurrentQuestion && currentQuestion != null && currentQuestion.getAbs_position() == bean.getAbs_position()) {
                            holder.item_num.showCurrent();
                        } else {
                            holder.item_num.hideCurrent();
                        }
                    } else if (type == TYPE_ANSWER_REPORT) {
                        holder.item_num.hideCurrent();
                    }
                } else {
                    holder.item_num.setTitle((bean.getShowParentQuestionPosition() + 1) + "-" + (bean.getShowQuestionPosition() + 1));
                    if (type == TYPE_ANSWER_SHEET) {
                        if (isShowCurrentQuestion && currentQuestion != null && currentQuestion.getAbs_position() == bean.getAbs_position()) {
                            holder.item_num.showCurrent();
                        } else {
                            holder.item_num.hideCurrent();
                        }
                    } else if (type == TYPE_ANSWER_REPORT) {
                        holder.item_num.hideCurrent();
                    }
                }

                // The listener field is read when the click happens, so a listener set after
                // binding still gets clicks. The bean is the one captured for this position.
                holder.item_num.setOnClickListener(v -> {
                    if (onAnswerSheetItemClickListener != null) {
                        onAnswerSheetItemClickListener.onAnswerSheetItemClick(bean);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mAllQuestion.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every entry must have a non-null questypeCode, because equals is called on it.
            // Synthetic beans always set one.
            String questypeCode = mAllQuestion.get(position).getQuestypeCode();
            if (questypeCode.equals(SHOW_TYPE_NONE)) {
                return TYPE_HEADER;
            } else if (questypeCode.equals(SHOW_TYPE_CENTER)) {
                return TYPE_CENTER;
            }
            return TYPE_ITEM;
        }
    }

    /**
     * title is looked up for header layouts and item_num for question layouts. A view of the other
     * type may lack that id, so only the field that fits the view type is used.
     */
    static class AnswerViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        AnswerSheetItemView item_num;

        public AnswerViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.exam_answer_sheet_title);
            item_num = view.findViewById(R.id.exam_answer_sheet_item);
        }
    }

    /**
     * Gets the bean of the tapped question cell, whether it is top-level or a sub-question.
     */
    public interface OnAnswerSheetItemClickListener {
        void onAnswerSheetItemClick(QuestionBean bean);
    }

}
