/*
 * Builds the report option rows of one question and handles taps on them. The public bindView
 * stores the question and passes its options and type code to the private bindView. That method
 * copies the options, picks a row class by type code, fills each row from its option, and marks
 * the row selected when the question's chosen-answer string contains the row's prefix. onClick
 * reads the same question and copied list to add or remove answers, then notifies the listener.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.option.BaseOptionItemLayout;
import com.allenex.lib.question_base.view.option.JudgeChoiceView;
import com.allenex.lib.question_base.view.option.SingleChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of report option rows for one QuestionBean. Rows are cached per question type and
 * position, so binding again reuses the existing views and fills them with the new options.
 */
public class ReportOptionsLayout extends LinearLayout implements View.OnClickListener {

    /**
     * A copy of the bound options; onClick finds a row's option here by the index stored in the
     * row's tag.
     */
    private List<QuestionBean.OptionListBean> mOptionList;
    /**
     * Rows are cached by position, with one list per row kind; the lists live as long as the
     * layout and are refilled on each bind.
     */
    private List<BaseReportChoiceView> singleChoices;
    private List<BaseReportChoiceView> multipleChoices;
    private List<BaseReportChoiceView> judgeChoices;
    private String type;
    private OptionsLayout.OnOptionChoiceListener optionChoiceListener;
    private QuestionBean mQuestion;

    public void setOptionChoiceListener(OptionsLayout.OnOptionChoiceListener optionChoiceListener) {
        this.optionChoiceListener = optionChoiceListener;
    }

    public ReportOptionsLayout(Context context) {
        super(context);
        init(context);
    }

    public ReportOptionsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportOptionsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * This overload must be the entry point, because the private overload reads mQuestion, so the
     * question has to be stored first.
     */
    public void bindView(QuestionBean question) {
        mQuestion = question;
        bindView(question.getOptionList(), question.getQuestypeCode());

    }

    private void bindView(List<QuestionBean.OptionListBean> datas, String type) {
        this.type = type;

        // The list object is reused and the caller's items are copied in, so a later change to the
        // question's own list does not shift the indices onClick uses.
        if (mOptionList == null) {
            mOptionList = new ArrayList<>(datas.size());
        } else {
            mOptionList.clear();
        }
        mOptionList.addAll(datas);
        BaseOptionItemLayout choiceView;
        // Cached rows may still be children of this layout from the previous bind. They must be
        // detached first, because Android refuses to add a view that already has a parent.
        removeAllViews();

        for (int i = 0; i < mOptionList.size(); i++) {
            choiceView = choiceFactory(i, mOptionList.get(i));
            // The tag is the option index that onClick reads back.
            choiceView.setTag(i);
            // The selection is rebuilt from the stored answer string on every bind. A row is
            // selected when the string contains its prefix, so "AC" selects rows A and C and
            // unselects B; an empty string unselects every row.
            String optioned = mQuestion.getOptioned();
            if (!StringUtil.isEmpty(optioned)) {
                if (optioned.contains(choiceView.getRealityPre())) {
                    choiceView.setSelected();
                } else {
                    choiceView.setUnSelected();
                }
            } else {
                choiceView.setUnSelected();
            }
            addView(choiceView);
        }
    }

    private BaseOptionItemLayout choiceFactory(int position, QuestionBean.OptionListBean listBean) {

        // Type codes map to row kinds: "1001" to single rows, "1002" and "1004" to multiple rows,
        // "1003" to true/false rows, and any other code to single rows. A null type throws here,
        // as a switch on a null String does.
        switch (type) {
            case "1001":
                //单选
                return getSingleChoice(position, listBean);
            case "1002"://多选
            case "1004":
                return getMultipleChoice(position, listBean);
            case "1003":
                //判断
                return getJudge(position, listBean);
            default:
                return getSingleChoice(position, listBean);
        }
    }

    /**
     * 判断题
     */
    private BaseOptionItemLayout getJudge(int position, QuestionBean.OptionListBean listBean) {
        if (judgeChoices == null) {
            judgeChoices = new ArrayList<>(mOptionList.size());
        }
        BaseReportChoiceView choiceView;
        // A row is created only the first time its position is seen; a cached row is filled again
        // with listBean, as the question bound now may be another one.
        if (judgeChoices.size() <= position) {
            choiceView = new ReportJudgeChoiceView(getContext());
            judgeChoices.add(choiceView);
        } else {
            choiceView = judgeChoices.get(position);
        }
        setChoiceData(listBean, choiceView);
        return choiceView;
    }

    /**
     * 单选题
     */
    private BaseOptionItemLayout getSingleChoice(int position, QuestionBean.OptionListBean listBean) {
        if (singleChoices == null) {
            singleChoices = new ArrayList<>();
        }
        BaseReportChoiceView choiceView;
        if (singleChoices.size() <= position) {
            choiceView = new ReportSingleChoiceView(getContext());
            singleChoices.add(choiceView);
        } else {
            choiceView = singleChoices.get(position);
        }
        setChoiceData(listBean, choiceView);
        return choiceView;
    }

    private BaseOptionItemLayout getMultipleChoice(int position, QuestionBean.OptionListBean listBean) {
        if (multipleChoices == null) {
            multipleChoices = new ArrayList<>(mOptionList.size());
        }
        BaseReportChoiceView choiceView;
        if (multipleChoices.size() <= position) {
            choiceView = new ReportMultipleChoiceView(getContext());
            multipleChoices.add(choiceView);
        } else {
            choiceView = multipleChoices.get(position);
        }
        setChoiceData(listBean, choiceView);
        return choiceView;
    }

    /**
     * Every displayed field of the row is overwritten, so a reused row keeps nothing from the
     * option it showed before.
     */
    private void setChoiceData(QuestionBean.OptionListBean listBean, BaseReportChoiceView choiceView) {
        choiceView.setContent(listBean.getQuesOptionContent());
        choiceView.setShowPreIcon(listBean.getShowOption());
        choiceView.setRealityPre(listBean.getOptionPrefix());
        choiceView.setUsername(listBean.getRealName());
        choiceView.setRate(listBean.getRate());
        choiceView.setSubmitCount(listBean.getSubmitCount());
    }


    @Override
    public void onClick(View view) {
        // Taps change nothing when the question does not allow an answer to be selected.
        if (!mQuestion.isCanSelectAnswer()) {
            return;
        }
        if (view instanceof BaseOptionItemLayout) {
            int position = (int) view.getTag();
            QuestionBean.OptionListBean listBean = mOptionList.get(position);
            String optioned = mQuestion.getOptioned();
            String pre = listBean.getOptionPrefix();
            // Single and true/false rows hold one answer. Tapping the already chosen row does
            // nothing. Tapping another row while an answer is stored clears both answer strings,
            // resets the cached rows when the view is a SingleChoiceView or JudgeChoiceView, then
            // adds the tapped option and selects it.
            if (view instanceof ReportSingleChoiceView || view instanceof ReportJudgeChoiceView) {
                if (!StringUtil.isEmpty(optioned)) {
                    if (!optioned.contains(pre)) {
                        mQuestion.setOptioned("");
                        mQuestion.setShowOptioned("");
                        if (view instanceof SingleChoiceView && singleChoices != null) {
                            for (BaseOptionItemLayout singleChoice : singleChoices) {
                                singleChoice.setUnSelected();
                            }
                        }
                        if (view instanceof JudgeChoiceView && judgeChoices != null) {
                            for (BaseOptionItemLayout judgeChoice : judgeChoices) {
                                judgeChoice.setUnSelected();
                            }
                        }
                        mQuestion.addUserAnswer(listBean);
                        ((BaseOptionItemLayout) view).setSelected();
                    }
                } else {
                    mQuestion.addUserAnswer(listBean);
                    ((BaseOptionItemLayout) view).setSelected();
                }
            } else {
                // Multiple rows toggle: with stored answer "AB", tapping C adds C and selects it,
                // and tapping A removes A and unselects it.
                if (!StringUtil.isEmpty(optioned)) {
                    if (optioned.contains(pre)) {
                        mQuestion.removeUserAnswer(listBean);
                        ((BaseOptionItemLayout) view).setUnSelected();
                    } else {
                        mQuestion.addUserAnswer(listBean);
                        ((BaseOptionItemLayout) view).setSelected();
                    }
                } else {
                    mQuestion.addUserAnswer(listBean);
                    ((BaseOptionItemLayout) view).setSelected();
                }
            }
            // The listener is told after every tap that passes the checks above, even one that
            // changed nothing.
            if (optionChoiceListener != null) {
                optionChoiceListener.onOptionChoice(mQuestion);
            }
        }
    }
}
