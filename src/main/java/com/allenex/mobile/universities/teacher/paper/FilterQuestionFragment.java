/*
 * Paged list of the questions that match the filters the host activity pushes through
 * onFilterListener. Each push stores the four values and triggers a refresh once the presenter
 * exists. The presenter requests pages of 20 from getListQuestionInfo, but for the first page with
 * empty kpIds it shows an error instead. Tapping a row opens QuestionInfoActivity along with
 * whether that question is already chosen. The result then adds the question to or removes it from
 * the shared FilterQuestionUtils and redraws the list.
 */
package com.allenex.mobile.universities.teacher.paper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.listview.page.BasePageFragment;
import com.allenex.lib.base_module.view.listview.page.PageContract;
import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.base_module.view.listview.page.PageListPresenter;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.paper.question.QuestionInfoActivity;
import com.allenex.mobile.universities.teacher.view.SelectedQuestionCenterView;

import io.reactivex.Observable;

/**
 * <p>描述：筛选题目
 */
public class FilterQuestionFragment extends BasePageFragment<QuestionBean, PageContract.PageListView<QuestionBean>> implements FilterQuestionActivity.OnFilterListener {
    private TeacherGoodsListApiService apiService;

    @Override
    protected void convertItem(BaseViewHolder helper, final QuestionBean item) {
        // Both click handlers below capture this row's item, so each opens its own question.
        SelectedQuestionCenterView center_view = helper.getView(R.id.filter_question_sqcv);
        center_view.setQuestionData(item);
        //进入详情页查看 注意require code
        center_view.setHtmlTextClick(v -> {
            // REQUEST_CODE here must match the check in onActivityResult, or the returned
            // selection is ignored.
            QuestionInfoActivity.startQuestionInfoActivity(this, REQUEST_CODE, item, filterQuestionUtils.isChoosed(item));
        });
        //整个item点击进入详情页
        helper.itemView.setOnClickListener(v->{
            QuestionInfoActivity.startQuestionInfoActivity(this, REQUEST_CODE, item, filterQuestionUtils.isChoosed(item));

        });
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the shared instance, the same one the activity observes, so adds and removes here
        // refresh the activity's bottom view.
        if (filterQuestionUtils == null) {
            filterQuestionUtils = FilterQuestionUtils.getInstance();
        }
    }

    @Override
    public void initData() {
        // The request methods below call apiService, so it has to be created before the presenter
        // fetches.
        apiService = OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class);
    }


    @Override
    protected int getItemLayout() {
        return R.layout.item_filter_question;
    }


    private String seasonId;
    //     内部筛选
    private String quesTypeId;
    private String facilityFlag;
    private String kpIds;


    private FilterQuestionUtils filterQuestionUtils;

    @Override
    public void onFilterListener(String seasonId, String quesTypeId, String facilityFlag, String kpIds) {
        this.seasonId = seasonId;
        this.quesTypeId = quesTypeId;
        this.facilityFlag = facilityFlag;
        this.kpIds = kpIds;
        // mPresenter can still be null when filters arrive early. The values stay in the fields,
        // and the getData call in onViewCreated loads with them.
        if (mPresenter != null) {
            autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.getData();
    }

    @Nullable
    @Override
    protected PageListPresenter<QuestionBean, PageContract.PageListView<QuestionBean>> initPresenter() {
        return new PageListPresenter<QuestionBean, PageContract.PageListView<QuestionBean>>() {
            @Override
            public Observable<PageInterface<QuestionBean>> requestObservable() {
                // A null or empty kpIds skips the request: an error text is shown and no
                // observable is returned.
                if (StringUtil.isEmpty(kpIds)){
                    showDataError(getResources().getString(R.string.filter_no_kp));
                    return null;
                }else {
                    // Page size 20 and the page index from getCurrentPage, sent together with the
                    // filters stored by onFilterListener.
                    return apiService.getListQuestionInfo(seasonId, quesTypeId, facilityFlag, kpIds, getCurrentPage(), 20).compose(RxUtils.simpleTransformer());

                }
            }

            @Override
            public Observable<PageInterface<QuestionBean>> requestLoadMoreObservable() {
                return apiService.getListQuestionInfo(seasonId, quesTypeId, facilityFlag, kpIds, getCurrentPage(), 20).compose(RxUtils.simpleTransformer());
            }
        };
    }


    //返回的时候用来改变已选状态
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从详情页返回时改变选题状态
        if (requestCode == REQUEST_CODE) {
            QuestionBean bean = null;
            // A null data intent throws inside the try and is swallowed, which leaves bean null so
            // nothing changes.
            try {
                bean = (QuestionBean) data.getSerializableExtra("question");
            } catch (Exception e) {

            }
            if (bean != null) {
                // RESULT_OK adds the question; every other result code, including a plain back
                // press, removes it.
                if (resultCode == Activity.RESULT_OK) {//加入
                    filterQuestionUtils.add(bean);
                } else {
                    filterQuestionUtils.remove(bean);
                }
                // Redraws so the chosen state of the rows reflects the change.
                mAdapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows on each resume so they read the shared selection again.
        mAdapter.notifyDataSetChanged();
    }

    private static final int REQUEST_CODE = 1;
}
