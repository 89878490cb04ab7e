/*
 * Option row for choice questions other than true/false. It inflates the shared report item
 * layout, renders the option text as HTML, and shows the prefix, rate, submit count and user
 * names; the base click handler toggles the names view. Subclasses supply only setSelected and
 * setUnSelected, which use the fields set up here.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.question_base.table.QuestionHtmlHttpImageGetter;
import com.allenex.lib.question_base.table.TableUtil;
import com.allenex.mobile.universities.teacher.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class BaseReportUnJudgeChoiceView extends BaseReportChoiceView {
    protected TextView mSingleQuestionReportChoiceItemPre;
    protected HtmlTextView mSingleQuestionReportChoiceItemContent;
    protected TextView mSingleQuestionReportChoiceItemRate;
    protected TextView mSingleQuestionReportChoiceItemSubmitCount;
    protected TextView mSingleQuestionReportChoiceItemRv;

    public BaseReportUnJudgeChoiceView(@NonNull Context context) {
        super(context);

        // The base constructor has already attached the click listener. init must finish before
        // any subclass constructor touches these views, as ReportMultipleChoiceView does through
        // setUnSelected.
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.single_question_report_choice_item, this);
        mSingleQuestionReportChoiceItemPre = findViewById(R.id.single_question_report_choice_item_pre);
        mSingleQuestionReportChoiceItemContent = findViewById(R.id.single_question_report_choice_item_content);
        TableUtil.setTable(mSingleQuestionReportChoiceItemContent);
        mSingleQuestionReportChoiceItemSubmitCount = findViewById(R.id.single_question_report_choice_item_submitCount);
        mSingleQuestionReportChoiceItemRate = findViewById(R.id.single_question_report_choice_item_rate);
        mSingleQuestionReportChoiceItemRv = findViewById(R.id.single_question_report_choice_item_rv);
    }


    @Override
    public void setShowPreIcon(String content) {
        mSingleQuestionReportChoiceItemPre.setText(content);
    }

    @Override
    public void setContent(String content) {
        // If HTML rendering throws for any reason, the raw string is set as plain text instead, so
        // the option still displays.
        try {
            mSingleQuestionReportChoiceItemContent.setHtml(content, new QuestionHtmlHttpImageGetter(mSingleQuestionReportChoiceItemContent));
        } catch (Exception e) {
            mSingleQuestionReportChoiceItemContent.setText(content);
        }
    }

    @Override
    public void setUsername(String userNames) {
        // The base keeps the names so the click toggle knows whether there is anything to show;
        // this view displays them.
        super.setUsername(userNames);
        mSingleQuestionReportChoiceItemRv.setText(userNames);
    }

    @Override
    public void setRate(String rate) {
        // Wraps the rate in full-width parentheses, so "45%" becomes "（45%）".
        mSingleQuestionReportChoiceItemRate.setText("（" + rate + "）");
    }

    @Override
    public void setSubmitCount(int submitCount) {
        // An int of 3 is shown as "3人".
        mSingleQuestionReportChoiceItemSubmitCount.setText(submitCount + "人");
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
