/*
 * Declares the Retrofit endpoints the player module calls to fetch playlist text, upload play
 * reports, load course and play information, look up handouts and toggle favourites. Every method
 * except getM3U8Data is a form-encoded POST whose fields carry user, course or lecture
 * identifiers. Most return an RxJava Observable wrapping a BaseBean envelope, so callers subscribe
 * and unwrap the payload. getM3U8Data returns a Call, which sends nothing until the caller
 * executes or enqueues it. Relative paths resolve against the base URL of the Retrofit instance
 * that builds this service, while the handout endpoint is absolute and ignores it.
 */
package com.allenex.lib.wycplayer_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PlayerApiService {
    @GET
    Call<String> getM3U8Data(@Url String url);

    /**
     * The report is sent as one pre-built string in the form field named data, next to the userId.
     */
    @FormUrlEncoded
    @POST("v2/course/upload")
    Observable<BaseBean<String>> uploadPlayReport(@Field("userId") String userId,
                                                  @Field("data") String record);

    @FormUrlEncoded
    @POST("http://handout.example/api/handout/handout")
    Observable<String> getCourseHandoutUrl(@Field("lectureId") String lectureId,
                                           @Field("time") long time, @Field("key") String key);

    /**
     * Returns the same CourseBean shape as getCourseInfoByPlanId, but keyed by cwCourseId instead
     * of ccPlanId.
     */
    @FormUrlEncoded
    @POST("v2/course/getCourseInfoByClass")
    Observable<BaseBean<CourseBean>> getCourseInfoByClass(@Field("userId") String userId,
                                                          @Field("cwCourseId") String cwCourseId);

    @FormUrlEncoded
    @POST("v2/ccLectureResources/listCourse")
    Observable<BaseBean<CourseBean>> getCourseInfoByPlanId(@Field("userId") String userId,
                                                          @Field("ccPlanId") String ccPlanId);

    /**
     * The Java parameter drfLessonId is sent under the form name type, and isDrag is sent as an
     * int field.
     */
    @FormUrlEncoded
    @POST("v2/course/getPlayInfo")
    Observable<BaseBean<PlayInfoBean>> getPlayInfo(@Field("userId") String userId,
                                                   @Field("lectureId") String lectureId,
                                                   @Field("isDrag") int isDrag,
                                                   @Field("type") int drfLessonId);

    /**
     * psLectureId goes out as lectureId and status goes out as kind, so the server sees only those
     * field names.
     */
    @FormUrlEncoded
    @POST("v2/course/courseCollect")
    Observable<BaseBean<String>> getCourseCollect(@Field("platformCode") String platformCode,
                                                  @Field("userId") String userId,
                                                  @Field("lectureId") String psLectureId,
                                                  @Field("kind") int status);
    /**
     * This is the teacher variant of getCourseInfoByClass, with the same fields on a different
     * path.
     */
    @FormUrlEncoded
    @POST("v2/course/getCourseInfoByClassForTeacher")
    Observable<BaseBean<CourseBean>> getTeacherCourseInfoByClass(@Field("userId") String userId,
                                           @Field("cwCourseId") String cwCourseId);
    /**
     * This is the teacher variant of getCourseInfoByPlanId, keyed by ccPlanId.
     */
    @FormUrlEncoded
    @POST("v2/ccLectureResources/listTeacherCourse")
    Observable<BaseBean<CourseBean>> getTeacherCourseInfoByClassNew(@Field("userId") String userId,
                                                                    @Field("ccPlanId") String ccPlanId);
    
    /**
     * This mirrors getPlayInfo field for field, including type carrying drfLessonId, on the
     * teacher path.
     */
    @FormUrlEncoded
    @POST("v2/course/getPlayInfoForTeacher")
    Observable<BaseBean<PlayInfoBean>> getTeacherPlayInfo(@Field("userId") String userId,
                                                   @Field("lectureId") String lectureId,
                                                   @Field("isDrag") int isDrag,
                                                   @Field("type") int drfLessonId);
}
