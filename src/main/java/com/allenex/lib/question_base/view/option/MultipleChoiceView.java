package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;

import com.allenex.lib.question_base.R;

/**
 * An option of a question with several answers (square mark).
 */
public class MultipleChoiceView extends ChoiceItemView {
    public MultipleChoiceView(@NonNull Context context) {
        super(context, R.drawable.multiple_choice_pre_bg_selected, R.drawable.multiple_choice_pre_bg_unselected);
    }
}
