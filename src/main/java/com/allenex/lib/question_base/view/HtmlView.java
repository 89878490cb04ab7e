package com.allenex.lib.question_base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.allenex.lib.question_base.table.QuestionHtmlHttpImageGetter;
import com.allenex.lib.question_base.table.TableUtil;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Question text in HTML: tables laid out as rows, images loaded from their addresses. It scrolls
 * its text when given less height than the text needs.
 */
public class HtmlView extends HtmlTextView {

    public HtmlView(Context context) {
        super(context);
        TableUtil.setTable(this);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TableUtil.setTable(this);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TableUtil.setTable(this);
    }

    @Override
    public void setHtml(String html) {
        setHtml(TableUtil.checkTableImg(html), new QuestionHtmlHttpImageGetter(this));
    }
}
