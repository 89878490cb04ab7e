/*
 * Shows one option of a true/false question as an icon plus text. Two inputs decide the icon. The
 * flag from setShowPreIcon picks the right or wrong artwork, with "Y" meaning right and anything
 * else wrong. setSelected or setUnSelected picks the pressed or normal variant of that artwork.
 */
package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.lib.question_base.R;

/**
 * 判断对错
 */
public class JudgeChoiceView extends BaseOptionItemLayout {
    private ImageView examQuestionJudgeChoiceItemPre;
    private TextView examQuestionJudgeChoiceItemContent;
    /**
     * Only read when setSelected or setUnSelected runs, so changing it does not redraw the icon
     * until one of them is called.
     */
    private String showPre;

    public JudgeChoiceView(@NonNull Context context) {
        super(context);
        init(context);
        // showPre is still null here, so the initial icon is the normal wrong variant.
        setUnSelected();
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_question_judge_choice_item, this);
        examQuestionJudgeChoiceItemPre = findViewById(R.id.exam_question_judge_choice_item_pre);
        examQuestionJudgeChoiceItemContent = findViewById(R.id.exam_question_judge_choice_item_content);
    }

    @Override
    public void setSelected() {
        // Putting the constant first makes a null flag take the wrong branch instead of throwing.
        if ("Y".equals(showPre)) {
            examQuestionJudgeChoiceItemPre.setImageResource(R.mipmap.panduan_btn_right_pre);
        } else {
            examQuestionJudgeChoiceItemPre.setImageResource(R.mipmap.panduan_btn_wrong_pre);
        }
    }

    @Override
    public void setUnSelected() {
        if ("Y".equals(showPre)) {
            examQuestionJudgeChoiceItemPre.setImageResource(R.mipmap.panduan_btn_right_nor);
        } else {
            examQuestionJudgeChoiceItemPre.setImageResource(R.mipmap.panduan_btn_wrong_nor);
        }
    }

    @Override
    public void setShowPreIcon(String showPreIcon) {
        showPre = showPreIcon;
    }

    @Override
    public void setContent(String content) {
        examQuestionJudgeChoiceItemContent.setText(content);
    }
}
