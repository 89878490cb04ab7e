/*
 * Shows one part of a paper report: a title built from the part's type name, question count and
 * total score, and a grid with one ring cell per question showing its right rate. binView copies
 * the part's question list into mAllQuestion, which both inner adapters read by position, then
 * notifies the grid adapter so it redraws. The ids passed to binView are kept in fields and read
 * only when a cell is tapped, so each tap opens the single-question report with the ids of the
 * latest bind.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.mobile.universities.teacher.widget.TasksCompletedView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaperReportQuestionsLayout extends FrameLayout {

    private static final int LINE_COUNT = 6;

    private List<PaperReportBean.PartListBean.QuestionListBean> mAllQuestion;
    private ReportQuestionItemGridAdapter reportQuestionItemGridAdapter;
    private String personPaperScoreIds, paperId, paperUsed;
    private String teacherClassGoodsId;
    private String teacherClassCcId;
    private GridView grid_view;
    private TextView examAnswerSheetTitle;
    /**
     * Drops trailing zeros and keeps at most two decimals: 10.0 formats as "10", 12.5 as "12.5"
     * and 3.333 as "3.33".
     */
    DecimalFormat df = new DecimalFormat("#.##");

    public PaperReportQuestionsLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PaperReportQuestionsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaperReportQuestionsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It inflates the layout into this frame before looking up
     * the title and grid, and attaches the grid adapter once, so later binds only need to refresh
     * it.
     */
    private void init(Context context) {
        inflate(context, R.layout.paper_report_questions_layout, this);
        mAllQuestion = new ArrayList<>();
        examAnswerSheetTitle = findViewById(R.id.exam_answer_sheet_title);
        grid_view = findViewById(R.id.grid_view);
        reportQuestionItemGridAdapter = new ReportQuestionItemGridAdapter();
        grid_view.setAdapter(reportQuestionItemGridAdapter);

    }

    public void binView(PaperReportBean.PartListBean bean,
                        String personPaperScoreIds,
                        String paperId,
                        String paperUsed,
                        String teacherClassGoodsId,
                        String teacherClassCcId) {

        String quesTypeName = bean.getQuesTypeName();
        int questionCount = bean.getQuestionCount();
        double questionScore = bean.getQuestionScore();

        // The code is turned into a string so the comparison works for whatever type the getter
        // returns. For code 1006 the count reads as sub-questions (共N小题); otherwise a part named X
        // with 5 questions worth 10.0 gets the title X(5题,共10分).
        if("1006".equals(""+bean.getQuesTypeCode())){
            examAnswerSheetTitle.setText(quesTypeName + "(" + "共" + questionCount + "小题,共" + df.format(questionScore) + "分)");

        }else{
            examAnswerSheetTitle.setText(quesTypeName + "(" + questionCount + "题,共" + df.format(questionScore) + "分)");
        }


        // Cleared before adding, so a rebound view shows only the new part's questions and not
        // those of an earlier bind as well.
        mAllQuestion.clear();
        mAllQuestion.addAll(bean.getQuestionList());

        grid_view.setFocusable(false);
        reportQuestionItemGridAdapter.notifyDataSetChanged();

        // Storing these after the refresh does no harm: the click handlers read the fields when a
        // cell is tapped, not when it is drawn.
        this.paperId = paperId;
        this.personPaperScoreIds = personPaperScoreIds;
        this.paperUsed = paperUsed;
        this.teacherClassGoodsId = teacherClassGoodsId;
        this.teacherClassCcId = teacherClassCcId;
    }

    /**
     * Hides the bottom divider view; GONE also frees the space it took.
     */
    public void hideBottomLine() {
        findViewById(R.id.bottom_view).setVisibility(View.GONE);
    }

    /**
     * Holds the ring, rate text and question label of one task_report_round_view cell for the
     * RecyclerView adapter, so each is looked up once per inflated view.
     */
    static class QuestionItemViewHolder extends RecyclerView.ViewHolder {

        TasksCompletedView mTaskReportRoundViewTask;
        TextView mTaskReportRoundViewRate;
        TextView mTaskReportRoundViewQuestion;

        public QuestionItemViewHolder(View view) {
            super(view);
            this.mTaskReportRoundViewTask = view.findViewById(R.id.task_report_round_view_task);
            this.mTaskReportRoundViewRate = view.findViewById(R.id.task_report_round_view_rate);
            this.mTaskReportRoundViewQuestion = view.findViewById(R.id.task_report_round_view_question);
        }
    }

    /**
     * A RecyclerView form of the grid adapter below. It reads the same mAllQuestion list, uses the
     * same cell layout and ids, and routes taps the same way.
     */
    class ReportQuestionItemAdapter extends RecyclerView.Adapter<QuestionItemViewHolder> {

        @NonNull
        @Override
        public QuestionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_report_round_view, parent, false);
            return new QuestionItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionItemViewHolder holder, final int position) {
            final PaperReportBean.PartListBean.QuestionListBean bean = mAllQuestion.get(position);
            // Question labels are 1-based: position 0 shows 第1题.
            holder.mTaskReportRoundViewQuestion.setText("第" + (position + 1) + "题");
            try {
                String rightRate = bean.getRightRate().split("%")[0];
                holder.mTaskReportRoundViewTask.setProgress(Integer.parseInt(rightRate));
            } catch (Exception e) {
            }

            holder.mTaskReportRoundViewRate.setText(bean.getRightRate());
            holder.mTaskReportRoundViewTask.setmRingColorAndmNoRingColor(
                    getContext().getResources().getColor(R.color.c16D),
                    getContext().getResources().getColor(R.color.cEBE));

            // Here the whole cell is the tap target. A tap opens the single-question report for
            // this bean's question id and passes the ids from the latest binView.
            holder.itemView.setOnClickListener(view -> {
                int questionId = bean.getQuestionId();
                RouterUtils.goTeacherPaperSingleQuestionReport("单题报告", personPaperScoreIds, questionId + "", paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
            });
        }

        @Override
        public int getItemCount() {
            return mAllQuestion.size();
        }
    }

    /**
     * Backs the GridView. Count, item and id all come from mAllQuestion by position, and getItemId
     * returns the position itself, so ids follow the position rather than the question.
     */
    class ReportQuestionItemGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllQuestion.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllQuestion.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PaperReportBean.PartListBean.QuestionListBean bean = mAllQuestion.get(position);
            ViewHolder holder;
            // A recycled cell keeps its holder in the view tag, so the findViewById lookups run
            // only when a cell is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_report_round_view, parent, false);
                holder = new ViewHolder();
                holder.mTaskReportRoundViewTask = convertView.findViewById(R.id.task_report_round_view_task);
                holder.mTaskReportRoundViewRate = convertView.findViewById(R.id.task_report_round_view_rate);
                holder.mTaskReportRoundViewQuestion = convertView.findViewById(R.id.task_report_round_view_question);
                // The click target is the report_round_view child, not convertView itself.
                holder.itemView = convertView.findViewById(R.id.report_round_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTaskReportRoundViewQuestion.setText("第" + (position + 1) + "题");
            // A rate such as "85%" splits to "85", which sets progress to 85. A null rate, or one
            // that is not an integer such as "85.5%", throws here; the ring then shows no progress
            // rather than that of the question this cell showed before.
            try {
                String rightRate = bean.getRightRate().split("%")[0];
                holder.mTaskReportRoundViewTask.setProgress(Integer.parseInt(rightRate));
            } catch (Exception e) {
                holder.mTaskReportRoundViewTask.setProgress(0);
            }
            // The raw rate string is shown as given, even when it could not be parsed into
            // progress above.
            holder.mTaskReportRoundViewRate.setText(bean.getRightRate());
            holder.mTaskReportRoundViewTask.setmRingColorAndmNoRingColor(
                    getContext().getResources().getColor(R.color.c16D),
                    getContext().getResources().getColor(R.color.cEBE));

            // The listener is replaced on every bind, so a recycled cell captures the bean at its
            // current position and not the one it showed before.
            holder.itemView.setOnClickListener(v -> {
                int questionId = bean.getQuestionId();
                RouterUtils.goTeacherPaperSingleQuestionReport("单题报告", personPaperScoreIds, questionId + "", paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
            });
            return convertView;
        }

        private class ViewHolder {
            View itemView;
            TasksCompletedView mTaskReportRoundViewTask;
            TextView mTaskReportRoundViewRate;
            TextView mTaskReportRoundViewQuestion;
        }
    }
}
