/*
 * Shows the answer sheet for the current paper, a running exam timer and a submit button, and
 * forwards close and submit taps to the host. The host context supplies both listeners in
 * onAttach; bindData must provide the paper before initData binds it to the AnswerSheetLayout
 * found in initView. The timer subscription is held in one field, replaced when initData runs
 * again and disposed in onDestroy, and the sheet is refreshed each time the fragment is shown
 * again.
 */
package com.allenex.lib.exam_module.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.TimeUtil;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.exam_module.utils.Utils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.view.AnswerSheetLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AnswerSheetFragment extends BaseFragment {

    private BaseTextView exam_answer_sheet_bottom_btn;
    private AnswerSheetLayout answerSheetLayout;
    /**
     * Null when the host does not implement the interface; both tap handlers check for null before
     * calling it.
     */
    OnAnswerSheetFragmentListener onAnswerSheetFragmentListener;
    /**
     * Passed straight to the layout in initView, so it is null there if the host does not
     * implement it.
     */
    private AnswerSheetLayout.OnAnswerSheetItemClickListener onAnswerSheetItemClickListener;
    private Disposable timerSubscribe;
    private PaperBean paperBean;
    private TextView exam_answer_sheet_timer_tv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAnswerSheetFragmentListener) {
            onAnswerSheetFragmentListener = (OnAnswerSheetFragmentListener) context;
        }
        if (context instanceof AnswerSheetLayout.OnAnswerSheetItemClickListener) {
            onAnswerSheetItemClickListener = (AnswerSheetLayout.OnAnswerSheetItemClickListener) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_answer_sheet;
    }

    @Override
    public void initView() {
        exam_answer_sheet_timer_tv = mView.findViewById(R.id.exam_answer_sheet_timer_tv);
        exam_answer_sheet_bottom_btn = mView.findViewById(R.id.exam_answer_sheet_bottom_btn);
        answerSheetLayout = mView.findViewById(R.id.exam_answer_sheet_layout);

        answerSheetLayout.setOnAnswerSheetItemClickListener(onAnswerSheetItemClickListener);

        mView.findViewById(R.id.layout_delete).setOnClickListener(view -> {
            if (onAnswerSheetFragmentListener != null) {
                onAnswerSheetFragmentListener.hideAnswerSheet();
            }
        });

        exam_answer_sheet_bottom_btn.setOnClickListener(view -> {
            if (onAnswerSheetFragmentListener != null) {
                onAnswerSheetFragmentListener.submitPaper();
            }
        });
    }

    /**
     * Only stores the paper; it must be called before initData, which binds it to the layout.
     */
    public void bindData(PaperBean paperBean) {
        this.paperBean = paperBean;
    }

    @Override
    public void initData() {
        answerSheetLayout.bindView(paperBean, Utils.TYPE_ANSWER_SHEET);

        // The timer and the submit button appear only while the provider allows answering.
        if (ExamProviderImp.getExamProvider().isCanAnswer()) {
            // Any earlier timer subscription is disposed before subscribing again, so repeated
            // initData calls do not leave two subscriptions writing to the same view.
            disposeTimer();
            timerSubscribe = ExamProviderImp.getExamProvider().getPaperTimer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> {
                        exam_answer_sheet_timer_tv.setVisibility(View.VISIBLE);

                        long timeLimit = ExamProviderImp.getExamProvider().getTimeLimit();
                        // With a time limit the remaining time is shown, e.g. limit 3600 and tick
                        // 600 pass 3000 to secToTime; with a limit of 0 or less the tick itself is
                        // shown as elapsed time.
                        if (timeLimit > 0) {
                            Long remainTime = timeLimit - time;
                            exam_answer_sheet_timer_tv.setText(TimeUtil.secToTime(remainTime));
                        } else {
                            exam_answer_sheet_timer_tv.setText(TimeUtil.secToTime(time));
                        }

                    });
        } else {
            // 不可作答则隐藏计时
            exam_answer_sheet_timer_tv.setVisibility(View.GONE);
        }

        if (ExamProviderImp.getExamProvider().isCanAnswer()) {
            exam_answer_sheet_bottom_btn.setVisibility(View.VISIBLE);
        } else {
            exam_answer_sheet_bottom_btn.setVisibility(View.GONE);
        }

        // The label reads "submit and view answers" when the report shows analysis, otherwise just
        // "submit".
        if (ExamProviderImp.getExamProvider().isReportShowAnalysis()) {
            exam_answer_sheet_bottom_btn.setText("交卷并查看答案");
        } else {
            exam_answer_sheet_bottom_btn.setText("交卷");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The layout is refreshed only when the fragment becomes visible again; hiding it does
        // nothing extra.
        if (!hidden) {
            answerSheetLayout.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Stops timer ticks before the fragment is destroyed so no update reaches a discarded
        // view.
        disposeTimer();
        super.onDestroy();
    }

    private void disposeTimer() {
        // Does nothing when no timer was started or it is already disposed.
        if (timerSubscribe != null && !timerSubscribe.isDisposed()) {
            timerSubscribe.dispose();
        }
    }

    /**
     * Implemented by the host context to close the answer sheet and to submit the paper.
     */
    public interface OnAnswerSheetFragmentListener {
        void hideAnswerSheet();

        void submitPaper();
    }
}
