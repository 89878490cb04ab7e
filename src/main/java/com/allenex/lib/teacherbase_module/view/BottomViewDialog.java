/*
 * Bottom-anchored, full-width dialog that shows one of two contents, depending on which
 * constructor runs. The first is a single-choice list of IPickerViewData rows drawn by the inner
 * PageAdapter. The second is a panel of four question-type counters whose total appears on the
 * bottom button. In the list form, tapping a row moves the highlight, and the confirm view passes
 * the highlighted item to DialogClick before dismissing. In the counter form, setDialogData must
 * run first: it fills labels and counts from a four-entry list, then attaches text watchers and
 * plus/minus handlers that write each new count back into the same list beans and recompute the
 * total. onCreate applies the inflated view, the cancel flags and the window placement, and
 * dismiss hides the soft keyboard before closing.
 */
package com.allenex.lib.teacherbase_module.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.AllQuestionCountBean;
import com.allenex.lib.teacherbase_module.bean.AutoUploadBean;
import com.allenex.lib.teacherbase_module.utils.BottomDialogUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class BottomViewDialog extends Dialog {
    private  Context context;
    private  View view;
    /**
     * Rows for PageAdapter, read by both adapter constructors; it must hold at least one element,
     * and the preselected position must be a valid index.
     */
    private  List<IPickerViewData> datas;
    /**
     * Held until onCreate passes it to setCancelable; false keeps the back key from closing the
     * dialog.
     */
    private  boolean iscancelable;

    /**
     * 点击外部是否可以取消
     */
    private  boolean isBackCancelable;
    /**
     * Invoked by the bottom button with the edited list, so it must be set through
     * setBottomDialogListener before that button is tapped.
     */
    private  OnBottomDialogListener onBottomDialogListener;

    public void setBottomDialogListener(OnBottomDialogListener onBottomDialogListener) {
        this.onBottomDialogListener = onBottomDialogListener;
    }

    /**
     * This view and the counter views below are found only by the counter-form constructor; in the
     * two list forms they stay null, so setDialogData and closeDialog apply only to that form.
     */
    private  ImageView bottomViewDialogCloseImg;
    private  TextView bottomViewDialogSingleChoice;
    private  ImageView bottomViewDialogReduce;
    private  BaseEditText bottomViewDialogQuestionsCount;
    private  ImageView bottomViewDialogIncrease;
    private  TextView bottomViewDialogMultipleChoice;
    private  ImageView bottomViewDialogMultipleChoiceReduce;
    private  BaseEditText bottomViewDialogMultipleChoiceQuestionsCount;
    private  ImageView bottomViewDialogMultipleChoiceIncrease;
    private  TextView bottomViewDialogJudgeQuestions;
    private  ImageView bottomViewDialogOptionQuestionsReduce;
    private  BaseEditText bottomViewDialogOptionQuestionsCount;
    private  ImageView bottomViewDialogOptionQuestionsIncrease;
    private  TextView bottomViewDialogIndefiniteChoice;
    private  ImageView bottomViewDialogUndefinedTermReduce;
    private  BaseEditText bottomViewDialogUndefinedTermQuestionsCount;
    private  ImageView bottomViewDialogUndefinedTermIncrease;
    private  Button bottomViewDialogBottomBtn;
    /**
     * Starts empty and is replaced by setDialogData; the text watchers read this field rather than
     * a parameter, so entries 0 to 3 must exist by the time any counter text changes.
     */
    private List<AutoUploadBean.QuestionInfoBean> list = new ArrayList<>();

    /**
     * 题目总数
     */
    private  int totalCount = BottomDialogUtils.COUNT;

    /**
     * Builds the list form with the row at position preselected. The confirm and cancel views act
     * only when dialogClick is non-null, so with a null callback neither of them closes the
     * dialog.
     */
    public BottomViewDialog(@NonNull Context context, int position, boolean iscancelable,
                            boolean isBackCancelable, List<IPickerViewData> datas, DialogClick dialogClick) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.datas = datas;
        view = View.inflate(context, R.layout.sign_result_bottom_dialog, null);
        RecyclerView dialogRv = view.findViewById(R.id.dialog_rv);
        BaseTextView dialogSureTv = view.findViewById(R.id.sign_result_dialog_confirmTv);
        BaseTextView cancelTv = view.findViewById(R.id.sign_result_dialog_cancelTv);
        PageAdapter adapter = new PageAdapter(dialogClick,position);
        dialogSureTv.setOnClickListener(v -> {
            if (dialogClick != null) {
                // Passes the highlighted item, which starts as datas.get(position) and changes
                // only through row taps.
                dialogClick.dialogItemClick(adapter.getCheckd());
                this.dismiss();
            }
        });
        cancelTv.setOnClickListener(v -> {
            if (dialogClick != null) {
                this.dismiss();
            }
        });
        dialogRv.setLayoutManager(new LinearLayoutManager(context));
        dialogRv.setAdapter(adapter);
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable;
    }

    /**
     * Builds the question-count layout. Both cancel flags are kept and applied in onCreate.
     * setDialogData and closeDialog must be called to fill the fields and wire the buttons.
     */
    public BottomViewDialog(@NonNull Context context, boolean iscancelable, boolean isBackCancelable) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        // The fields found below are later used without null checks, so each id must exist in this
        // layout.
        view = View.inflate(context, R.layout.bottom_view_dialog, null);
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable;
        bottomViewDialogCloseImg = view.findViewById(R.id.bottom_view_dialog_closeImg);
        bottomViewDialogSingleChoice = view.findViewById(R.id.bottom_view_dialog_single_choice);
        bottomViewDialogReduce = view.findViewById(R.id.bottom_view_dialog_reduce);
        bottomViewDialogQuestionsCount = view.findViewById(R.id.bottom_view_dialog_questions_count);
        bottomViewDialogIncrease = view.findViewById(R.id.bottom_view_dialog_increase);
        bottomViewDialogMultipleChoice = view.findViewById(R.id.bottom_view_dialog_multiple_choice);
        bottomViewDialogMultipleChoiceReduce = view.findViewById(R.id.bottom_view_dialog_multiple_choice_reduce);
        bottomViewDialogMultipleChoiceQuestionsCount = view.findViewById(R.id.bottom_view_dialog_multiple_choice_questions_count);
        bottomViewDialogMultipleChoiceIncrease = view.findViewById(R.id.bottom_view_dialog_multiple_choice_increase);
        bottomViewDialogJudgeQuestions = view.findViewById(R.id.bottom_view_dialog_judge_questions);
        bottomViewDialogOptionQuestionsReduce = view.findViewById(R.id.bottom_view_dialog_option_questions_reduce);
        bottomViewDialogOptionQuestionsCount = view.findViewById(R.id.bottom_view_dialog_option_questions_count);
        bottomViewDialogOptionQuestionsIncrease = view.findViewById(R.id.bottom_view_dialog_option_questions_increase);
        bottomViewDialogIndefiniteChoice = view.findViewById(R.id.bottom_view_dialog_indefinite_choice);
        bottomViewDialogUndefinedTermReduce = view.findViewById(R.id.bottom_view_dialog_undefined_term_reduce);
        bottomViewDialogUndefinedTermQuestionsCount = view.findViewById(R.id.bottom_view_dialog_undefined_term_questions_count);
        bottomViewDialogUndefinedTermIncrease = view.findViewById(R.id.bottom_view_dialog_undefined_term_increase);
        bottomViewDialogBottomBtn = view.findViewById(R.id.bottom_view_dialog_bottom_btn);
    }

    /**
     * Both cancel flags are kept and applied in onCreate.
     */
    BottomViewDialog(@NonNull Context context, boolean iscancelable, boolean isBackCancelable, List<IPickerViewData> datas, DialogClick dialogClick) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.datas = datas;
        view = View.inflate(context, R.layout.release_bottom_dialog, null);
        RecyclerView dialogRv = view.findViewById(R.id.dialog_rv);
        BaseTextView dialogSureTv = view.findViewById(R.id.dialog_sure_tv);
        // Preselects datas.get(0), so datas must not be empty; only the confirm view is wired
        // here, and it closes the dialog only when dialogClick is non-null.
        PageAdapter adapter = new PageAdapter(dialogClick);
        dialogSureTv.setOnClickListener(v -> {
            if (dialogClick != null) {
                dialogClick.dialogItemClick(adapter.getCheckd());
                this.dismiss();

            }
        });
        dialogRv.setLayoutManager(new LinearLayoutManager(context));
        dialogRv.setAdapter(adapter);
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable;
    }

    /**
     * Needs at least four entries with a fixed index-to-row mapping: 0 is the indefinite-choice
     * row, 1 single choice, 2 multiple choice and 3 judge questions.
     */
    public void setDialogData(List<AutoUploadBean.QuestionInfoBean> list) {
        this.list = list;
        bottomViewDialogSingleChoice.setText(list.get(1).getQuesName());
        bottomViewDialogMultipleChoice.setText(list.get(2).getQuesName());
        bottomViewDialogJudgeQuestions.setText(list.get(3).getQuesName());
        bottomViewDialogIndefiniteChoice.setText(list.get(0).getQuesName());
        bottomViewDialogUndefinedTermQuestionsCount.setText(MessageFormat.
                format("{0}", list.get(0).getCount()));
        bottomViewDialogQuestionsCount.setText(MessageFormat.
                format("{0}", list.get(1).getCount()));
        bottomViewDialogMultipleChoiceQuestionsCount.setText(MessageFormat.
                format("{0}", list.get(2).getCount()));
        bottomViewDialogOptionQuestionsCount.setText(MessageFormat.
                format("{0}", list.get(3).getCount()));
        // Adds every entry, including any beyond index 3, onto the current totalCount; with counts
        // 2, 3, 4 and 5 the label shows COUNT plus 14 until the first edit, after which
        // setTotalSum shows only the sum of the four fields.
        for (int i = 0; i < this.list.size(); i++) {
            AutoUploadBean.QuestionInfoBean bean = this.list.get(i);
            totalCount += bean.getCount();
        }
        AllQuestionCountBean bean = new AllQuestionCountBean();
        bean.setCount(totalCount);
        bottomViewDialogBottomBtn.setText(MessageFormat.format("组卷并查看试卷 ({0})", bean.getCount()));
        // Hands over the same list object that the watchers and buttons update, so the listener
        // sees the latest counts.
        bottomViewDialogBottomBtn.setOnClickListener(v -> onBottomDialogListener.onBottomDialog(list));
        // The texts above are set before the watchers exist, so filling the fields does not run
        // inputCount or rewrite the total.
        initEditListener();
        initClickListeners(list);
    }

    /**
     * 监听EditText输入变化
     */
    private void initEditListener() {
        // The four watchers differ only in the field they watch and the list index they read the
        // type code from; this one uses index 0.
        bottomViewDialogUndefinedTermQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Keeps the cursor at the end, which matters after the programmatic setText calls
                // below and in the button handlers.
                bottomViewDialogUndefinedTermQuestionsCount.setSelection(str.length());
                // Strips one leading zero: a field showing "0" with "3" typed after it becomes
                // "03" and is reset to "3". That setText re-enters this watcher with the new text
                // before the outer call continues.
                if (!StringUtil.isEmpty(str) && str.length() >= 2) {
                    if (str.indexOf("0") == 0) {
                        str = str.substring(1);
                        bottomViewDialogUndefinedTermQuestionsCount.setText(str);
                    }
                }
                // Integer.valueOf parses both "03" and "3" as 3, so the nested and outer calls
                // store the same count; text that is not digits within int range would throw here.
                // Empty text stores 0, and setTotalSum then writes "0" back into the field.
                inputCount(list, list.get(0).getQuestypeCode(),
                        StringUtil.isEmpty(str) ? 0 : Integer.valueOf(s.toString()));
            }
        });
        // Same handling for the single-choice field, index 1.
        bottomViewDialogQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                bottomViewDialogQuestionsCount.setSelection(str.length());
                if (!StringUtil.isEmpty(str) && str.length() >= 2) {
                    if (str.indexOf("0") == 0) {
                        str = str.substring(1);
                        bottomViewDialogQuestionsCount.setText(str);
                    }
                }
                inputCount(list, list.get(1).getQuestypeCode(),
                        StringUtil.isEmpty(str) ? 0 : Integer.valueOf(s.toString()));
            }
        });
        // Same handling for the multiple-choice field, index 2.
        bottomViewDialogMultipleChoiceQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                bottomViewDialogMultipleChoiceQuestionsCount.setSelection(str.length());
                if (!StringUtil.isEmpty(str) && str.length() >= 2) {
                    if (str.indexOf("0") == 0) {
                        str = str.substring(1);
                        bottomViewDialogMultipleChoiceQuestionsCount.setText(str);
                    }
                }
                inputCount(list, list.get(2).getQuestypeCode(),
                        StringUtil.isEmpty(str) ? 0 : Integer.valueOf(s.toString()));
            }
        });
        // Same handling for the judge-questions field, index 3.
        bottomViewDialogOptionQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                bottomViewDialogOptionQuestionsCount.setSelection(str.length());
                if (!StringUtil.isEmpty(str) && str.length() >= 2) {
                    if (str.indexOf("0") == 0) {
                        str = str.substring(1);
                        bottomViewDialogOptionQuestionsCount.setText(str);
                    }
                }
                // Unlike the other three watchers, this one parses str, the text after zero
                // stripping, instead of s.
                inputCount(list, list.get(3).getQuestypeCode(),
                        StringUtil.isEmpty(str) ? 0 : Integer.valueOf(str));
            }
        });
    }

    /**
     * 各题型加减按钮的点击事件
     */
    private void initClickListeners(List<AutoUploadBean.QuestionInfoBean> lis) {
        // Each handler first copies the field's current text into its bean, so a typed value
        // becomes the starting point for the step; getCount then supplies it as an int.
        bottomViewDialogReduce.setOnClickListener(view -> {
            lis.get(1).setCount(bottomViewDialogQuestionsCount.getText().toString());
            reduceCount(lis, lis.get(1).getQuestypeCode(), lis.get(1).getCount());
        });
        bottomViewDialogIncrease.setOnClickListener(view -> {
            lis.get(1).setCount(bottomViewDialogQuestionsCount.getText().toString());
            increaseCount(lis, lis.get(1).getQuestypeCode(), lis.get(1).getCount());
        });
        bottomViewDialogMultipleChoiceReduce.setOnClickListener(view -> {
            lis.get(2).setCount(bottomViewDialogMultipleChoiceQuestionsCount.getText().toString());
            reduceCount(lis, lis.get(2).getQuestypeCode(), lis.get(2).getCount());
        });
        bottomViewDialogMultipleChoiceIncrease.setOnClickListener(view -> {
            lis.get(2).setCount(bottomViewDialogMultipleChoiceQuestionsCount.getText().toString());
            increaseCount(lis, lis.get(2).getQuestypeCode(), lis.get(2).getCount());
        });
        bottomViewDialogOptionQuestionsReduce.setOnClickListener(view -> {
            lis.get(3).setCount(bottomViewDialogOptionQuestionsCount.getText().toString());
            reduceCount(lis, lis.get(3).getQuestypeCode(), lis.get(3).getCount());
        });
        bottomViewDialogOptionQuestionsIncrease.setOnClickListener(view -> {
            lis.get(3).setCount(bottomViewDialogOptionQuestionsCount.getText().toString());
            increaseCount(lis, lis.get(3).getQuestypeCode(), lis.get(3).getCount());
        });
        bottomViewDialogUndefinedTermReduce.setOnClickListener(view -> {
            lis.get(0).setCount(bottomViewDialogUndefinedTermQuestionsCount.getText().toString());
            reduceCount(lis, lis.get(0).getQuestypeCode(), lis.get(0).getCount());
        });
        bottomViewDialogUndefinedTermIncrease.setOnClickListener(view -> {
            lis.get(0).setCount(bottomViewDialogUndefinedTermQuestionsCount.getText().toString());
            increaseCount(lis, lis.get(0).getQuestypeCode(), lis.get(0).getCount());
        });
    }

    /**
     * 加法
     *
     * @param list
     * @param questionType
     * @param count        当前数量
     */
    private void increaseCount(List<AutoUploadBean.QuestionInfoBean> list, String questionType, int count) {
        // Only the plus buttons check this limit, not typing: 98 becomes 99, and later taps return
        // here unchanged.
        if (count >= 99) {
            return;
        }
        // Dispatches on the type code, not the list index; a code that matches none of the four
        // constants changes nothing. The setText fires that field's watcher, which calls
        // inputCount and setTotalSum, so the button total refreshes without a direct call here.
        if (questionType.equals(BottomDialogUtils.TYPE_SINGLE_CHOICE)) {
            bottomViewDialogQuestionsCount.setText(MessageFormat.format(
                    "{0}", ++count));
            // Also stores the new value in the bean right away; the watcher triggered by setText
            // stores the same number again.
            list.get(1).setCount("" + count);
        } else if (questionType.equals(BottomDialogUtils.TYPE_MULTIPLE_CHOICE)) {
            bottomViewDialogMultipleChoiceQuestionsCount.setText(MessageFormat.format(
                    "{0}", ++count));
            list.get(2).setCount("" + count);
        } else if (questionType.equals(BottomDialogUtils.TYPE_JUDGE_QUESTIONS)) {
            bottomViewDialogOptionQuestionsCount.setText(MessageFormat.format(
                    "{0}", ++count));
            list.get(3).setCount("" + count);
        } else if (questionType.equals(BottomDialogUtils.TYPE_INDEFINITE_CHOICE)) {
            bottomViewDialogUndefinedTermQuestionsCount.setText(MessageFormat.format(
                    "{0}", ++count));
            list.get(0).setCount("" + count);
        }
    }

    /**
     * 减法
     *
     * @param list
     * @param questionType
     * @param count
     */
    private void reduceCount(List<AutoUploadBean.QuestionInfoBean> list, String questionType, int count) {
        // Returns only when count exactly equals BottomDialogUtils.COUNT; any other value is
        // lowered by one per tap.
        if (count == BottomDialogUtils.COUNT) {
            return;
        }
        // As in increaseCount, the watcher on the changed field updates the bean and the total.
        if (questionType.equals(BottomDialogUtils.TYPE_SINGLE_CHOICE)) {
            bottomViewDialogQuestionsCount.setText(MessageFormat.format(
                    "{0}", --count));
            list.get(1).setCount("" + count);
        } else if (questionType.equals(BottomDialogUtils.TYPE_MULTIPLE_CHOICE)) {
            bottomViewDialogMultipleChoiceQuestionsCount.setText(MessageFormat.format(
                    "{0}", --count));
            list.get(2).setCount("" + count);
        } else if (questionType.equals(BottomDialogUtils.TYPE_JUDGE_QUESTIONS)) {
            bottomViewDialogOptionQuestionsCount.setText(MessageFormat.format(
                    "{0}", --count));
            list.get(3).setCount("" + count);
        } else if (questionType.equals(BottomDialogUtils.TYPE_INDEFINITE_CHOICE)) {
            bottomViewDialogUndefinedTermQuestionsCount.setText(MessageFormat.format(
                    "{0}", --count));
            list.get(0).setCount("" + count);
        }
    }

    /**
     * 输入赋值
     *
     * @param list
     * @param questionType
     * @param count
     */
    private void inputCount(List<AutoUploadBean.QuestionInfoBean> list, String questionType, int count) {
        // Stores the value parsed by a watcher into the bean for that type, then recomputes the
        // total; an unmatched code skips both steps.
        if (questionType.equals(BottomDialogUtils.TYPE_SINGLE_CHOICE)) {
            list.get(1).setCount("" + count);
            setTotalSum();
        } else if (questionType.equals(BottomDialogUtils.TYPE_MULTIPLE_CHOICE)) {
            list.get(2).setCount("" + count);
            setTotalSum();
        } else if (questionType.equals(BottomDialogUtils.TYPE_JUDGE_QUESTIONS)) {
            list.get(3).setCount("" + count);
            setTotalSum();
        } else if (questionType.equals(BottomDialogUtils.TYPE_INDEFINITE_CHOICE)) {
            list.get(0).setCount("" + count);
            setTotalSum();
        }
    }

    /**
     * 总数变化
     */
    private void setTotalSum() {
        // Recomputes from the four fields rather than from the list, so extra list entries and the
        // COUNT start value drop out; fields holding 2, 3, 0 and 5 give a label ending in (10).
        int sum = getEditNum(bottomViewDialogQuestionsCount) + getEditNum
                (bottomViewDialogMultipleChoiceQuestionsCount) +
                getEditNum(bottomViewDialogOptionQuestionsCount) + getEditNum
                (bottomViewDialogUndefinedTermQuestionsCount);
        totalCount = sum;
        bottomViewDialogBottomBtn.setText(MessageFormat.format("组卷并查看试卷 ({0})", totalCount));
    }

    private int getEditNum(BaseEditText editText) {
        // A blank field is rewritten as "0". That fires the field's watcher, which nests another
        // setTotalSum before this call returns, and the outer call then reads 0.
        if (StringUtil.isEmpty(editText.getText().toString().trim())) {
            editText.setText("0");
        }
        // The trimmed text must be digits within int range, or valueOf throws.
        return Integer.valueOf(editText.getText().toString().trim());
    }

    /**
     * 关闭界面按钮
     *
     * @param dialog
     */
    public void closeDialog(BottomViewDialog dialog) {
        // The close image exists only in the counter form, so call this on that form after
        // construction; it dismisses the dialog it is given.
        bottomViewDialogCloseImg.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses whichever layout the constructor inflated; the cancel flags stored there take
        // effect only here.
        setContentView(view);
        setCancelable(iscancelable);
        setCanceledOnTouchOutside(isBackCancelable);
        // Anchors the window at the screen bottom and spans the full width, with height following
        // the content.
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        // The same style given to super in every constructor also serves as the window animation.
        mWindow.setWindowAnimations(R.style.MyDialogStyle);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard when a TextView such as a counter EditText holds focus, so the
        // keyboard does not stay up after the window closes; focus on any other view skips this.
        View currentFocus = getCurrentFocus();
        if (currentFocus instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Receives the highlighted item when the confirm view is tapped; row taps alone never call it.
     */
    public interface DialogClick {
        void dialogItemClick(IPickerViewData checkd);
    }

    /**
     * Non-static, so it reads the outer datas; it holds one selected item and redraws every row
     * when that item changes.
     */
    protected class PageAdapter extends BaseQuickAdapter<IPickerViewData, BaseViewHolder> {
        /**
         * Set from datas in both constructors and replaced on row taps; the confirm view reads it
         * through getCheckd.
         */
        private IPickerViewData checkd;
        public void setCheckd(IPickerViewData checkd) {
            this.checkd = checkd;
        }

        public IPickerViewData getCheckd() {
            return checkd;
        }

        private DialogClick dialogClick;

        public PageAdapter(DialogClick dialogClick) {
            super(R.layout.release_bottom_dialog_item, datas);
            this.dialogClick = dialogClick;
            checkd = datas.get(0);
        }

        public PageAdapter(DialogClick dialogClick,int position) {
            super(R.layout.release_bottom_dialog_item, datas);
            this.dialogClick = dialogClick;
            checkd = datas.get(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, IPickerViewData item) {
            convertItem(helper, item);
        }

        private void convertItem(BaseViewHolder helper, IPickerViewData item) {
            // Selection is matched by display text, not identity, so two items with equal text
            // would both appear highlighted.
            if (checkd.getPickerViewText().equals(item.getPickerViewText())) {
                helper.setTextColor(R.id.dialog_tv, ContextCompat.getColor(mContext,
                        R.color.white));
                helper.setBackgroundRes(R.id.dialog_tv, R.drawable
                        .release_dialog_item_bg_pre);
            } else {
                helper.setTextColor(R.id.dialog_tv, ContextCompat.getColor(mContext,
                        R.color.c484));
                helper.setBackgroundRes(R.id.dialog_tv, R.drawable
                        .release_dialog_item_bg_nor);
            }
            helper.setText(R.id.dialog_tv, item.getPickerViewText());
            // A tap changes the selection only when a DialogClick was given; notifyDataSetChanged
            // rebinds every row so the previous highlight is cleared.
            helper.itemView.setOnClickListener(v -> {
                if (dialogClick != null) {
                    checkd = item;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives the counter list, with each bean holding its latest count, when the bottom button
     * is tapped.
     */
    public interface OnBottomDialogListener {
        void onBottomDialog(List<AutoUploadBean.QuestionInfoBean> list);
    }
}
