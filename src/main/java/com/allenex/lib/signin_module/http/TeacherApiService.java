/*
 * Declares the Retrofit GET calls for the teacher side of signing. Each call returns an RxJava
 * Observable of BaseBean<String>, so a request is made only when its Observable is subscribed.
 * Calls fall into two parallel groups. In each group a teacher starts a sign session with a
 * signKey they generated, abandons or terminates it, and asks how many students have signed.
 */
package com.allenex.lib.signin_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The first four calls use the partnerTeacherSign paths and take teacherSignId. The last four use
 * the ccCourseSign paths and take ccCourseSignId. In the CC create call, the parameter named
 * ccPlanId is sent under the query key teacherClassCcId.
 */
public interface TeacherApiService {

    /**
     * 老师课程签到接口
     * 获取老师的签到相关信息
     */
    @GET("v2/partnerTeacherSign/createTeacherSign")
    Observable<BaseBean<String>> getTeacherSign(
            @Query("teacherClassGoodsId") String teacherClassGoodsId,//课程id
            @Query("signKey") String signKey);//老师生成的验证码

    /**
     * 放弃签到
     */
    @GET("v2/partnerTeacherSign/abandonTeacherSign")
    Observable<BaseBean<String>> getTeacherSignAbandon(
            @Query("teacherSignId") String teacherSignId);//老师签到Id

    /**
     * 结束签到
     */
    @GET("v2/partnerTeacherSign/terminateTeacherSign")
    Observable<BaseBean<String>> getTeacherSignTerminate(
            @Query("teacherSignId") String teacherSignId);//老师签到Id

    /**
     * 老师查看签到人数
     */
    @GET("v2/partnerTeacherSign/getSignLogCount")
    Observable<BaseBean<String>> getSignLogCount(
            @Query("teacherSignId") String teacherSignId);//老师签到Id

    /**
     * CC课程老师发起签到
     */
    @GET("v2/ccCourseSign/createSign")
    Observable<BaseBean<String>> getCcTeacherSign(
            @Query("teacherClassCcId") String ccPlanId,//课程ID
            @Query("signKey") String signKey);//老师生成的验证码

    /**
     * 放弃签到
     */
    @GET("v2/ccCourseSign/abandonSign")
    Observable<BaseBean<String>> getCcTeacherSignAbandon(
            @Query("ccCourseSignId") String ccCourseSignId);//老师签到Id

    /**
     * 结束签到
     */
    @GET("v2/ccCourseSign/terminateSign")
    Observable<BaseBean<String>> getCcTeacherSignTerminate(
            @Query("ccCourseSignId") String ccCourseSignId);//老师签到Id

    /**
     * 根据签到ID查询签到人数
     */
    @GET("v2/ccCourseSign/getSignLogCount")
    Observable<BaseBean<String>> getCcSignLogCount(
            @Query("ccCourseSignId") String ccCourseSignId);//老师签到Id

}
