/*
 * Supplies a non-paged list of unit-test papers. The host sets both class ids first; each load
 * then reads the cc-plan flag to choose the request and parses "paperList" into UnitTestingBean
 * items.
 */
package com.allenex.mobile.universities.teacher.test;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.UnitTestingBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;

/**
 * The unit tests of the tapped class: by its class goods id, or in cc-plan mode by its class cc id.
 */
public class UnitTestingPresenter extends NoPageListPresenter<UnitTestingBean, NoPageContract.NoPageListView<UnitTestingBean>> {
    private final TeacherGoodsListApiService apiService;
    private String teacherClassGoodsId;
    private String teacherClassCcId;

    public UnitTestingPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Must run before the list first loads; otherwise the chosen request gets a null id.
     */
    public void setTeacherClassGoodsId(String teacherClassGoodsId, String teacherClassCcId) {
        this.teacherClassGoodsId = teacherClassGoodsId;
        this.teacherClassCcId = teacherClassCcId;
    }

    @Override
    public Observable<NoPageInterface<UnitTestingBean>> requestObservable() {
        // In cc-plan mode only teacherClassCcId is sent; otherwise only teacherClassGoodsId is
        // sent.
        Observable<BaseBean<String>> request = BaseSp.getInstance().isTeacherCcPlan()
                ? apiService.getCcListUnitTesting(teacherClassCcId)
                : apiService.getListUnitTesting(teacherClassGoodsId);
        // The map turns the list into a NoPageInterface through a lambda returning that same list.
        return request.compose(RxUtils.simpleListTransformer("paperList", UnitTestingBean.class))
                .map(list -> () -> list);
    }
}
