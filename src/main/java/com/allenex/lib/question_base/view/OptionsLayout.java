/*
 * Builds a vertical stack of option rows for one question and turns taps into changes to that
 * question's recorded answer. The question type code picks the row class: single choice, judge, or
 * multiple choice (also used for the indefinite type). Row views are cached per kind by index and
 * reused across questions. A row counts as selected when its real prefix appears in the question's
 * optioned string. Single and judge rows are exclusive, while multiple rows toggle.
 * bindView(QuestionBean) must come before any click, because onClick reads mQuestion.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.option.BaseOptionItemLayout;
import com.allenex.lib.question_base.view.option.IOptionItem;
import com.allenex.lib.question_base.view.option.JudgeChoiceView;
import com.allenex.lib.question_base.view.option.MultipleChoiceView;
import com.allenex.lib.question_base.view.option.SingleChoiceView;

import java.util.ArrayList;
import java.util.List;

public class OptionsLayout extends LinearLayout implements View.OnClickListener {


    /**
     * Copy of the bound options. Each row's tag is its index in this list, which onClick uses to
     * find the option again.
     */
    private List<QuestionBean.OptionListBean> mOptionList;
    private String type;//题目类型，会根据这个判断创建哪种选项
    /**
     * Per-kind caches indexed by option position. They only grow, so later questions can reuse
     * views made for earlier ones.
     */
    private List<BaseOptionItemLayout> judgeChoices;
    private List<BaseOptionItemLayout> singleChoices;
    private List<BaseOptionItemLayout> multipleChoices;
    private QuestionBean mQuestion;

    private OnOptionChoiceListener optionChoiceListener;

    public void setOptionChoiceListener(OnOptionChoiceListener optionChoiceListener) {
        this.optionChoiceListener = optionChoiceListener;
    }

    public OptionsLayout(Context context) {
        super(context);
        init(context);
    }

    public OptionsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * mQuestion is set first because the private overload reads its optioned answer to set each
     * row's state.
     */
    public void bindView(QuestionBean question) {
        this.mQuestion = question;
        bindView(question.getOptionList(), question.getQuestypeCode());
    }

    private void bindView(List<QuestionBean.OptionListBean> list, String type) {
        this.type = type;

        // The list is created once and then cleared and refilled instead of being replaced.
        if (mOptionList == null) {
            mOptionList = new ArrayList<>(list.size());
        } else {
            //已经初始化就清空集合
            mOptionList.clear();
        }

        mOptionList.addAll(list);

        // Cached rows are removed before they are added again. A view that still has a parent
        // cannot be added to another layout, and Android throws in that case.
        removeAllViews();
        for (int i = 0; i < mOptionList.size(); i++) {
            BaseOptionItemLayout optionView = choiceFactory(i, mOptionList.get(i));
            // The option index, read back in onClick to find the matching option.
            optionView.setTag(i);

            //获取答案去判断设置成unselect还是select
            String optioned = mQuestion.getOptioned();
            // A plain substring test on the prefix. Example: if optioned contains "A" and "C",
            // rows A and C are selected and row B is not.
            if (!StringUtil.isEmpty(optioned)) {
                if (optioned.contains(optionView.getRealityPre())) {
                    optionView.setSelected();
                } else {
                    optionView.setUnSelected();
                }
            }else{
                //如果选中的答案是空的，则设置成unselect模式
                optionView.setUnSelected();
            }

            optionView.setOnClickListener(this);
            addView(optionView);
        }
    }

    private BaseOptionItemLayout choiceFactory(int position, QuestionBean.OptionListBean optionListBean) {
        // type must be non-null, because switching on a null String throws. Codes not listed fall
        // back to single-choice rows.
        switch (type) {
            case PaperBean.TYPE_SINGLE://单选
                return getSingleChoice(position, optionListBean);

            case PaperBean.TYPE_MULTIPLE://多选
            case PaperBean.TYPE_INDEFINITE:
                return getMultipleChoice(position, optionListBean);

            case PaperBean.TYPE_JUDGE://判断
                return getJudge(position, optionListBean);

        }
        return getSingleChoice(position, optionListBean);
    }

    private BaseOptionItemLayout getJudge(int position, QuestionBean.OptionListBean optionListBean) {
        if (judgeChoices == null) {
            // Only a capacity hint. The list still grows one view at a time below.
            judgeChoices = new ArrayList<>(mOptionList.size());
        }
        // A view is created only when the cache has none at this index. A cached view is filled
        // again, as the question bound now may be another one.
        if (judgeChoices.size() <= position) {
            JudgeChoiceView judgeChoiceView = new JudgeChoiceView(getContext());
            setChoiceData(optionListBean, judgeChoiceView);
            judgeChoices.add(judgeChoiceView);
            return judgeChoiceView;
        }
        setChoiceData(optionListBean, judgeChoices.get(position));
        return judgeChoices.get(position);
    }

    private BaseOptionItemLayout getSingleChoice(int position, QuestionBean.OptionListBean optionListBean) {
        if (singleChoices == null) {
            singleChoices = new ArrayList<>();
        }

        if (singleChoices.size() <= position) {
            SingleChoiceView singleChoiceView = new SingleChoiceView(getContext());
            setChoiceData(optionListBean, singleChoiceView);
            singleChoices.add(singleChoiceView);
            return singleChoiceView;
        }
        setChoiceData(optionListBean, singleChoices.get(position));
        return singleChoices.get(position);
    }

    private BaseOptionItemLayout getMultipleChoice(int position, QuestionBean.OptionListBean optionListBean) {
        if (multipleChoices == null) {
            multipleChoices = new ArrayList<>(mOptionList.size());
        }
        if (multipleChoices.size() <= position) {
            MultipleChoiceView multipleChoiceView = new MultipleChoiceView(getContext());
            setChoiceData(optionListBean, multipleChoiceView);
            multipleChoices.add(multipleChoiceView);
            return multipleChoiceView;
        }
        setChoiceData(optionListBean, multipleChoices.get(position));
        return multipleChoices.get(position);
    }

    /**
     * The real prefix stored here is what bindView and onClick match against the optioned string.
     * The show-option value only controls the icon that is displayed.
     */
    private void setChoiceData(QuestionBean.OptionListBean optionListBean, IOptionItem optionItem) {
        optionItem.setContent(optionListBean.getQuesOptionContent());
        optionItem.setShowPreIcon(optionListBean.getShowOption());
        optionItem.setRealityPre(optionListBean.getOptionPrefix());
    }

    /**
     * Ignored while the question does not accept answers. Multiple-choice rows toggle: a prefix
     * already in optioned is removed with removeUserAnswer and the row is unselected, otherwise it
     * is added and selected.
     */
    @Override
    public void onClick(View v) {
        if (!mQuestion.isCanSelectAnswer()){
            return;
        }
        if (v instanceof BaseOptionItemLayout) {
            // The tag set in bindView maps the row back to its option.
            int position = (int) v.getTag();
            QuestionBean.OptionListBean optionListBean = mOptionList.get(position);

            String optioned = mQuestion.getOptioned();
            String realityPre = optionListBean.getOptionPrefix();//选项的前缀，真实的
            // For single and judge rows, tapping the option that is already chosen changes
            // nothing. Tapping another one clears both answer strings, unselects every cached row
            // of that kind (even rows not currently shown), and then records the new option.
            if (v instanceof SingleChoiceView || v instanceof JudgeChoiceView) {
                //单选和判断，切换成selected逻辑
                if (!StringUtil.isEmpty(optioned)) {
                    //答案不为空；答案中包含该选项表示是同一个选项，不做处理
                    if (!optioned.contains(realityPre)) {
                        //答案中不包含该选项，表示点击的是另一个选项，需要置空答案，并把之前选中的答案设置成unselected，然后再添加点击的选项
                        mQuestion.setOptioned("");
                        mQuestion.setShowOptioned("");

                        if (v instanceof SingleChoiceView && singleChoices != null) {
                            for (BaseOptionItemLayout singleChoice : singleChoices) {
                                singleChoice.setUnSelected();
                            }
                        }

                        if (v instanceof JudgeChoiceView && judgeChoices != null) {
                            for (BaseOptionItemLayout judgeChoice : judgeChoices) {
                                judgeChoice.setUnSelected();
                            }
                        }

                        // Added only after the clear above, so the answer ends up holding just
                        // this option.
                        mQuestion.addUserAnswer(optionListBean);
                        ((BaseOptionItemLayout) v).setSelected();
                    }
                } else {
                    //答案为空，直接切换成selected逻辑
                    mQuestion.addUserAnswer(optionListBean);
                    ((BaseOptionItemLayout) v).setSelected();
                }
            } else {
                //多选，切换成选中或是未选中状态
                //是否有答案
                if (!StringUtil.isEmpty(optioned)) {
                    //有答案，判断答案中是否包含该选项
                    if (optioned.contains(realityPre)) {
                        //包含，删除答案，并设置成未选中状态
                        mQuestion.removeUserAnswer(optionListBean);
                        ((BaseOptionItemLayout) v).setUnSelected();
                    } else {
                        //不包含，添加答案，并设置成选中状态
                        mQuestion.addUserAnswer(optionListBean);
                        ((BaseOptionItemLayout) v).setSelected();
                    }
                } else {
                    //无答案，添加答案并设置成选中状态
                    mQuestion.addUserAnswer(optionListBean);
                    ((BaseOptionItemLayout) v).setSelected();
                }
            }

            // Called after any accepted tap, including one that left the answer unchanged, so the
            // listener sees the current state of the question.
            if (optionChoiceListener!=null){
                optionChoiceListener.onOptionChoice(mQuestion);
            }
        }
    }


    public interface OnOptionChoiceListener{
        void onOptionChoice(QuestionBean questionBean);
    }
}
