/*
 * Base of the single and multiple choice option views. Each subclass passes the two drawables for
 * the letter's mark. The constructor inflates the shared layout and starts the option unselected.
 * setSelected and setUnSelected switch the mark drawable and the letter color, and set the view's
 * own selected state along with them.
 */
package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.view.HtmlView;

/**
 * A lettered option: the letter in a mark that is filled when chosen, then the option's text.
 */
abstract class ChoiceItemView extends BaseOptionItemLayout {
    private final TextView pre;
    private final HtmlView content;
    private final int selectedBg;
    private final int unselectedBg;

    ChoiceItemView(@NonNull Context context, @DrawableRes int selectedBg, @DrawableRes int unselectedBg) {
        super(context);
        this.selectedBg = selectedBg;
        this.unselectedBg = unselectedBg;
        inflate(context, R.layout.exam_question_choice_item, this);
        pre = findViewById(R.id.exam_question_choice_item_pre);
        content = findViewById(R.id.exam_question_choice_item_content);
        // a tap on the text chooses the option
        content.setClickable(false);
        content.setFocusable(false);
        // Runs after both drawable fields are assigned, because setUnSelected reads unselectedBg.
        setUnSelected();
    }

    @Override
    public void setSelected() {
        // This is View's setSelected(boolean), not the no-argument override above, so the selected
        // state that View keeps matches the mark.
        setSelected(true);
        pre.setBackgroundResource(selectedBg);
        pre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    @Override
    public void setUnSelected() {
        setSelected(false);
        pre.setBackgroundResource(unselectedBg);
        // Unselected letters use dark text on the outline mark, and selected letters use white.
        pre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
    }

    @Override
    public void setShowPreIcon(String showPreIcon) {
        pre.setText(showPreIcon);
    }

    @Override
    public void setContent(String html) {
        content.setHtml(html);
    }
}
