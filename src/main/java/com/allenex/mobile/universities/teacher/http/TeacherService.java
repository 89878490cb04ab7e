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
}
