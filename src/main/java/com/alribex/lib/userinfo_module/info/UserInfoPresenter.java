/*
 * Loads the user's profile fields and saves edits for a user-info view, using the user id held in
 * BaseSp for both requests. getData shows loading, turns stored ids into display text with
 * changeData, then passes the fields to setUserInfo. submitInfo posts the JSON body built by the
 * view under a dialog spinner. It reports success through submitSuccess and any error as a toast.
 */
package com.alribex.lib.userinfo_module.info;

import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.http.UserInfoApiService;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;

public class UserInfoPresenter extends BaseRxPresenter<UserInfoContract.UserInfoContractView>
        implements UserInfoContract.UserInfoContractPresenter {

    private BaseSp baseSp;
    private final UserInfoApiService userInfoApiService;

    UserInfoPresenter(BaseSp baseSp, UserInfoApiService userInfoApiService) {
        this.baseSp = baseSp;
        this.userInfoApiService = userInfoApiService;
    }

    @Override
    public void attachView(UserInfoContract.UserInfoContractView view) {
        super.attachView(view);
    }

    @Override
    public void getData() {
        addSubscribe(userInfoApiService.getUserInfo(baseSp.getUserId())
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(userFields -> {
                            mView.showContent();
                            // Runs before setUserInfo, so the view receives fields whose values
                            // are already readable text.
                            changeData(userFields);
                            mView.setUserInfo(userFields);
                        }
                        , new RxUtils.SimpleDealThrowable(mView))
        );
    }


    @Override
    public void submitInfo(String json) {
        addSubscribe(userInfoApiService.saveUserBaseInfo(baseSp.getUserId(), json)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                    mView.showDialogLoading();
                })
                .doFinally(() -> {
                    mView.dismissDialogLoading();
                })
                .subscribe(o -> {
                    mView.submitSuccess();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        mView.showToast(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        mView.showToast(e.getMessage());

                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.showToast(e.getMessage());

                    }
                })
        );

    }

    /**
     * For each field with a value, first keeps the raw value in choosedId for submission. Then,
     * when preset values exist, it swaps the shown value for its text: a child match gives parent
     * text plus child text, and otherwise a matching parent value gives the parent text. For
     * example, stored "12" with parent "P" holding child {val "12", text "C"} ends as shown "PC"
     * with choosedId "12".
     */
    private void changeData(UserFields userInfo) {
        for (int i = 0; i < userInfo.getFieldList().size(); i++) {
            UserFields.FieldListBean bean = userInfo.getFieldList().get(i);
            if (!StringUtil.isEmpty(bean.getUserFieldValue())) {
                bean.setChoosedId(bean.getUserFieldValue());
            }
            if (!StringUtil.isEmpty(bean.getUserFieldValue()) && null != bean.getFieldValues()
                    && bean.getFieldValues().size() > 0) {
                for (int j = 0; j < bean.getFieldValues().size(); j++) {
                    UserFields.FieldListBean.FieldValuesBean valuesBean = bean.getFieldValues().get(j);

                    // Parents with children are matched only on their children's values, never on
                    // their own.
                    if (null != valuesBean.getFieldChildren() && valuesBean.getFieldChildren().size() > 0) {
                        for (int p = 0; p < valuesBean.getFieldChildren().size(); p++) {
                            if (isEqual(bean.getUserFieldValue(),
                                    valuesBean.getFieldChildren().get(p).getFieldVal())) {
                                bean.setUserFieldValue(valuesBean.getFieldText()
                                        + valuesBean.getFieldChildren().get(p).getFieldText());
                            }
                        }
                    } else if (isEqual(bean.getUserFieldValue(), valuesBean.getFieldVal())) {
                        bean.setUserFieldValue(valuesBean.getFieldText());
                    }
                }
            }

        }
    }

    /**
     * Exact, case-sensitive comparison. Callers pass only a non-empty first argument.
     */
    private boolean isEqual(String all, String find) {
        return all.equals(find);
    }
}
