/*
 * Lists a teacher's past sign-in sessions without paging, drawing on one of two backend lists
 * depending on the stored isTeacherCcPlan flag. initData copies ids from the arguments; the inner
 * presenter uses those ids to build the request; convertItem draws each row and opens the matching
 * SignResultActivity on tap. onAttach captures the host as a StatusChangeListener, and each load
 * outcome (content, data error, network error) is passed to the host after the base class updates
 * its own view. The data is requested again on every onResume.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.TeacherSignHistoryItemBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class SignListHistoryFragment extends BaseNoPageListFragment<TeacherSignHistoryItemBean, NoPageContract.NoPageListView<TeacherSignHistoryItemBean>, SignListHistoryFragment.SignListHistoryPresenter> {
    /**
     * These ids are copied from the fragment arguments in initData and stay null until then; the
     * presenter and the row click handler read them later.
     */
    private String teacherClassGoodsId;
    private String teacherClassCcId;
    private String goodsId;
    /**
     * Set in onAttach, and only when the host implements the interface, as SignListHistoryActivity
     * does.
     */
    private StatusChangeListener statusChangeListener;

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewlayout) {
        // The base empty-view setup runs first, then this screen's image and message replace its
        // defaults.
        super.setEmptyView(emptyViewlayout);
        emptyViewlayout.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyViewlayout.setEmptyMessage("暂无签到记录!");
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_sign_history_list;
    }

    @Override
    protected void convertItem(BaseViewHolder baseViewHolder, TeacherSignHistoryItemBean item) {
        // The cc-plan flag is read for each row. Cc-plan rows hide the time and show the cc icon,
        // while outline rows show the sign time and the normal icon. Each branch sets all three
        // views because a recycled row may still carry the other style.
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            //随报随学的样式
            baseViewHolder.getView(R.id.sign_history_time).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.sign_history_ccPlan_icon).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.sign_history_icon).setVisibility(View.GONE);
        } else {
            //大纲签到的样式
            baseViewHolder.getView(R.id.sign_history_time).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.sign_history_ccPlan_icon).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.sign_history_icon).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.sign_history_time, item.getSignTime());
        }
        baseViewHolder.setText(R.id.sign_history_title, item.getSignName());
        // The flag is read again at click time. Cc-plan opens results by teacherClassCcId and the
        // item's ccCourseSignId; otherwise results open by teacherClassGoodsId and teacherSignId.
        baseViewHolder.itemView.setOnClickListener(v -> {
            String teacherSignId = item.getTeacherSignId();
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                SignResultActivity.startCcSignResultActivity(baseViewHolder.itemView.getContext(), teacherClassCcId, item.getCcCourseSignId());
            } else {
                SignResultActivity.startSignResultActivity(baseViewHolder.itemView.getContext(), teacherClassGoodsId, teacherSignId);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        goodsId = getArguments().getString("goodsId");
        teacherClassGoodsId = getArguments().getString("teacherClassGoodsId");
        teacherClassCcId = getArguments().getString("teacherClassCcId");
        // The empty-state layout is attached to the swipe-refresh container inside the inflated
        // view.
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves the field null.
        if (context instanceof StatusChangeListener) {
            statusChangeListener = (StatusChangeListener) context;
        }
    }

    @Nullable
    @Override
    protected SignListHistoryPresenter initPresenter() {
        return new SignListHistoryPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so returning from a result screen or a new sign-in
        // shows fresh history.
        mPresenter.getData();
    }

    @Override
    public void showContent() {
        // Each state override lets the base class update the list first, then tells the host so it
        // can adjust its own button or menu.
        super.showContent();
        statusChangeListener.showActivityContent();
    }

    @Override
    public void showDataError(String error) {
        super.showDataError(error);
        statusChangeListener.showActivityDataError(error);
    }

    @Override
    public void showNetError(String error) {
        super.showNetError(error);
        statusChangeListener.showActivityNetError(error);
    }

    /**
     * A non-static inner class, so requestObservable reads the fragment's current ids at the time
     * of each request.
     */
    class SignListHistoryPresenter extends NoPageListPresenter<TeacherSignHistoryItemBean, NoPageContract.NoPageListView<TeacherSignHistoryItemBean>> {

        @Override
        public Observable<NoPageInterface<TeacherSignHistoryItemBean>> requestObservable() {
            // The endpoint and response key depend on the mode. Cc-plan uses teacherClassCcId and
            // the ccCourseSignList key, and the outline uses teacherClassGoodsId and the
            // teacherSignList key. Both branches then wrap the parsed list for the base presenter.
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                //随报随学
                return OkHttpUtils.getRetrofit().create(TeacherService.class)
                        .getListByTeacherClassCcId(teacherClassCcId)
                        .compose(RxUtils.<TeacherSignHistoryItemBean>simpleListTransformer("ccCourseSignList", TeacherSignHistoryItemBean.class))
                        .map(new Function<List<TeacherSignHistoryItemBean>, NoPageInterface<TeacherSignHistoryItemBean>>() {
                            @Override
                            public NoPageInterface<TeacherSignHistoryItemBean> apply(final List<TeacherSignHistoryItemBean> teacherSignHistoryItemBeans) throws Exception {
                                // The list is wrapped as-is; the base presenter reads the rows
                                // through getList.
                                return new NoPageInterface<TeacherSignHistoryItemBean>() {
                                    @Override
                                    public List<TeacherSignHistoryItemBean> getList() {
                                        return teacherSignHistoryItemBeans;
                                    }
                                };
                            }
                        });

            } else {
                //大纲
                return OkHttpUtils.getRetrofit().create(TeacherService.class)
                        .getListByTeacherClassGoodsId(teacherClassGoodsId)
                        .compose(RxUtils.<TeacherSignHistoryItemBean>simpleListTransformer("teacherSignList", TeacherSignHistoryItemBean.class))
                        .map(new Function<List<TeacherSignHistoryItemBean>, NoPageInterface<TeacherSignHistoryItemBean>>() {
                            @Override
                            public NoPageInterface<TeacherSignHistoryItemBean> apply(final List<TeacherSignHistoryItemBean> teacherSignHistoryItemBeans) throws Exception {
                                return new NoPageInterface<TeacherSignHistoryItemBean>() {
                                    @Override
                                    public List<TeacherSignHistoryItemBean> getList() {
                                        return teacherSignHistoryItemBeans;
                                    }
                                };
                            }
                        });
            }
        }
    }

    /**
     * 点击开始签到  根据不同的状态显示对应的样式
     */
    public interface StatusChangeListener {
        /**
         * 数据加载成功
         */
        void showActivityContent();

        /**
         * 网络错误
         */
        void showActivityNetError(String msg);

        /**
         * 加载处理过程中错误
         */
        void showActivityDataError(String msg);

    }
}
