/*
 * Lists the questions of one paper in an unpaged list. Each item is shown by a
 * SelectedQuestionCenterView. The list loads once from initData through a presenter whose
 * observable calls getTeacherMobilePaper with paperId, takes the "voMobileList" array as
 * QuestionBeans and wraps it as a NoPageInterface. A tap on a row or its HTML text opens
 * QuestionInfoActivity for that question, unselected.
 */
package com.allenex.mobile.universities.teacher.report;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.paper.question.QuestionInfoActivity;
import com.allenex.mobile.universities.teacher.view.SelectedQuestionCenterView;

import io.reactivex.Observable;

public class PaperInfoFragment extends BaseNoPageListFragment<QuestionBean, NoPageContract.NoPageListView<QuestionBean>, NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>>> {
    private String paperId;
    /**
     * Request code sent with every launch of QuestionInfoActivity from this list.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected int getItemLayout() {
        return R.layout.item_filter_question;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle arguments = getArguments();
        // paperId must be read here, before initData starts the request that uses it; the
        // arguments must not be null.
        paperId = arguments.getString("paperId");
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getData();
    }

    @Override
    protected void convertItem(BaseViewHolder helper, QuestionBean item) {
        SelectedQuestionCenterView questionView = helper.getView(R.id.filter_question_sqcv);
        questionView.setQuestionData(item);
        // The HTML text gets its own click listener as well as the row, and both open the same
        // detail screen with isSelected false.
        questionView.setHtmlTextClick(v -> {
            QuestionInfoActivity.startQuestionInfoActivity(PaperInfoFragment.this, REQUEST_CODE, item, false);
        });
        helper.itemView.setOnClickListener(v -> {
            QuestionInfoActivity.startQuestionInfoActivity(PaperInfoFragment.this, REQUEST_CODE, item, false);
        });

    }

    /**
     * 请求数据
     */
    @Nullable
    @Override
    protected NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>> initPresenter() {
        return new NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>>() {

            @Override
            public Observable<NoPageInterface<QuestionBean>> requestObservable() {
                // The final map turns the list into a NoPageInterface through a lambda that just
                // returns it.
                return OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class)
                        .getTeacherMobilePaper("1", paperId)
                        .compose(RxUtils.simpleListTransformer("voMobileList", QuestionBean.class))
                        .map(questions -> () -> questions);
            }
        };
    }


}
