/*
 * Builds the request for the no-page list presenter. BaseSp's cc-plan flag picks the endpoint, and
 * the reply's taskList array is parsed into beans. setTeacherClassGoodsId must be called before a
 * goods-mode request, or that request is sent null.
 */
package com.allenex.mobile.universities.teacher.configure_task;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.ConfigureTaskBean;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;

import java.util.List;

import io.reactivex.Observable;

/**
 * The tapped class's homework tasks: a cc plan's class by its class cc id, another by the class
 * goods id the fragment gives.
 */
public class ConfigureTaskPresenter extends NoPageListPresenter<ConfigureTaskBean, NoPageContract.NoPageListView<ConfigureTaskBean>> {

    private final ConfigureTaskApiService apiService;
    /**
     * Read only when BaseSp reports that the teacher is not in cc-plan mode.
     */
    private String teacherClassGoodsId;

    public ConfigureTaskPresenter(ConfigureTaskApiService apiService) {
        this.apiService = apiService;
    }

    public void setTeacherClassGoodsId(String teacherClassGoodsId) {
        this.teacherClassGoodsId = teacherClassGoodsId;
    }

    @Override
    public Observable<NoPageInterface<ConfigureTaskBean>> requestObservable() {
        Observable<BaseBean<String>> request = BaseSp.getInstance().isTeacherCcPlan()
                ? apiService.getListTask(BaseSp.getInstance().getTeacherClassCcId())
                : apiService.getListConfigureTask(teacherClassGoodsId);
        // The lambda implements NoPageInterface and hands back the parsed list unchanged.
        return request.compose(RxUtils.simpleListTransformer("taskList", ConfigureTaskBean.class))
                .map(list -> (NoPageInterface<ConfigureTaskBean>) () -> list);
    }
}
