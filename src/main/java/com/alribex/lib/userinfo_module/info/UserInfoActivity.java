/*
 * Shows the user's profile fields in a list and lets them be changed and saved. initView injects
 * the routing extras and builds the header, initData asks the presenter to fetch, and setUserInfo
 * fills userInfoList and then builds or refreshes the adapter. Tapping a row opens either a
 * two-level option picker, for fields with preset values, or the edit screen, for free text, whose
 * result comes back through onActivityResult. Both write the shown text into userFieldValue and
 * the value to send into choosedId. saveUserInfo validates the fields and posts the chosen ids as
 * JSON, and submitSuccess finishes the screen.
 */
package com.alribex.lib.userinfo_module.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.alribex.lib.userinfo_module.R;
import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.bean.UserFields.FieldListBean;
import com.alribex.lib.userinfo_module.info.adapter.UserInfoAdapter;
import com.alribex.lib.userinfo_module.provider.UserInfoProviderImp;
import com.alribex.lib.userinfo_module.utils.DialogUtils;
import com.alribex.lib.userinfo_module.utils.UserUtils;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

@Route(path = "/mine/userinfo_activity")
public class UserInfoActivity extends BaseMvpActivity<UserInfoPresenter, UserInfoContract.UserInfoContractView>
        implements UserInfoContract.UserInfoContractView, UserInfoAdapter.RecyclerViewItemClick {
    RecyclerView user_info_rv;
    /**
     * Shared with the adapter by reference. setUserInfo clears and refills this same list, so
     * notifyDataSetChanged in initAdapter shows the new rows without creating a new adapter.
     */
    List<FieldListBean> userInfoList = new ArrayList<>();

    private UserInfoAdapter userInfoAdapter;
    private Button save_btn;

    private View user_info_bottom, user_info_top;

    private UserFields userInfo;

    /**
     * Filled from the "isFromLogin" intent extra by the inject call in initView. When true, a
     * successful save opens the main screen and back opens the login of the user's type.
     */
    @Autowired
    public boolean isFromLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);
        user_info_rv = findViewById(R.id.user_info_rv);
        initEmptyViewLayout(user_info_rv);
        setToolBarTitle(this.getResources().getString(R.string.user_info));
        getRightView().setText(this.getResources().getString(R.string.update));
        getRightView().setOnClickListener(v -> clickModify());
        // Runs after the toolbar setup above, so while canEdit holds, its title and right-view
        // settings replace the ones just set.
        configViews();
    }

    /**
     * With canEdit, saves the edited fields. Otherwise it opens a new instance of this screen,
     * whose canEdit starts out true.
     */
    void clickModify() {
        if (canEdit) {
            saveUserInfo();
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
        }
    }

    @Override
    public void initData() {
        // The fetched fields arrive later, through the presenter's call to setUserInfo.
        mPresenter.getData();
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isShowRightView() {
        return true;
    }

    /**
     * Row last tapped. onActivityResult writes the edit screen's text into it, so
     * itemClickListener must set it before the edit screen opens.
     */
    private FieldListBean userInfoBean;
    /**
     * Picker columns. options1Items is the first level, and options2Items holds, at the same
     * index, the child texts of that first-level item. options2Items stays empty for fields
     * without a second level.
     */
    private List<FieldListBean.FieldValuesBean> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    protected boolean canEdit = true;

    @Override
    public void itemClickListener(int position, FieldListBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        // Only fields whose isAllowModify equals UserUtils.IS_ALLOW_MODIFY can be changed. Any
        // other value shows a toast naming the field.
        if (userInfoBean.getIsAllowModify() == UserUtils.IS_ALLOW_MODIFY) {
            // A non-empty list of preset values opens the picker. A null or empty list sends the
            // field's type, current value, name and length to the edit screen.
            if (null != userInfoBean.getFieldValues() && userInfoBean.getFieldValues().size() > 0) {
                initOptionPicker(userInfoBean.getEuiFiledName(), userInfoBean);
            } else {
                RouterUtils.goUserInfoEditActivity(this, userInfoBean.getFieldType(), userInfoBean.getUserFieldValue(),
                        userInfoBean.getFieldName(), userInfoBean.getFieldLength());
            }
        } else {
            showMsg(userInfoBean.getFieldName() + "不能修改");
        }
    }

    private void initOptionPicker(String euiFieldName, final FieldListBean bean) {
        // Both columns are rebuilt on every open, because the picker callback below reads them and
        // the previous field's entries must not remain.
        options1Items.clear();
        options2Items.clear();
        options1Items.addAll(bean.getFieldValues());
        boolean isAreaData = isAreaData(euiFieldName);
        if (isAreaData) {
            initCityData(bean);
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            String tx;
            // Without a second column, the first-level item supplies both the shown text and the
            // id.
            if (options2Items.size() == 0) {
                tx = options1Items.get(options1).getPickerViewText();
                bean.setChoosedId(options1Items.get(options1).getFieldVal());
            } else {
                // With a second column, the shown text is the parent text followed by the child
                // text. For example, parent "A" with children "x" and "y" and option2 = 1 gives
                // "Ay" and the id of child "y".
                tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2);
                // An empty child text is the placeholder that initCityData adds for a parent with
                // no children, so the parent's own id is used.
                if (StringUtil.isEmpty(options2Items.get(options1).get(option2))) {
                    bean.setChoosedId(options1Items.get(options1).getFieldVal());
                } else if (option2 < options1Items.get(options1).getFieldChildren().size()) {
                    bean.setChoosedId(options1Items.get(options1).getFieldChildren().get(option2).getFieldVal());
                } else {
                    bean.setChoosedId(options1Items.get(options1).getFieldChildren().get(
                            options1Items.get(options1).getFieldChildren().size() - 1).getFieldVal());
                }
            }
            bean.setUserFieldValue(tx);
            // Refreshes the list so the row shows the new text.
            initAdapter();

        })
                .setTitleText(bean.getFieldName()).setContentTextSize(20).setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1).setCancelColor(Color.BLACK).setSubmitColor(Color.BLACK)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "").build();

        // The builder's default selection is the first parent and its second child. A field that
        // already has a value moves the selection through setDefaultChoose.
        if (!StringUtil.isEmpty(bean.getUserFieldValue())) {
            setDefaultChoose(bean, pvOptions, bean.getUserFieldValue(), isAreaData);
        }

        // The one- or two-column form follows whether initCityData filled options2Items.
        if (options2Items.size() == 0) {
            pvOptions.setPicker(options1Items);
        } else {
            pvOptions.setPicker(options1Items, options2Items);//二级选择器
        }

        pvOptions.show();
    }

    /**
     * Matches the current text exactly against each parent text and, for area data, against each
     * child text. Every match calls setSelectOptions again, so the last match in list order wins.
     * Area fields need a non-null child list on every value here.
     */
    private void setDefaultChoose(FieldListBean bean, OptionsPickerView pvOptions, String choosed, boolean isAreaData) {
        for (int i = 0; i < bean.getFieldValues().size(); i++) {
            FieldListBean.FieldValuesBean fieldValuesBean = bean.getFieldValues().get(i);
            if (choosed.equals(fieldValuesBean.getFieldText())) {
                pvOptions.setSelectOptions(i);
            }
            if (isAreaData) {
                for (int p = 0; p < fieldValuesBean.getFieldChildren().size(); p++) {
                    if (choosed.equals(fieldValuesBean.getFieldChildren().get(p).getFieldText())) {
                        pvOptions.setSelectOptions(i, p);
                    }
                }
            }
        }
    }

    /**
     * A field counts as area data, and gets a second picker column, only when its euiFieldName
     * equals UserUtils.ID_CARD.
     */
    private boolean isAreaData(String euiFieldName) {
        return euiFieldName.equals(UserUtils.ID_CARD);
    }

    /**
     * Builds one list of child texts per parent, aligned by index with options1Items. A parent
     * with no children gets a single empty string, so its column has an entry and the picker
     * callback can recognise it.
     */
    private void initCityData(FieldListBean bean) {
        for (int i = 0; i < bean.getFieldValues().size(); i++) {
            ArrayList<String> childs = new ArrayList<>();
            if (bean.getFieldValues().get(i).getFieldChildren().size() == 0) {
                childs.add("");
            } else {
                for (int p = 0; p < bean.getFieldValues().get(i).getFieldChildren().size(); p++) {
                    childs.add(bean.getFieldValues().get(i).getFieldChildren().get(p).getFieldText());
                }
            }
            options2Items.add(childs);
        }
    }

    /**
     * The agreement row is shown when isShowNotice equals UserUtils.IS_ALLOW_MODIFY. These three
     * helpers read userInfo, so setUserInfo must have run first.
     */
    private boolean containAgreeInfo() {
        return userInfo.getIsShowNotice() == UserUtils.IS_ALLOW_MODIFY;
    }

    private boolean containIdCard() {
        return !StringUtil.isEmpty(userInfo.getIdCardTip());
    }

    private String getDialogTitle() {
        return userInfo.getNotice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is what UserInfoEditActivity.save sets. Free text has no separate id, so
        // the same string is both shown and sent.
        if (resultCode == 1 && null != data) {
            String s = data.getStringExtra("data");
            userInfoBean.setUserFieldValue(s);
            userInfoBean.setChoosedId(s);
            initAdapter();
        }
    }

    @Nullable
    @Override
    protected UserInfoPresenter initPresenter() {
        return new UserInfoPresenter(BaseSp.getInstance(),
                UserInfoProviderImp.getInstance().getApiService());
    }

    @Override
    public void setUserInfo(UserFields userInfo) {
        // Kept for the notice, agreement and id-card tip checks made while the footer is built and
        // when saving.
        this.userInfo = userInfo;
        userInfoList.clear();
        userInfoList.addAll(userInfo.getFieldList());
        // The first call builds the adapter. Later calls, for example after a retry, only refresh
        // it.
        initAdapter();
    }

    @SuppressLint("InflateParams")
    protected void configViews() {
        user_info_rv.setLayoutManager(new LinearLayoutManager(this));
        // Header row with the avatar and login name from BaseSp. initAdapter attaches it, so this
        // must run before the first setUserInfo.
        user_info_top = LayoutInflater.from(this).inflate(R.layout.user_info_top, null);
        BaseImageView user_image_iv = user_info_top.findViewById(R.id.user_image_iv);
        GlideUtils.setUserImage(this, BaseSp.getInstance().getLoginPic(), user_image_iv);
        ((BaseTextView) user_info_top.findViewById(R.id.user_name_tv)).setText(BaseSp.getInstance().getLoginName());

        if (canEdit) {
            setToolBarTitle(this.getResources().getString(R.string.modify_user_info));
            // In edit mode the toolbar action is made invisible but still relabelled "save" with
            // an icon. The footer's save button also calls clickModify.
            getRightView().setVisibility(View.INVISIBLE);
            getRightView().setText(this.getResources().getString(R.string.save));
            getRightView().setCompoundDrawablesWithIntrinsicBounds(
                    this.getResources().getDrawable(R.mipmap.user_save_icon), null, null, null);
        }
    }

    private BaseTextView id_info_tv;
    private CheckBox agree_info_cb;

    @SuppressLint("InflateParams")
    private void initBottom() {
        user_info_bottom = LayoutInflater.from(this)
                .inflate(R.layout.user_info_bottom, null);
        LinearLayout agree_info_ll = user_info_bottom.findViewById(R.id.agree_info_ll);
        LinearLayout id_card_ll = user_info_bottom.findViewById(R.id.id_card_ll);
        save_btn = user_info_bottom.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(v -> clickModify());

        // The agreement checkbox is looked up only here. saveUserInfo reads it under the same
        // containAgreeInfo condition.
        if (containAgreeInfo()) {
            agree_info_cb = user_info_bottom.findViewById(R.id.agree_info_cb);
            BaseTextView agree_info_tv = user_info_bottom.findViewById(R.id.agree_info_tv);
            SpannableString sp = new SpannableString(this.getString(R.string.user_info_agree));
            ClickableSpan clickableSubscribeSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(UserInfoActivity.this.getResources().getColor(R.color.exam_list_status_color));

                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    DialogUtils.showADDialog(UserInfoActivity.this, getDialogTitle());
                }
            };
            // The whole agreement text is one clickable span that opens a dialog showing the
            // notice from userInfo.
            sp.setSpan(clickableSubscribeSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The transparent highlight hides the tap flash. The LinkMovementMethod set below is
            // what lets the span receive clicks.
            agree_info_tv.setHighlightColor(Color.TRANSPARENT);
            agree_info_tv.setText(sp);
            agree_info_tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            agree_info_ll.setVisibility(View.GONE);
        }

        // id_info_tv is bound only when an id-card tip exists, the same condition initAdapter
        // checks before writing to it.
        if (!containIdCard()) {
            id_card_ll.setVisibility(View.GONE);
        } else {
            id_info_tv = user_info_bottom.findViewById(R.id.id_info_tv);
        }
    }

    public void initAdapter() {
        // The header and footer are added once, when the adapter is created. The footer exists
        // only in edit mode.
        if (userInfoAdapter == null) {
            userInfoAdapter = new UserInfoAdapter(userInfoList);
            userInfoAdapter.setCanEdit(canEdit);
            userInfoAdapter.addHeaderView(user_info_top);
            if (canEdit) {
                initBottom();
                userInfoAdapter.addFooterView(user_info_bottom);
                if (containIdCard()) {
                    id_info_tv.setText(userInfo.getIdCardTip());
                }
            }
            userInfoAdapter.setItemClickListener(this);
            user_info_rv.setAdapter(userInfoAdapter);
        } else {
            userInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    @Override
    public void submitSuccess() {
        showMsg(UserInfoActivity.this.getResources().getString(R.string.save_success));
        // Clears the must-supply flag after a successful save. When the screen was opened from
        // login, the main screen opens before this one finishes.
        BaseSp.getInstance().setMustSupply(false);
        if (isFromLogin) {
            RouterUtils.intentMainActivity();
        }
        finish();
    }

    /**
     * Checks fields in list order and stops at the first failure with a toast. A field is required
     * when isNecessary equals UserUtils.IS_ALLOW_MODIFY.
     */
    private void saveUserInfo() {
        HashMap<String, String> body = new HashMap<>();
        Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        for (int i = 0; i < userInfoList.size(); i++) {
            FieldListBean bean = userInfoList.get(i);
            if (bean.getIsNecessary() == UserUtils.IS_ALLOW_MODIFY && StringUtil.isEmpty(bean.getUserFieldValue())) {
                showMsg(bean.getFieldName() + "不能为空");
                return;
            }
            //手机号码、邮箱、身份证校验
            if (!StringUtil.isEmpty(bean.getUserFieldValue())) {
                // A phone must be exactly 11 characters, an id card 15 or 18, and an email must
                // match the pattern above. For example, a 10-digit phone is rejected.
                if ((bean.getFieldType() == UserUtils.USER_INFO_TYPE_PHONE && bean.getUserFieldValue().length() != 11)
                        || (bean.getFieldType() == UserUtils.USER_INFO_TYPE_EMAIL && !emailPattern.matcher(bean.getUserFieldValue()).matches())
                        || (bean.getFieldType() == UserUtils.USER_INFO_TYPE_IDCARD && bean.getUserFieldValue().length() != 18 && bean.getUserFieldValue().length() != 15)) {
                    showMsg("请输入正确的" + bean.getFieldName());
                    return;
                }

                body.put(bean.getEuiFiledName(), bean.getChoosedId());
            }
        }
        // agree_info_cb exists only when containAgreeInfo holds, because initBottom binds it under
        // that condition.
        if (containAgreeInfo() && !agree_info_cb.isChecked()) {
            showMsg("请" + this.getString(R.string.user_info_agree));
            return;
        }
        // With nothing to send, the success message is shown, but no request is made and the
        // screen stays open.
        if (body.size() == 0) {
            showMsg(UserInfoActivity.this.getResources().getString(R.string.save_success));
            return;
        }
        mPresenter.submitInfo(JSON.toJSONString(body));
    }

    @Override
    public void onBackPressed() {
        // Coming from login, back returns to the login of the user's type rather than the previous
        // screen.
        if (isFromLogin && BaseSp.getInstance().isTeacherIn()) {
            RouterUtils.goTeacherLoginActivity(this);
        } else if (isFromLogin) {
            RouterUtils.goStudentLoginActivity(this);
        }
        super.onBackPressed();
    }

    @Override
    public void hideOtherLoading() {

    }

    @Override
    public void errorButtonListener() {
        // Fetches the data again after the base class handles the error button.
        super.errorButtonListener();
        mPresenter.getData();
    }
}
