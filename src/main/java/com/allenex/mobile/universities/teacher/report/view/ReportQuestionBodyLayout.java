/*
 * Hosts one report question. It inflates a layout holding the question text and a
 * ReportOptionsLayout, and bindView fills both from a QuestionBean.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.HtmlView;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.mobile.universities.teacher.R;

public class ReportQuestionBodyLayout extends FrameLayout {
    private ReportOptionsLayout optionsLayout;
    private HtmlView question_content;
    public ReportQuestionBodyLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ReportQuestionBodyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportQuestionBodyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.report_question_body, this);
        optionsLayout = view.findViewById(R.id.exam_body_option_layout);

        question_content = view.findViewById(R.id.tv_exam_question_body_question_content);
    }

    public void bindView(QuestionBean question, OptionsLayout.OnOptionChoiceListener listener){
        // A null question leaves the views as they were, including any earlier content.
        if(question == null){
            return;
        }
        // Options are bound first, which rebuilds the rows from the question. The listener is only
        // consulted on later taps, so setting it after binding loses nothing.
        optionsLayout.bindView(question);
        optionsLayout.setOptionChoiceListener(listener);

        question_content.setHtml(question.getQuestionContent());
    }


}
