/*
 * Shows one question card: type name, HTML content, first knowledge point, a difficulty badge and
 * a selection icon. setQuestionData stores the question and fills the card through initData,
 * setData and showDictNameType. The icon adds or removes the question in the FilterQuestionUtils
 * singleton, which holds the selection and the auto-make and wait-release flags this view reads.
 * In check mode the icon becomes a delete button that asks for confirmation first, and
 * setIsFromCheck switches that mode and redraws the icon.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.table.QuestionHtmlHttpImageGetter;
import com.allenex.lib.question_base.table.TableUtil;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SelectedQuestionCenterView extends FrameLayout {
    TextView selected_question_center_view_dictName;
    TextView selected_question_center_view_quesTypeName;
    HtmlTextView selected_question_center_view_questionContent;
    BaseTextView selected_question_center_view_kPointTitle;
    BaseImageView selected_question_center_view_rightImg;
    private boolean isFromCheck;
    private QuestionBean questionData;
    private FilterQuestionUtils filterQuestionUtils;
    private Context context;

    /**
     * Values of the question's facility flag that initData maps to 难, 中 and 易; any other value
     * shows no badge.
     */
    private int QuestionDifficult_HARD = 1, QuestionDifficult_NORMAL = 2, QuestionDifficult_EASY = 3;

    public SelectedQuestionCenterView(@NonNull Context context) {
        super(context);
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        init(context);
    }

    public SelectedQuestionCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        init(context);
    }

    public SelectedQuestionCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        init(context);
    }

    /**
     * setOnClickListener also makes the content view clickable, but setData turns clickable off
     * again, so call this after setData for taps to reach the listener.
     */
    public void setHtmlTextClick(OnClickListener onClickListener) {
        selected_question_center_view_questionContent.setOnClickListener(onClickListener);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.selected_question_center_view, this);
        selected_question_center_view_quesTypeName = findViewById(R.id.selected_question_center_view_quesTypeName);
        selected_question_center_view_questionContent = findViewById(R.id.selected_question_center_view_questionContent);
        TableUtil.setTable(selected_question_center_view_questionContent);
        selected_question_center_view_dictName = findViewById(R.id.selected_question_center_view_dictName);
        selected_question_center_view_kPointTitle = findViewById(R.id.selected_question_center_view_kPointTitle);
        selected_question_center_view_rightImg = findViewById(R.id.selected_question_center_view_rightImg);

        // Both branches toggle the same way: a chosen question is removed and the icon shows
        // unselected, otherwise it is added and the icon shows selected. In check mode the toggle
        // waits for the delete dialog's confirm callback.
        selected_question_center_view_rightImg.setOnClickListener(v -> {
            if (!isFromCheck) {
                if (filterQuestionUtils.isChoosed(questionData)) {
                    filterQuestionUtils.remove(questionData);
                    setSelectd(false);
                } else {
                    filterQuestionUtils.add(questionData);
                    setSelectd(true);
                }
            } else {
                DialogUtils.showCommentDialog(context, context.getResources().getString(R.string.filter_question_check_delete)
                        , context.getResources().getString(R.string.delete), () -> {
                    if (filterQuestionUtils != null) {
                        if (filterQuestionUtils.isChoosed(questionData)) {
                            filterQuestionUtils.remove(questionData);
                            setSelectd(false);
                        } else {
                            filterQuestionUtils.add(questionData);
                            setSelectd(true);
                        }
                    }
                });
            }
        });

        // Checked only once, when the view is built; setSelectd likewise leaves the icon unchanged
        // in auto-make mode.
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            selected_question_center_view_rightImg.setVisibility(GONE);
        }

    }

    public void setData(String quesTypeName, String questionContent, String kPointTitle) {
        selected_question_center_view_quesTypeName.setText(quesTypeName);
        try {
            // If the HTML path throws, the raw content is shown as plain text instead, so a bad
            // fragment still displays something.
            selected_question_center_view_questionContent.setHtml(TableUtil.checkTableImg(questionContent),
                    new QuestionHtmlHttpImageGetter(selected_question_center_view_questionContent));
        } catch (Exception e) {
            selected_question_center_view_questionContent.setText(questionContent);
        }
        // Turned off after rendering so the HTML view takes no taps or focus by default; see
        // setHtmlTextClick for the call order this requires.
        selected_question_center_view_questionContent.setClickable(false);
        selected_question_center_view_questionContent.setFocusable(false);

        selected_question_center_view_kPointTitle.setText(kPointTitle);
    }


    public void showDictNameType(Context context, String type) {
        selected_question_center_view_dictName.setText(type);
        selected_question_center_view_dictName.setVisibility(View.VISIBLE);

        // Only these three labels get a badge. Any other text, including the empty string initData
        // passes for an unknown flag, makes the badge INVISIBLE, so it keeps its space.
        if (type.equals("难")) {
            selected_question_center_view_dictName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.light_red_bg));
            selected_question_center_view_dictName.setTextColor(ContextCompat.getColor(context, R.color.cFF7));
        } else if (type.equals("中")) {
            selected_question_center_view_dictName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.light_orange_bg));
            selected_question_center_view_dictName.setTextColor(ContextCompat.getColor(context, R.color.cF80));
        } else if (type.equals("易")) {
            selected_question_center_view_dictName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.light_green_bg));
            selected_question_center_view_dictName.setTextColor(ContextCompat.getColor(context, R.color.c16D));
        } else {
            selected_question_center_view_dictName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon reflects isSelected only outside check mode. In check mode it is the delete icon
     * whatever the state, and in auto-make mode it is not changed at all.
     */
    private void setSelectd(boolean isSelected) {
        judgeIsWaitRelease();
        if (!filterQuestionUtils.isAutoMakeQuestion()) {
            if (isFromCheck) {
                selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_delete_nor);
            } else {
                if (isSelected) {
                    showSelectImg();
                } else {
                    showUnSelectImg();
                }
            }
        }
    }


    /**
     * Switches the icon to the mode's one immediately (delete in check mode, else the selection
     * state), without waiting for the next setQuestionData.
     */
    public void setIsFromCheck(boolean isFromCheck) {
        this.isFromCheck = isFromCheck;
        judgeIsWaitRelease();
        if (isFromCheck) {
            selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_delete_nor);
        } else {
            setSelectd(filterQuestionUtils.isChoosed(questionData));
        }
    }

    /**
     * Nothing in this class sets the icon visible again, so once wait-release hides it, it stays
     * hidden for this view.
     */
    private void judgeIsWaitRelease() {
        if (filterQuestionUtils.isWaitReleaseIn()) {
            selected_question_center_view_rightImg.setVisibility(INVISIBLE);
        }
    }

    private void showSelectImg() {
        selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_sel_sel);
    }

    private void showUnSelectImg() {
        selected_question_center_view_rightImg.setImageResource(R.mipmap.btn_sel_nor);
    }

    public void setQuestionData(QuestionBean questionData) {
        this.questionData = questionData;
        initData();
    }

    private void initData() {
        String kpTitle = "";
        String dictName = "";
        // Only the first knowledge point is shown; a null or empty list leaves the title empty.
        if (questionData.getKpList() != null && questionData.getKpList().size() != 0) {
            kpTitle = questionData.getKpList().get(0).getKpName();
        }

        setData(questionData.getQuestypeName(),
                questionData.getQuestionContent(),
                kpTitle);

        // For example, a flag of 2 gives 中, which shows with the orange background and cF80 text.
        if (questionData.getFacilityFlag() == QuestionDifficult_HARD) {
            dictName = "难";
        } else if (questionData.getFacilityFlag() == QuestionDifficult_NORMAL) {
            dictName = "中";
        } else if (questionData.getFacilityFlag() == QuestionDifficult_EASY) {
            dictName = "易";
        }
        showDictNameType(context, dictName);
        // Ends by syncing the icon with the shared selection, so a card refilled with another
        // question shows whether that question is chosen.
        setSelectd(filterQuestionUtils.isChoosed(questionData));
    }
}
