package com.allenex.mobile.universities.teacher.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A class's homework tasks, under "taskList": by the class goods id, or (cc plan) by the class cc
 * id.
 */
public interface ConfigureTaskApiService {

    @GET("v2/configureTask/listConfigureTask")
    Observable<BaseBean<String>> getListConfigureTask(@Query("teacherClassGoodsId") String teacherClassGoodsId);

    @GET("v2/ccLectureResources/listTask")
    Observable<BaseBean<String>> getListTask(@Query("teacherClassCcId") String teacherClassCcId);
}
