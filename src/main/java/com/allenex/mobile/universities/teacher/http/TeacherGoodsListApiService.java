/*
 * Declares Retrofit GET endpoints for the teacher module; each returns an Observable of a BaseBean
 * wrapper, and the request runs when the Observable is subscribed. Every argument travels as a URL
 * query value, including those of the save and publish calls, and Retrofit leaves out any query
 * whose value is null. The endpoints form two parallel families: goods endpoints keyed by goodsId
 * or teacherClassGoodsId, and cc plan endpoints keyed by ccPlanId or teacherClassCcId, the same
 * ids the goods list stores in BaseSp. Most responses are typed as String, so callers get that
 * payload as text rather than as a mapped bean.
 */
package com.allenex.mobile.universities.teacher.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.mobile.universities.teacher.bean.FilterQuestionsBean;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * description  ： 老师导师模块
 */

public interface TeacherGoodsListApiService {

    /**
     * 获取老师端班级所有商品
     */
    @GET("v2/partnerTeacherClassGoods/listTeacherGoodsByUserId")
    Observable<BaseBean<TeacherGoodsListBean>> getTeacherGoodsList();

    /**
     * Course chapters for one goods, looked up by goodsId, with the body returned as a string.
     */
    @GET("v2/userProduct/listCourseChapter")
    Observable<BaseBean<String>> getListCourseChapter(@Query("goodsId") String goodsId);

    /**
     * Sends a goodsId and a taskId together in one request.
     */
    @GET("v2/configureTask/getRuleAndClassInfo")
    Observable<BaseBean<String>> getRuleAndClassInfo(@Query("goodsId") String goodsId,
                                                     @Query("taskId") String taskId);

    /**
     * Saves a task configuration from eight string values. lectureName and questionInfo go into
     * the URL, so Retrofit URL-encodes them, and any null argument is dropped rather than sent as
     * empty.
     */
    @GET("v2/configureTask/saveConfigureTask")
    Observable<BaseBean<String>> getSaveConfigureTask(@Query("teacherClassGoodsId") String teacherClassGoodsId,
                                                      @Query("taskId") String taskId,
                                                      @Query("courseId") String courseId,
                                                      @Query("lectureName") String lectureName,
                                                      @Query("paperId") String paperId,
                                                      @Query("questionInfo") String questionInfo,
                                                      @Query("formMode") String formMode,
                                                      @Query("lectureId") String lectureId);

    /**
     * The paper is described by thirteen string values, time included. Argument order matters only
     * to Java callers, because Retrofit sends each value under its own query name.
     */
    @GET("v2/question/question/savePaper")
    Observable<BaseBean<String>> getSavePaper(@Query("lectureId") String lectureId,
                                              @Query("partnerId") String partnerId,
                                              @Query("formMode") String formMode,
                                              @Query("platformCode") String platformCode,
                                              @Query("projectId") String projectId,
                                              @Query("subjectId") String subjectId,
                                              @Query("seasonId") String seasonId,
                                              @Query("paperId") String paperId,
                                              @Query("questionInfo") String questionInfo,
                                              @Query("paperUsed") String paperUsed,
                                              @Query("paperName") String paperName,
                                              @Query("time") String time,
                                              @Query("courseId") String courseId);

    /**
     * Keyed by paperId, with formMode and courseId sent alongside it.
     */
    @GET("v2/paper/getCheckedQuestion")
    Observable<BaseBean<String>> getCheckedQuestion(@Query("paperId") String paperId,
                                                    @Query("formMode") String formMode,
                                                    @Query("courseId") String courseId);

    /**
     * Goods-family list keyed by goodsId; getCcListTeacherChapterPractice is the cc plan
     * counterpart and takes a ccPlanId instead.
     */
    @GET("v2/partnerTeacherClassGoods/listTeacherChapterPractice")
    Observable<BaseBean<String>> getListTeacherChapterPractice(@Query("goodsId") String goodsId);

    /**
     * Keyed by goodsId like the chapter practice list; the cc plan counterpart is
     * getCcListTeacherSimulateExam.
     */
    @GET("v2/partnerTeacherClassGoods/listTeacherSimulateExam")
    Observable<BaseBean<String>> getListTeacherSimulateExam(@Query("goodsId") String goodsId);

    /**
     * Unlike the two lists above, this one is keyed by teacherClassGoodsId rather than goodsId;
     * getCcListUnitTesting uses teacherClassCcId.
     */
    @GET("v2/partnerTeacherClassGoods/listUnitTesting")
    Observable<BaseBean<String>> getListUnitTesting(@Query("teacherClassGoodsId") String teacherClassGoodsId);

    /**
     * Keyed by paperId; showType is passed through unchanged as its own query value.
     */
    @GET("v2/paper/getTeacherMobilePaper")
    Observable<BaseBean<String>> getTeacherMobilePaper(@Query("showType") String showType,
                                                 @Query("paperId") String paperId);

    /**
     * Keyed by personPaperScoreId instead of paperId, with showType passed the same way as in
     * getTeacherMobilePaper.
     */
    @GET("v2/paper/viewMobilePaperForTeacher")
    Observable<BaseBean<String>> getViewMobilePaperForTeacher(@Query("personPaperScoreId") String personPaperScoreId,
                                                              @Query("showType") String showType);

    /**
     * Goods-family variant; getCcListCompleteSituation swaps teacherClassGoodsId for
     * teacherClassCcId and keeps paperId and paperUsed.
     */
    @GET("v2/configureTask/listCompleteSituation")
    Observable<BaseBean<String>> getListCompleteSituation(@Query("teacherClassGoodsId") String teacherClassGoodsId,
                                                          @Query("paperId") String paperId,
                                                          @Query("paperUsed") String paperUsed);

    //      筛选
    @GET("v2/dict/listDictByType")
    Observable<BaseBean<String>> getListDictByType(@Query("dictType") String dictType);

    //    筛选题库
    @GET("v2/question/listQuestionInfo")
    Observable<BaseBean<FilterQuestionsBean>> getListQuestionInfo(@Query("seasonId") String seasonId,
                                                                  @Query("quesTypeId") String quesTypeId,
                                                                  @Query("facilityFlag") String facilityFlag,
                                                                  @Query("kpIds") String kpIds,
                                                                  @Query("currentPage") int currentPage,
                                                                  @Query("pageSize") int pageSize);

    /**
     * All eight values, including the start, end and task times and classIds, are plain strings,
     * so their formats are whatever the caller builds.
     */
    @GET("v2/configureTask/publishConfigureTask")
    Observable<BaseBean<String>> getPublishConfigureTask(@Query("taskName") String taskName,
                                                         @Query("taskId") String taskId,
                                                         @Query("startTime") String startTime,
                                                         @Query("endTime") String endTime,
                                                         @Query("taskTime") String taskTime,
                                                         @Query("showAnswerWay") String showAnswerWay,
                                                         @Query("showMode") String showMode,
                                                         @Query("classIds") String classIds);

    /**
     * Unlike most endpoints here, this response maps to PaperReportBean, and the cc variant
     * getCcTaskReport returns the same type.
     */
    @GET("v2/question/getTaskReport")
    Observable<BaseBean<PaperReportBean>> getTaskReport(@Query("paperUsed") String paperUsed,
                                                        @Query("paperId") String paperId,
                                                        @Query("teacherClassGoodsId") String teacherClassGoodsId);

    /**
     * personPaperScoreIds is sent as a single string, and the result maps to the question_base
     * library's QuestionBean.
     */
    @GET("v2/question/getPersonReport")
    Observable<BaseBean<QuestionBean>> getPersonReport(@Query("personPaperScoreIds") String personPaperScoreIds,
                                                       @Query("questionId") String questionId,
                                                       @Query("paperId") String paperId,
                                                       @Query("paperUsed") String paperUsed,
                                                       @Query("teacherClassGoodsId") String teacherClassGoodsId);


    /**
     * Cc plan counterpart of getListTeacherChapterPractice, keyed by ccPlanId instead of goodsId.
     */
    @GET("v2/ccLectureResources/listTeacherChapterPractice")
    Observable<BaseBean<String>> getCcListTeacherChapterPractice(@Query("ccPlanId") String ccPlanId);

    /**
     * Cc plan counterpart of getListTeacherSimulateExam, also keyed by ccPlanId.
     */
    @GET("v2/ccLectureResources/listTeacherSimulateExam")
    Observable<BaseBean<String>> getCcListTeacherSimulateExam(@Query("ccPlanId") String ccPlanId);

    /**
     * Cc plan counterpart of getListUnitTesting; teacherClassCcId replaces teacherClassGoodsId.
     */
    @GET("v2/partnerCcTeacherPaper/listUnitTesting")
    Observable<BaseBean<String>> getCcListUnitTesting(@Query("teacherClassCcId") String teacherClassCcId);

    /**
     * Same query shape as getListCompleteSituation, but under the cc plan path and keyed by
     * teacherClassCcId.
     */
    @GET("v2/ccLectureResources/listCompleteSituation")
    Observable<BaseBean<String>> getCcListCompleteSituation(@Query("teacherClassCcId") String teacherClassCcId,
                                                            @Query("paperId") String paperId,
                                                            @Query("paperUsed") String paperUsed);

    /**
     * Uses a different path from getTaskReport but returns the same PaperReportBean type, keyed by
     * teacherClassCcId.
     */
    @GET("v2/question/getKzrhTaskReport")
    Observable<BaseBean<PaperReportBean>> getCcTaskReport(@Query("paperUsed") String paperUsed,
                                                          @Query("paperId") String paperId,
                                                          @Query("teacherClassCcId") String teacherClassCcId);

    /**
     * Mirrors getPersonReport parameter for parameter, with teacherClassCcId in place of
     * teacherClassGoodsId, and returns the same QuestionBean type.
     */
    @GET("v2/question/getKzrhPersonReport")
    Observable<BaseBean<QuestionBean>> getCcPersonReport(@Query("personPaperScoreIds") String personPaperScoreIds,
                                                         @Query("questionId") String questionId,
                                                         @Query("paperId") String paperId,
                                                         @Query("paperUsed") String paperUsed,
                                                         @Query("teacherClassCcId") String teacherClassCcId);


}
