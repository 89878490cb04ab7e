/*
 * Feeds a non-paged list. setGoodsId must be called before the list loads. Each load then picks
 * one of four requests by the stored cc-plan flag and the type, and parses the "paperList" array
 * into ChapterPracticeBean items.
 */
package com.allenex.mobile.universities.teacher.test;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.ChapterPracticeBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;

/**
 * The chapter practice (type 0) or simulated exam (type 1) papers of the tapped class's goods, or
 * in cc-plan mode of its cc plan.
 */
public class ChapterPracticePresenter extends NoPageListPresenter<ChapterPracticeBean, NoPageContract.NoPageListView<ChapterPracticeBean>> {
    private final TeacherGoodsListApiService apiService;
    private String goodsId;
    private String ccPlanId;
    /**
     * A value of 0 selects chapter practice; any other value selects simulated exams.
     */
    private int type;

    public ChapterPracticePresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Both ids are kept so the mode can be decided at request time; each request uses only one of
     * them.
     */
    public void setGoodsId(String goodsId, String ccPlanId, int type) {
        this.goodsId = goodsId;
        this.ccPlanId = ccPlanId;
        this.type = type;
    }

    @Override
    public Observable<NoPageInterface<ChapterPracticeBean>> requestObservable() {
        Observable<BaseBean<String>> request;
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            // For example, cc-plan mode with type 1 calls getCcListTeacherSimulateExam with
            // ccPlanId.
            request = type == 0 ? apiService.getCcListTeacherChapterPractice(ccPlanId) : apiService.getCcListTeacherSimulateExam(ccPlanId);
        } else {
            request = type == 0 ? apiService.getListTeacherChapterPractice(goodsId) : apiService.getListTeacherSimulateExam(goodsId);
        }
        // The map wraps the parsed list in a NoPageInterface whose single method returns that same
        // list.
        return request.compose(RxUtils.simpleListTransformer("paperList", ChapterPracticeBean.class))
                .map(list -> () -> list);
    }
}
