/*
 * Option row for true/false questions. The flag from setShowPreIcon chooses between the right and
 * wrong icon sets, and setSelected or setUnSelected picks the pressed or normal icon from that set
 * along with the rate colour. Users, rate and submit count are shown as in the other rows, but the
 * option text is set as plain text, not HTML.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.question_base.table.TableUtil;
import com.allenex.mobile.universities.teacher.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ReportJudgeChoiceView extends BaseReportChoiceView {
    /**
     * Only stored; the icon changes at the next setSelected or setUnSelected call.
     */
    private String showPre;
    protected TextView mSingleQuestionReportChoiceItemPre;
    protected HtmlTextView mSingleQuestionReportChoiceItemContent;
    protected TextView mSingleQuestionReportChoiceItemRate;
    protected TextView mSingleQuestionReportChoiceItemSubmitCount;
    protected TextView mSingleQuestionReportChoiceItemRv;

    public ReportJudgeChoiceView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.single_question_report_judge_choice_item, this);
        mSingleQuestionReportChoiceItemPre = findViewById(R.id.single_question_report_choice_item_pre);
        mSingleQuestionReportChoiceItemContent = findViewById(R.id.single_question_report_choice_item_content);
        TableUtil.setTable(mSingleQuestionReportChoiceItemContent);
        mSingleQuestionReportChoiceItemSubmitCount = findViewById(R.id.single_question_report_choice_item_submitCount);
        mSingleQuestionReportChoiceItemRate = findViewById(R.id.single_question_report_choice_item_rate);
        mSingleQuestionReportChoiceItemRv = findViewById(R.id.single_question_report_choice_item_rv);
        // showPre is still null at this point, so a new row starts with the normal icon of the
        // non-"Y" set until it is bound and its selection is set again.
        setUnSelected();
    }


    @Override
    public void setUsername(String userNames) {
        super.setUsername(userNames);
        mSingleQuestionReportChoiceItemRv.setText(userNames);
    }

    @Override
    public void setRate(String rate) {
        mSingleQuestionReportChoiceItemRate.setText("（" + rate + "）");
    }

    @Override
    public void setSubmitCount(int submitCount) {

        mSingleQuestionReportChoiceItemSubmitCount.setText(submitCount + "人");
    }

    @Override
    public void setSelected() {
        // Only the exact string "Y" picks the right-answer icons; null, empty or any other value
        // gets the wrong-answer icons.
        if ("Y".equals(showPre)) {
            mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.mipmap.panduan_btn_right_pre);
        } else {
            mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.mipmap.panduan_btn_wrong_pre);
        }
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.c16D));
    }

    @Override
    public void setUnSelected() {
        if ("Y".equals(showPre)) {
            mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.mipmap.panduan_btn_right_nor);
        } else {
            mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.mipmap.panduan_btn_wrong_nor);
        }
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF7));
    }

    @Override
    public void setShowPreIcon(String show) {
        // Does not redraw. ReportOptionsLayout calls this through setChoiceData before it calls
        // setSelected or setUnSelected, and that order is what makes the icon match the flag.
        showPre = show;
    }

    @Override
    public void setContent(String content) {
        // Unlike the other report rows, no HTML rendering is attempted here.
        mSingleQuestionReportChoiceItemContent.setText(content);
    }

    @Override
    protected void showUsers() {
        mSingleQuestionReportChoiceItemRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideUsers() {
        mSingleQuestionReportChoiceItemRv.setVisibility(View.GONE);
    }
}
