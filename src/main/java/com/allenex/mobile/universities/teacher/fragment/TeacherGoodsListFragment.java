/*
 * Shows the teacher's goods and cc plans as one unpaged list, under a title holding the school
 * name from BaseSp. The presenter fetches the rows through TeacherGoodsListApiService. Each row
 * shows its class names and, depending on its type, either the cc plan name or the goods name,
 * with a badge tinted from a five-color cycle. Tapping a row stores that row's goods and cc plan
 * ids in BaseSp, then opens a dialog that lists the row's menu entries through
 * TeacherGoodsDialogAdapter.
 */
package com.allenex.mobile.universities.teacher.fragment;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.adapter.TeacherGoodsDialogAdapter;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.widget.FlowLayoutManager;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

@Route(path = "/teacher/teacher_goods_list_fragment")
public class TeacherGoodsListFragment extends BaseNoPageListFragment<TeacherGoodsListBean.GoodsListBean, NoPageContract.NoPageListView<TeacherGoodsListBean.GoodsListBean>, TeacherGoodsListPresenter> {

    private BaseTextView titleName;

    /**
     * Created in initView and released in onDestroy, so onDestroy relies on initView having run
     * first.
     */
    private ImmersionBar mImmersionBar;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout rl_head;
    private View teacher_goods_list_view;
    private BaseImageView img_head;
    private View toolbar;
    private BaseTextView tv_title;
    /**
     * Replaced on every row tap, so it only refers to the adapter of the most recent dialog.
     */
    private TeacherGoodsDialogAdapter teacherGoodsDialogAdapter;

    @Override
    public void initView() {
        super.initView();

        mImmersionBar = ImmersionBar.with(this);
        // The layout is not fitted to system windows, keyboard handling is enabled, and the KitKat
        // navigation bar option is off.
        mImmersionBar.fitsSystemWindows(false).keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        titleName = mView.findViewById(R.id.teacher_goods_list_titleName);
        titleName.setText(BaseSp.getInstance().getSchoolName());

        mRecyclerView = mView.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        rl_head = mView.findViewById(R.id.teacher_goods_list_rl);
        teacher_goods_list_view = mView.findViewById(R.id.teacher_goods_list_view);
        img_head = mView.findViewById(R.id.fragment_teacher_goods_list_img);
        toolbar = mView.findViewById(R.id.teacher_goods_list_fragment_toolbar);
        tv_title = mView.findViewById(R.id.tv_title);

    }

    @Override
    public void initData() {
        // The data request starts before the empty view is attached to the swipe-refresh
        // container.
        mPresenter.getData();
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    protected void convertItem(BaseViewHolder helper, TeacherGoodsListBean.GoodsListBean item) {
        List<TeacherGoodsListBean.GoodsListBean.ClassListBean> classList = item.getClassList();
        // Each class name gets two trailing spaces, so classes A and B render as "A  B  ", and an
        // empty class list leaves the label blank.
        String classname = "";
        for (int i = 0; i < classList.size(); i++) {
            classname = classname + classList.get(i).getClassName() + "  ";
        }
        helper.setText(R.id.teacher_goods_list_ClassName, classname);
        // Type "1" rows show the cc plan name with the text tag instead of the colored badge, and
        // type "2" rows show the goods name with the badge. Any other type sets neither, leaving
        // the name and both views as the recycled holder had them.
        if (item.getType().equals("1")) {
            helper.setText(R.id.teacher_goods_list_goodsName, item.getCcPlanName());
            helper.getView(R.id.teacher_goods_list_left_bg).setVisibility(View.GONE);
            helper.getView(R.id.teacher_goods_list_left_tv).setVisibility(View.VISIBLE);
        } else if (item.getType().equals("2")) {
            helper.setText(R.id.teacher_goods_list_goodsName, item.getGoodsName());
            helper.getView(R.id.teacher_goods_list_left_bg).setVisibility(View.VISIBLE);
            helper.getView(R.id.teacher_goods_list_left_tv).setVisibility(View.GONE);
        }
        // The badge color follows layout position modulo 5; position 7 gives 2 and the red
        // background. The color is set even on rows whose badge is hidden.
        switch (helper.getLayoutPosition() % 5) {
            case 0:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_orange_round_bg);
                break;
            case 1:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_green_round_bg);
                break;
            case 2:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_red_round_bg);
                break;
            case 3:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_round_bg);
                break;
            case 4:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_blue_round_bg);
                break;
        }

        helper.getView(R.id.teacher_goods_list_adapter_item).setOnClickListener(v -> {
            // 保存一堆必要信息
            BaseSp.getInstance().setGoodsId(item.getGoodsId());
            // Cc plan rows may lack a goods name, and an empty one falls back to the cc plan name.
            BaseSp.getInstance().setGoodsName(StringUtil.isEmpty(item.getGoodsName()) ? item.getCcPlanName() : item.getGoodsName());
            BaseSp.getInstance().setClassGoodsId(item.getTeacherClassGoodsId());
            BaseSp.getInstance().setTeacherCcPlanId(item.getCcPlanId());
            BaseSp.getInstance().setTeacherClassCcId(item.getTeacherClassCcId());
            Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
            View dialogView = View.inflate(getActivity(), R.layout.teacher_goods_list_dialog, null);
            dialog.setContentView(dialogView);
            dialog.show();
            // The adapter is given the dialog and the tapped row, and is then filled with that
            // row's menu list.
            teacherGoodsDialogAdapter = new TeacherGoodsDialogAdapter(getActivity(), R.layout.teacher_goods_list_dialog_item, dialog, item);
            teacherGoodsDialogAdapter.setNewData(item.getMenuList());
            RecyclerView dialogRecyclerView = dialogView.findViewById(R.id.dialog_rv);
            dialogRecyclerView.setLayoutManager(new FlowLayoutManager(getActivity(), false));
            dialogRecyclerView.setAdapter(teacherGoodsDialogAdapter);

        });

    }

    @Nullable
    @Override
    protected TeacherGoodsListPresenter initPresenter() {
        // The presenter receives its own service proxy created from the shared Retrofit instance.
        return new TeacherGoodsListPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the status bar settings applied in initView.
        mImmersionBar.destroy();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_teacher_goods_list_adapter;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        // Sets the placeholder image and the fixed message for the empty view.
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyViewLayout.setEmptyMessage("您的账号下还没有分配课程，请联系客服人员进行处理");

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher_goods_list;
    }
}
