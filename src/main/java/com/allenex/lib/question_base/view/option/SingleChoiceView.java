package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;

import com.allenex.lib.question_base.R;

/**
 * An option of a question with one answer (round mark).
 */
public class SingleChoiceView extends ChoiceItemView {
    public SingleChoiceView(@NonNull Context context) {
        super(context, R.drawable.single_choice_pre_bg_selected, R.drawable.single_choice_pre_bg_unselected);
    }
}
