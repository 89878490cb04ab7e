/*
 * Declares the Retrofit GET calls a student uses to sign in, either to a goods-based sign session
 * or to a CC plan sign session.
 */
package com.allenex.lib.signin_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both calls return an RxJava Observable of BaseBean<String>, so each request runs only when the
 * Observable is subscribed.
 */
public interface SignApiService {

    /**
     * 学生签到
     * 根据商品ID和老师签到ID进行签到
     */
    @GET("v2/signLog/sign")
    Observable<BaseBean<String>> studentSign(
            @Query("goodsId") String goodsId,//商品ID
            @Query("teacherSignId") String teacherSignId);//老师签到ID

    /**
     * 学生CC课程签到
     */
    @GET("v2/ccSignLog/sign")
    Observable<BaseBean<String>> ccPlanStudentSign(
            @Query("ccPlanId") String ccPlanId,//课程ID
            @Query("ccCourseSignId") String ccCourseSignId);//课程签到ID


}
