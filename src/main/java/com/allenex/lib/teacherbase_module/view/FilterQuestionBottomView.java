/*
 * The bar's state comes from three calls: setFilterQuestionUtils supplies the counts,
 * setReleaseItemClickListener supplies the listener and the screen type, and setupQuestionType
 * switches it to composing. Each of them calls updateView, which sets the count text, the next
 * button's label, whether the save button shows, and whether both buttons are enabled. The bar
 * does not watch the choice, so updateView must be called again after the choice changes. Both
 * buttons report to the same listener: save with TYPE_SAVE and next with the bar's type.
 */
package com.allenex.lib.teacherbase_module.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

/**
 * The bottom bar of the question screens: how many questions (or, composing a paper, knowledge
 * points) are chosen, and the button that goes on. Its type says which screen it is on: 5009 the
 * choosing screens, 5010 the chosen questions, which also get a save button (TYPE_SAVE).
 */
public class FilterQuestionBottomView extends LinearLayout {
    /**
     * The one type updateView tests for: on this screen save is shown and next reads as release.
     */
    public static final int TYPE_CHECK = 5010;
    /**
     * Reported by the save button in place of the bar's type, so the listener can tell the two
     * buttons apart.
     */
    public static final int TYPE_SAVE = 5011;

    private final TextView countTv;
    private final Button saveBtn;
    private final Button nextBtn;
    private FilterQuestionUtils filterQuestionUtils;
    private ReleaseItemClickListener listener;
    private int type;
    private boolean composing;

    public FilterQuestionBottomView(Context context) {
        this(context, null);
    }

    public FilterQuestionBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.filter_question_bottom_view, this);
        countTv = findViewById(R.id.filter_bottom_count_tv);
        saveBtn = findViewById(R.id.filter_bottom_save_btn);
        nextBtn = findViewById(R.id.filter_bottom_next_btn);
        saveBtn.setOnClickListener(v -> click(TYPE_SAVE, saveBtn));
        // The lambda reads type when the button is tapped, so a later setReleaseItemClickListener
        // changes what next reports.
        nextBtn.setOnClickListener(v -> click(type, nextBtn));
    }

    private void click(int clickType, Button button) {
        if (listener != null) {
            // The tag is the button's label at the moment of the tap.
            listener.releaseItemTypeClick(clickType, button.getText().toString());
        }
    }

    public void setFilterQuestionUtils(FilterQuestionUtils filterQuestionUtils) {
        this.filterQuestionUtils = filterQuestionUtils;
        updateView();
    }

    public void setReleaseItemClickListener(ReleaseItemClickListener listener, int type) {
        this.listener = listener;
        this.type = type;
        updateView();
    }

    /**
     * Composing a paper: the bar counts the chosen knowledge points and opens the per-type count
     * dialog.
     */
    public void setupQuestionType() {
        composing = true;
        updateView();
    }

    public void updateView() {
        // Until utils are set the bar keeps the layout's own text and button states.
        if (filterQuestionUtils == null) {
            return;
        }
        int count;
        if (composing) {
            String kdIds = filterQuestionUtils.getChooseKdIds();
            // Example: "12,15,20" gives 3; "12,15," also gives 2 because split drops trailing
            // empty parts; null or empty gives 0.
            count = StringUtil.isEmpty(kdIds) ? 0 : kdIds.split(",").length;
            countTv.setText(getResources().getString(R.string.filter_bottom_kp_count, count));
            nextBtn.setText(R.string.filter_bottom_compose);
        } else {
            count = filterQuestionUtils.getChoosedQuestionCount();
            countTv.setText(getResources().getString(R.string.filter_bottom_count, count));
            // Outside composing, next reads as release on the chosen-questions screen and as check
            // on any other screen type.
            nextBtn.setText(type == TYPE_CHECK ? R.string.filter_bottom_release : R.string.filter_bottom_check);
        }
        // Save shows only on the chosen-questions screen and never while composing.
        saveBtn.setVisibility(type == TYPE_CHECK && !composing ? View.VISIBLE : View.GONE);
        // With nothing chosen both buttons are disabled, so neither save nor next can fire on an
        // empty choice.
        saveBtn.setEnabled(count > 0);
        nextBtn.setEnabled(count > 0);
    }
}
