/*
 * Shows the students of one sign-in session for one class and lets the teacher change each
 * student's attendance status. The host calls onClassChange to set the session and class ids. The
 * presenter then loads the list from one of two endpoints, reports the class head count to the
 * host, and hands the parsed rows to the base list view. Tapping a row's status opens a bottom
 * dialog, and the choice goes through updateSignStatus, after which the list reloads. Each display
 * state the base view shows is also passed on to the host through OnStatusChangeListener.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.teacherbase_module.bean.ShowModeListBean;
import com.allenex.lib.teacherbase_module.view.BottomViewDialog;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.SignLongItemBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;
import com.allenex.mobile.universities.teacher.utils.SignLongUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignResultListFragment extends BaseNoPageListFragment<SignLongItemBean, NoPageContract.NoPageListView<SignLongItemBean>, SignResultListFragment.SignResultListPresenter> {
    /**
     * Ids read by requestObservable at the moment of each request; they stay null until
     * onClassChange assigns them.
     */
    private String teacherSignId;
    private String ccCourseSignId;
    private String classId;
    private OnSignResultClassCountChange onSignResultClassCountChange;
    private OnStatusChangeListener onStatusChangeListener;//控制外界状态改变
    //底部弹出框内容
    private List<IPickerViewData> datas = new ArrayList<>();
    private String mContent = "";
    /**
     * Preselected option for the dialog. It starts at the leave option and keeps its last value
     * when a row's status matches none of the four codes.
     */
    private int position = SignLongUtils.TYPE_LEAVE;

    /**
     * Receives the personCount field of each list response as a string, which is empty when the
     * field is absent.
     */
    public interface OnSignResultClassCountChange {
        void onSignResultClassCountChange(String count);
    }

    public interface OnStatusChangeListener {
        void showActivityDataError(String desc);

        void showActivityNetError(String desc);

        void showActivityContent();
    }

    /**
     * A host context becomes a listener only if it implements that interface; otherwise the field
     * stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSignResultClassCountChange) {
            this.onSignResultClassCountChange = (OnSignResultClassCountChange) context;
        }

        if (context instanceof OnStatusChangeListener) {
            this.onStatusChangeListener = (OnStatusChangeListener) context;
        }


    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_sign_result_list;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, SignLongItemBean item) {
        helper.setText(R.id.sign_result_name, item.getRealName()).setText(R.id.sign_result_number, "(" + item.getStudentNum() + ")");
        //签到下拉选择框
        helper.getView(R.id.sign_result_status).setOnClickListener(view -> {
            showDialog(item.getSignLogId(), item.getSignStatus());
        });
        // Status codes are "0" absent, "1" present, "2" late and "3" on leave; present and late
        // also show the sign time, while the other two hide the time row.
        switch (item.getSignStatus()) {
            case "0":
                helper.setText(R.id.sign_result_status, "缺勤").setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.cFF7)).setVisible(R.id.sign_result_time_layout, false);
                break;
            case "1":
                //签到
                helper.setText(R.id.sign_result_status, "出勤").setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.c919)).setVisible(R.id.sign_result_time_layout, true).setText(R.id.sign_result_time, item.getSignTime());
                break;
            case "2":
                helper.setText(R.id.sign_result_status, "迟到").setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.cF80)).setVisible(R.id.sign_result_time_layout, true).setText(R.id.sign_result_time, item.getSignTime());
                break;
            case "3":
                helper.setText(R.id.sign_result_status, "请假").setTextColor(R.id.sign_result_status, ContextCompat.getColor(getContext(), R.color.c35B)).setVisible(R.id.sign_result_time_layout, false);
                break;
        }
    }

    public void showDialog(String logId, String signStatus) {
        datas.clear();
        // Option types are the indexes "0" to "3" in this order (leave, present, late, absent),
        // which differ from the status codes, so the callback maps each choice by its label
        // instead: leave sends "3", present "1", late "2", absent "0".
        String[] strings = new String[]{"设为请假", "设为出勤", "设为迟到", "设为缺勤"};
        for (int i = 0; i < 4; i++) {
            ShowModeListBean showModeListBean = new ShowModeListBean();
            showModeListBean.setName(strings[i]);
            showModeListBean.setType(i + "");
            datas.add(showModeListBean);

        }
        //先提前选择一项
        if (signStatus.equals("0")) {
            position = SignLongUtils.TYPE_ABSENTEEISM;
        } else if (signStatus.equals("1")) {
            position = SignLongUtils.TYPE_ATTENDANCE;
        } else if (signStatus.equals("2")) {
            position = SignLongUtils.TYPE_LATE;
        } else if (signStatus.equals("3")) {
            position = SignLongUtils.TYPE_LEAVE;
        }
        new BottomViewDialog(getContext(), position, true, true, datas, data -> {
            //此处接收到选中的内容
            ShowModeListBean bean = (ShowModeListBean) data;
            // Stores the chosen option index, not the status code that is sent.
            mContent = bean.getType();
            if (bean.getName().equals("设为请假")) {
                mPresenter.updateSignStatus(logId, "3");
            } else if (bean.getName().equals("设为出勤")) {
                mPresenter.updateSignStatus(logId, "1");
            } else if (bean.getName().equals("设为迟到")) {
                mPresenter.updateSignStatus(logId, "2");
            } else if (bean.getName().equals("设为缺勤")) {
                mPresenter.updateSignStatus(logId, "0");
            }
        }).show();
    }

    @Nullable
    @Override
    protected SignResultListFragment.SignResultListPresenter initPresenter() {
        return new SignResultListPresenter();
    }

    /**
     * 班级变化
     */
    public void onClassChange(String teacherSignId, String ccCourseSignId, String classId) {
        this.teacherSignId = teacherSignId;
        this.ccCourseSignId = ccCourseSignId;
        this.classId = classId;
        mPresenter.getData();
    }

    @Override
    public void showNetError(String errorMessage) {
        super.showNetError(errorMessage);
        // Each state shown in the fragment is mirrored to the host so it can update its own views.
        onStatusChangeListener.showActivityNetError(errorMessage);
    }

    @Override
    public void showContent() {
        super.showContent();
        onStatusChangeListener.showActivityContent();
    }

    @Override
    public void showDataError(String errorMessage) {
        super.showDataError(errorMessage);
        onStatusChangeListener.showActivityDataError(errorMessage);
    }

    class SignResultListPresenter extends NoPageListPresenter<SignLongItemBean, NoPageContract.NoPageListView<SignLongItemBean>> {
        TeacherService teacherService;

        SignResultListPresenter() {
            teacherService = OkHttpUtils.getRetrofit().create(TeacherService.class);
        }

        @Override
        public Observable<NoPageInterface<SignLongItemBean>> requestObservable() {
            // The teacher cc-plan flag picks the cc endpoint keyed by ccCourseSignId, otherwise
            // the regular one keyed by teacherSignId; both also filter by classId.
            return (BaseSp.getInstance().isTeacherCcPlan()
                    ? teacherService.getCcCourseListByTeacherSignId(ccCourseSignId, classId)
                    : teacherService.getCourseListByTeacherSignId(teacherSignId, classId))
                    .compose(RxUtils.checkResponseResult()).compose(RxUtils.transformerResult()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, ObservableSource<String>>() {
                // Runs after the switch to the main thread so the count callback reaches the host
                // on that thread, then passes the response string on unchanged.
                @Override
                public ObservableSource<String> apply(String s) throws Exception {
                    org.json.JSONObject object = new org.json.JSONObject(s);
                    String personCount = object.optString("personCount");
                    if (onSignResultClassCountChange != null) {
                        onSignResultClassCountChange.onSignResultClassCountChange(personCount);
                    }
                    return Observable.just(s);
                }
            }).observeOn(Schedulers.io()).map(new Function<String, List<SignLongItemBean>>() {
                @Override
                public List<SignLongItemBean> apply(String s) throws Exception {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(s);
                    s = object.getString("signLogList");
                    List<SignLongItemBean> list = JSONObject.parseArray(s, SignLongItemBean.class);
                    return list == null ? Collections.<SignLongItemBean>emptyList() : list;
                }
            }).map(new Function<List<SignLongItemBean>, NoPageInterface<SignLongItemBean>>() {
                @Override
                public NoPageInterface<SignLongItemBean> apply(List<SignLongItemBean> signLongItemBeans) throws Exception {
                    // Wraps the parsed rows in the single-list interface the base presenter
                    // consumes.
                    return new NoPageInterface<SignLongItemBean>() {
                        @Override
                        public List<SignLongItemBean> getList() {
                            return signLongItemBeans;
                        }
                    };
                }
            });
        }

        /**
         * Updates one student's status. The waiting view shows on subscribe; on success content
         * shows and the list reloads. Errors go to SimpleDealThrowable.
         */
        public void updateSignStatus(String signLogId, String signStatus) {
            // Uses the same plan flag as the list request to choose between the cc and regular
            // update endpoints.
            addSubscribe((BaseSp.getInstance().isTeacherCcPlan()
                    ? teacherService.ccUpdateSign(signLogId, signStatus)
                    : teacherService.updateSign(signLogId, signStatus))
                    .compose(RxUtils.simpleTransformer()).doOnSubscribe(disposable -> {
                mView.showWaiting();
            }).subscribe(result -> {
                mView.showContent();
                autoRefresh();
            }, new RxUtils.SimpleDealThrowable(mView)));
        }

    }
}
