package com.allenex.mobile.universities.teacher.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * description  ： 老师端课程
 */
public interface TeacherService {

    /**
     * The courses of a goods, under "goodsCourseList".
     */
    @GET("v2/partnerTeacherClassGoods/listTeacherGoodsCourse")
    Observable<BaseBean<String>> getListTeacherGoodsCourse(@Query("goodsId") String goodsId);

    /**
     * The chapters and lectures of a course (the player's getTeacherCourseInfoByClass).
     */
    @FormUrlEncoded
    @POST("v2/course/getCourseInfoByClassForTeacher")
    Flowable<ResponseBody> getCourseInfoByClassForTeacher(@Field("cwCourseId") String cwCourseId);

    /**
     * The chapters and lectures of a cc plan (the player's getTeacherCourseInfoByClassNew).
     */
    @FormUrlEncoded
    @POST("v2/ccLectureResources/listTeacherCourse")
    Flowable<ResponseBody> getCourseInfoByClassForTeacherNew(@Field("ccPlanId") String ccPlanId);

    /**
     * The roll calls of a class of a goods, under "teacherSignList".
     */
    @GET("v2/partnerTeacherSign/getListByTeacherClassGoodsId")
    Observable<BaseBean<String>> getListByTeacherClassGoodsId(@Query("teacherClassGoodsId") String teacherClassGoodsId);

    /**
     * The roll calls of a class of a cc plan, under "ccCourseSignList".
     */
    @GET("v2/ccCourseSign/getListByTeacherClassCcId")
    Observable<BaseBean<String>> getListByTeacherClassCcId(@Query("teacherClassCcId") String teacherClassCcId);

    /**
     * The classes taught under teacherClassGoodsId, under "classList".
     */
    @GET("v2/partnerTeacherSign/getClassListByTeacherClassGoodsId")
    Observable<BaseBean<String>> getCourseListByTeacherClassGoodsId(@Query("teacherClassGoodsId") String teacherClassGoodsId);

    /**
     * The classes taught under teacherClassCcId, under "classList".
     */
    @GET("v2/ccCourseSign/getClassListByTeacherClassCcId")
    Observable<BaseBean<String>> getCcCourseListByTeacherClassCcId(@Query("teacherClassCcId") String teacherClassCcId);

    /**
     * A roll call's result in one class: "personCount" and each student's "signLogList".
     */
    @GET("v2/signLog/getSignLogList")
    Observable<BaseBean<String>> getCourseListByTeacherSignId(@Query("teacherSignId") String teacherSignId,
                                                              @Query("classId") String classId);

    @GET("v2/ccSignLog/getSignLogList")
    Observable<BaseBean<String>> getCcCourseListByTeacherSignId(@Query("ccCourseSignId") String ccCourseSignId,
                                                                @Query("classId") String classId);

    /**
     * Sets a student's status in a roll call ("0" absent, "1" present, "2" late, "3" on leave).
     */
    @GET("v2/signLog/updateSign")
    Observable<BaseBean<String>> updateSign(@Query("signLogId") String signLogId, @Query("signStatus") String signStatus);

    @GET("v2/ccSignLog/updateSign")
    Observable<BaseBean<String>> ccUpdateSign(@Query("signLogId") String signLogId, @Query("signStatus") String signStatus);
}
