/*
 * Screen for publishing a homework task, reached through the route
 * "/teacherbase/teacher_release_work". goodsId and taskId come from the intent, and the presenter
 * is asked for the rules and class list, which fill the item views. Pressing the button validates
 * the fields and then has the presenter upload them. After a successful upload, and also on back,
 * it routes to one of two task-configuration screens depending on BaseSp's CC plan flag.
 */
package com.allenex.lib.teacherbase_module.release;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;
import com.allenex.lib.teacherbase_module.provider.ReleaseProviderImp;
import com.allenex.lib.teacherbase_module.utils.DateUtils;
import com.allenex.lib.teacherbase_module.view.ReleaseItemView;

@Route(path = "/teacherbase/teacher_release_work")
public class ReleaseWorkActivity extends BaseMvpActivity<ReleaseWorkPresenter, ReleaseWorkContract.ReleaseWorkContractView> implements ReleaseWorkContract.ReleaseWorkContractView {

    private ReleaseItemView release_work_name_riv;
    private ReleaseItemView release_start_time_riv;
    private ReleaseItemView release_end_time_riv;
    private ReleaseItemView release_work_time_riv;
    private ReleaseItemView release_answer_ruler_riv;
    private ReleaseItemView release_option_ruler_riv;
    private ReleaseItemView release_place_riv;
    private Button release_work_btn;
    /**
     * taskId and goodsId are read in initData and reused for retry, upload and navigation.
     */
    String taskId;
    String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_work;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.release_content_ll);
        getToolbarTitle().setText(getResources().getString(R.string.release_work));
        release_work_name_riv = findViewById(R.id.release_work_name_riv);
        release_start_time_riv = findViewById(R.id.release_start_time_riv);
        release_end_time_riv = findViewById(R.id.release_end_time_riv);
        release_work_time_riv = findViewById(R.id.release_work_time_riv);
        release_answer_ruler_riv = findViewById(R.id.release_answer_ruler_riv);
        release_option_ruler_riv = findViewById(R.id.release_option_ruler_riv);
        release_place_riv = findViewById(R.id.release_place_riv);
        release_work_btn = findViewById(R.id.release_work_btn);
        // The button only triggers validation; the upload starts from releaseWork when judgeUpload
        // passes.
        release_work_btn.setOnClickListener(v -> releaseWork());
    }

    @Override
    public void initData() {
        goodsId = getIntent().getStringExtra("goodsId");
        taskId = getIntent().getStringExtra("taskId");
        // errorButtonListener repeats this same request on retry.
        mPresenter.getReleaseRuler(goodsId, taskId);
    }

    @Nullable
    @Override
    protected ReleaseWorkPresenter initPresenter() {
        return new ReleaseWorkPresenter(BaseSp.getInstance(), ReleaseProviderImp.getInstance().getApiService());
    }

    public void releaseWork() {
        // The place value is sent even when its row is hidden by setReleaseRuler.
        if (judgeUpload())
            mPresenter.uploadReleaseRuler(release_work_name_riv.getValue(), taskId,
                    release_start_time_riv.getValue(), release_end_time_riv.getValue(),
                    release_work_time_riv.getValue(), release_answer_ruler_riv.getValue(),
                    release_option_ruler_riv.getValue(), release_place_riv.getValue());
    }

    private boolean judgeUpload() {
        // The && chain stops at the first failing check, so at most one toast appears. The place
        // row is not a required field.
        return couldUpload(release_work_name_riv, getResources().getString(R.string.release_type_work_name)) &&
                couldUpload(release_start_time_riv, getResources().getString(R.string.release_type_work_start)) &&
                couldUpload(release_end_time_riv, getResources().getString(R.string.release_type_work_end)) &&
                couldUpload(release_work_time_riv, getResources().getString(R.string.release_type_work_time)) &&
                couldUpload(release_answer_ruler_riv, getResources().getString(R.string.release_type_work_answer_rule)) &&
                couldUpload(release_option_ruler_riv, getResources().getString(R.string.release_type_work_option_rule)) &&
                judgeTime()&&
                judgeNameLength();
    }

    private boolean judgeNameLength() {
        // Bounds are inclusive and count Java chars, so a 1-char name fails and a 20-char name
        // passes.
        if (release_work_name_riv.getValue().length()>=2&&release_work_name_riv.getValue().length()<=20){
            return true;
        }else {
            showToast("作业名称必须2-20个字");
            return false;
        }
    }


    private boolean judgeTime() {
        String s = release_work_time_riv.getValue();
        // Returns false without a toast; couldUpload has already reported an empty time by this
        // point.
        if (StringUtil.isEmpty(s)) {
            return false;
        }
        int minutes = Integer.valueOf(s);
        long startTime = DateUtils.convertTimeToLong(release_start_time_riv.getValue());
        long stopTime = DateUtils.convertTimeToLong(release_end_time_riv.getValue());
        // Both times are cut to whole minutes before comparing, so a start earlier within the
        // current minute still passes. With now at 10:00:45 and start at 10:00:00, both divide to
        // the same minute, the difference is 0 and the check passes.
        if ((startTime / 60000 - System.currentTimeMillis() / 60000) < 0) {
            showToast("开始时间不能小于当前时间");
            return false;
        }
        // The window must be at least 60,000 ms; exactly one minute passes.
        if ((stopTime - startTime) < 60*1000) {
            showToast("截止时间大于开始时间1分钟");
            return false;
        }
        // Answer time must fit inside the window. For example, 30 minutes is 1,800,000 ms. The
        // product is long arithmetic, so it does not wrap for large minute counts.
        if ((stopTime - startTime) < minutes*60*1000L) {
            showToast("答题时间不能大于起止时间");
            return false;
        }
        return true;
    }

    private boolean couldUpload(ReleaseItemView realItem, String tip) {
        if (StringUtil.isEmpty(realItem.getValue())) {
            // The toast is the field's label followed by the "cannot be empty" suffix.
            showToast(tip + "不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void showMsg(String message) {
        ToastUtils.showSingleToast(message);
    }

    @Override
    public void hideOtherLoading() {

    }

    @Override
    public void setReleaseRuler(ReleaseWorkBean bean) {
        // Each item view receives the whole bean plus its own code and picks what it displays.
        release_work_name_riv.setData(5001, bean);
        release_start_time_riv.setData(5002, bean);
        release_end_time_riv.setData(5003, bean);
        release_work_time_riv.setData(5004, bean);
        release_answer_ruler_riv.setData(5005, bean);
        release_option_ruler_riv.setData(5006, bean);
        // The place row is shown and filled only when the bean has at least one class.
        if (bean.getClassList() != null && bean.getClassList().size() != 0) {
            release_place_riv.setVisibility(View.VISIBLE);
            release_place_riv.setData(5007, bean);
        } else {
            release_place_riv.setVisibility(View.GONE);
        }
    }

    @Override
    public void uploadSuccess() {
        showToast(getResources().getString(R.string.release_success));
        // The success and back paths use the same branch, so both land on the same configuration
        // screen.
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherClassCcId());
        } else {
            RouterUtils.goConfigTaskActivity(goodsId);
        }

    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getReleaseRuler(goodsId, taskId);
    }

    @Override
    public void onBackPressed() {
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            RouterUtils.goCcConfigTaskActivity(BaseSp.getInstance().getTeacherClassCcId());
        } else {
            RouterUtils.goConfigTaskActivity(goodsId);
        }
        // The route is started before super.onBackPressed, so leaving this screen still opens the
        // configuration screen.
        showToast(getResources().getString(R.string.release_back_tip));
        super.onBackPressed();
    }
}
