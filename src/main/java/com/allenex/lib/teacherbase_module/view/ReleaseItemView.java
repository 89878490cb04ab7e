/*
 * A configurable row of a work-release form: setData takes one of the numbered item types and
 * inflates either an editable text layout or a tappable display layout. It then wires the matching
 * input, which is a typed entry, a date-time wheel picker, a bottom list dialog, or a column of
 * class checkboxes. The chosen value is kept in the edit text, in mContent, or in chooseClass.
 * getValue turns that into the string the caller reads. Tapping the row goes through initClick to
 * whichever picker was built, so setData must run before getValue, setContent or any click.
 */
package com.allenex.lib.teacherbase_module.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;
import com.allenex.lib.teacherbase_module.bean.ShowModeListBean;
import com.allenex.lib.teacherbase_module.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Item types: 5001 task name, 5002 start time, 5003 end time, 5004 time limit,
 * 5005 answer rule, 5006 option rule, 5007 classes to release to.
 */
public class ReleaseItemView extends FrameLayout {
    private TextView release_name_type_tv;
    private BaseTextView release_content_type_btv;
    private BaseEditText release_content_type_bet;
    private LinearLayout release_content_ll;
    private HintPopupWindow hintPopupWindow;
    private BottomViewDialog bottomViewDialog;
    /**
     * Set in setData after the layout is inflated; getValue, setContent and the picker callbacks
     * branch on it.
     */
    private int type;
    private TimePickerView pvTime;
    private View view;
    /**
     * Backing list shared by the option picker and BottomViewDialog; refilled from the bean for
     * the answer-rule and option-rule types.
     */
    private List<IPickerViewData> datas = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;
    private Context context;
    private ReleaseWorkBean releaseWorkBean;
    /**
     * Class ids in the order they were checked; unchecking removes the first equal id, so the list
     * mirrors the ticked boxes.
     */
    private List<String> chooseClass = new ArrayList<>();

    /**
     * The constructors only store the context; nothing is inflated until setData picks a type.
     */
    public ReleaseItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ReleaseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReleaseItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public void initView(Context context) {
        this.context = context;

    }

    /**
     * The view != null guards make later calls no-ops, so a row keeps its first layout even if
     * setData is called again with another type. Types 5001 and 5004 get the edit-text layout and
     * leave release_content_type_btv null; every other type gets the display layout with no edit
     * text.
     */
    public void initView(Context context, int type) {
        if (type == 5001 || type == 5004) {
            if (view != null) return;
            view = inflate(context, R.layout.release_item_name, this);
            release_name_type_tv = view.findViewById(R.id.release_name_type_tv);
            release_content_type_bet = view.findViewById(R.id.release_content_type_bet);
            release_content_ll = view.findViewById(R.id.release_content_ll);
            if (type == 5004){
                view.findViewById(R.id.release_content_unit_tv).setVisibility(VISIBLE);
                // Digits only, at most 9 characters, so the largest entry (999999999) still fits
                // in an int.
                release_content_type_bet.setInputType(InputType.TYPE_CLASS_NUMBER);
                release_content_type_bet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            }
            release_content_type_bet.setMaxLines(1);

        } else {
            if (view != null) return;
            view = inflate(context, R.layout.release_item_time, this);
            release_name_type_tv = view.findViewById(R.id.release_name_type_tv);
            release_content_type_btv = view.findViewById(R.id.release_content_type_btv);
            release_content_ll = view.findViewById(R.id.release_content_ll);
        }
        setBackgroundResource(R.drawable.release_work_item_bg);
    }

    public void setData(int type, ReleaseWorkBean bean) {
        initView(context, type);
        // setContent reads this.type, so it must be assigned before the branches below call
        // setContent.
        this.type = type;
        this.releaseWorkBean = bean;
        if (type == 5001) {
            release_name_type_tv.setText(R.string.release_type_work_name);
            release_content_type_bet.setText(bean.getTaskName());
        } else if (type == 5002) {
            release_name_type_tv.setText(R.string.release_type_work_start);
            // An empty value makes setContent show the "right now" label with a down arrow.
            mContent = "";
            setContent(mContent);
            initTimePicker();
        } else if (type == 5003) {
            release_name_type_tv.setText(R.string.release_type_work_end);
            // The label starts three days ahead, and initTimePicker(true) opens the wheel at the
            // matching calendar.
            mContent = DateUtils.changeDate3DayLater();
            setContent(mContent);
            initTimePicker(true);
        } else if (type == 5004) {
            release_name_type_tv.setText(R.string.release_type_work_time);
            release_content_type_bet.setText("15");
        } else if (type == 5005) {
            release_name_type_tv.setText(R.string.release_type_work_answer_rule);
            initAnswerRulerData();
            // The first entry is preselected: mContent holds its type code while the label shows
            // its picker text. An empty list makes datas.get(0) throw.
            mContent = ((ShowModeListBean) datas.get(0)).getType();
            setContent(datas.get(0).getPickerViewText());
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
            release_content_type_btv.setCompoundDrawablePadding(10);
            // Passing true builds a BottomViewDialog through showHint instead of an
            // OptionsPickerView, so a tap reaches the bottomViewDialog branch of initClick.
            initCustomOptionPicker(true);
        } else if (type == 5006) {
            initOptionDatas();
            mContent = ((ShowModeListBean) datas.get(0)).getType();
            setContent(datas.get(0).getPickerViewText());
            release_name_type_tv.setText(R.string.release_type_work_option_rule);
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
            release_content_type_btv.setCompoundDrawablePadding(10);
            initCustomOptionPicker(true);
        } else if (type == 5007) {
            // One checkbox row is stacked per class; with a null or empty list the container is
            // hidden and getValue returns an empty string.
            release_content_ll.setOrientation(LinearLayout.VERTICAL);
            release_name_type_tv.setText(R.string.release_type_work_release);
            release_content_type_btv.setVisibility(GONE);
            if (bean.getClassList()==null||bean.getClassList().size()==0){
                release_content_ll.setVisibility(GONE);
            } else {
                for (int i = 0; i < bean.getClassList().size(); i++) {
                    View classView = inflate(context, R.layout.release_item_class, null);
                    TextView classTv = classView.findViewById(R.id.release_name_type_tv);
                    classTv.setText(bean.getClassList().get(i).getClassName());
                    CheckBox classCtv = classView.findViewById(R.id.release_class_ctv);
                    // The lambda needs an effectively final copy of the loop index.
                    int finalI = i;
                    classCtv.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            chooseClass.add(bean.getClassList().get(finalI).getClassId());
                        } else {
                            chooseClass.remove(bean.getClassList().get(finalI).getClassId());
                        }
                    });
                    release_content_ll.addView(classView);
                }
            }
        }
        // The name and class rows have no row click, since they are edited in place.
        if (type != 5001 && type != 5007) {
            release_content_ll.setOnClickListener(v -> {
                initClick();
            });
        }
    }

    /**
     * releaseWorkBean must already be set, which setData does before calling this.
     */
    private void initOptionDatas() {
        datas.clear();
        datas.addAll(releaseWorkBean.getShowModeList());
    }

    private void initAnswerRulerData() {
        datas.clear();
        datas.addAll(releaseWorkBean.getShowAnswerWayList());
    }

    /**
     * Only the first non-null picker is opened, checked in this order.
     */
    private void initClick() {
        if (pvCustomOptions != null) {
            pvCustomOptions.show();
        } else if (pvTime != null) {
            // The keyboard is hidden so it does not cover the wheel. With nothing chosen yet, the
            // wheel is reset to the current time.
            hideShowSoft();
            if (StringUtil.isEmpty(mContent)) {
                pvTime.setDate(Calendar.getInstance());
            }
            pvTime.show();
        } else if (hintPopupWindow != null) {
            hintPopupWindow.showPopupWindow();
            // The up arrow marks the open state; the selection callback in showHint puts the down
            // arrow back.
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_up_nor, 0);
        } else if (bottomViewDialog != null) {
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_up_nor, 0);
            bottomViewDialog.show();
        }
    }

    /**
     * Name and time-limit rows read the live edit text. Other rows read mContent, which for the
     * rule types is the chosen entry's type code rather than its label.
     */
    public String getValue() {
        if (type == 5001 || type == 5004) {
            return release_content_type_bet.getText().toString().trim();
        } else if (type == 5007) {
            StringBuilder classString = new StringBuilder();
            if (chooseClass.size()==0){
                return "";
            }
            for (int i = 0; i < chooseClass.size(); i++) {
                classString.append(chooseClass.get(i)).append(",");
            }
            // The trailing comma is cut off: ids a and b become "a,b," and then "a,b".
            return classString.substring(0, classString.lastIndexOf(","));
        } else if (type == 5003 || type == 5002) {
            // an empty start time means "now"
            if (StringUtil.isEmpty(mContent) && type == 5002) {
                // The current time is formatted on demand. If the result has no dot, control falls
                // through, and the empty mContent is returned as "".
                String changeDate = DateUtils.changeDate(System.currentTimeMillis());
                if (changeDate.contains(".")) {
                    return changeDate.replace(".", "-");
                }
            }
            // Each dot in a stored time becomes a dash before it is returned.
            if (mContent.contains(".")) {
                return mContent.replace(".", "-");
            }
        }
        return mContent;
    }

    /**
     * Only changes what is displayed; callers set mContent themselves when the value must change
     * too.
     */
    public void setContent(String content) {
        if (type == 5001) {
            release_content_type_bet.setText(content);
        } else if (type == 5002) {
            if (StringUtil.isEmpty(content)) {
                release_content_type_btv.setText(getResources().getString(R.string.release_right_now));
                release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
                release_content_type_btv.setCompoundDrawablePadding(10);
            } else {
                // A chosen start time drops the arrow and its padding, which the empty case adds
                // back.
                release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                release_content_type_btv.setCompoundDrawablePadding(0);
                release_content_type_btv.setText(content);
            }
        } else {
            release_content_type_btv.setText(content);
        }
    }

    /**
     * The no-argument form builds the wheel-based OptionsPickerView rather than the bottom dialog.
     */
    private void initCustomOptionPicker() {
        initCustomOptionPicker(false);
    }

    private void initCustomOptionPicker(boolean isHint) {
        if (isHint) {
            showHint();
        } else {
            pvCustomOptions = new OptionsPickerView.Builder(context, (options1, option2, options3, v) -> {
                String s = datas.get(options1).getPickerViewText();
                // For the time limit, mContent keeps the bare number and only the label gets the
                // minutes unit.
                if (type == 5004){
                    mContent = s;
                    s = s + "分钟";
                }else if (type == 5006 || type == 5005) {
                    // For the rule types, mContent stores the entry's type code while the label
                    // shows its text.
                    mContent = ((ShowModeListBean) datas.get(options1)).getType();
                }
                setContent(s);
            })
                    .setLayoutRes(R.layout.release_option_picker_item, v -> {
                        TextView tv = v.findViewById(R.id.tv_finish);
                        tv.setOnClickListener(v1 -> {
                            // returnData fires the selection callback above before the picker is
                            // dismissed.
                            pvCustomOptions.returnData();
                            pvCustomOptions.dismiss();
                        });
                    })
                    .isDialog(false)
                    .build();
            // The picker reads the shared datas list, so it must be filled before this call.
            pvCustomOptions.setPicker(datas);
        }
    }

    private void hideShowSoft() {
        // Nothing happens before a layout is inflated, since the window token comes from the
        // inflated view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showHint() {
        // The dialog works on the same datas list; each selection restores the down arrow and then
        // updates the label and mContent.
        bottomViewDialog = new BottomViewDialog(context, false, false, datas, data -> {
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
            if (type == 5004){
                mContent = data.getPickerViewText();
                setContent(data.getPickerViewText() + "分钟");
            }else {
                setContent(data.getPickerViewText());
                // Non-time-limit entries are cast to ShowModeListBean to read their type code.
                mContent = ((ShowModeListBean) data).getType();
            }
        });
    }

    /**
     * Starts empty so the isEmpty and contains checks work before any choice; the start-time row
     * treats empty as "now".
     */
    private String mContent = "";

    /**
     * Both variants limit the range to start at the current time; isFuture only moves where the
     * wheel first opens, three days later for the end-time row.
     */
    void initTimePicker(boolean isFuture) {

        Calendar selectedDate = Calendar.getInstance();
        if (isFuture) {
            selectedDate = DateUtils.getNowDate3LaterCalendar();
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // selectable range: from now to five years ahead
        endDate.set(2020, 11, 31);
        // The later field sets replace the fixed date: starting on day 10 of month 3 in year Y,
        // the end becomes day 10 of month 3 in year Y+5.
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 5);
        endDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH));
        endDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH));
        // The wheels show year, month, day, hour and minute; seconds are hidden by the sixth false
        // flag.
        pvTime = new TimePickerView.Builder(context, (date, v) -> {
            // The picked time is stored and displayed in one step, so getValue returns what the
            // user sees.
            setContent(mContent = DateUtils.changeDate(date));

        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18).setTitleSize(20).setTitleText("请选择时间")
                .setOutSideCancelable(false).isCyclic(false).setTitleColor(ContextCompat.getColor(context, R.color.c919))
                .setSubmitColor(ContextCompat.getColor(context, R.color.c919))
                .setCancelColor(ContextCompat.getColor(context, R.color.c919))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.white))
                .setBgColor(ContextCompat.getColor(context, R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    /**
     * The no-argument form opens the wheel at the current time and is used for the start-time row.
     */
    void initTimePicker() {
        initTimePicker(false);
    }
}
