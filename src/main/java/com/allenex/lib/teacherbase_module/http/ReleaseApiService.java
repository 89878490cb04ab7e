/*
 * Retrofit interface for choosing questions, saving them as a task and publishing it; each method
 * returns an RxJava Observable of the server's BaseBean envelope, and a request is sent only when
 * that Observable is subscribed. The flow runs from a course tree (by goods or by cc plan),
 * through a paper composed by rule or the questions already checked, to a save whose
 * SaveResultBean gives the taskId, then the rules and classes for that task and the publish. Every
 * call is a GET, so the rule, the question info and the class ids all travel as URL-encoded query
 * strings. In each goods/cc pair only the owner parameter and the path differ; Retrofit leaves out
 * a query whose value is null.
 */
package com.allenex.lib.teacherbase_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.exam_module.bean.MobilePaperBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Choosing questions, saving and publishing a task. Goods-mode calls go to configureTask, the cc
 * plan's ("New", getSaveTask, getPublishTask) to ccLectureResources.
 */
public interface ReleaseApiService {

    /**
     * A goods' course tree.
     */
    @GET("v2/userProduct/listCourseChapter")
    Observable<BaseBean<ReleaseChooseBean>> getListCourseChapter(@Query("goodsId") String goodsId);

    /**
     * A cc plan's course tree.
     */
    @GET("v2/ccLectureResources/listCourseChapter")
    Observable<BaseBean<ReleaseSourceBean>> getListCourseChapterNew(@Query("ccPlanId") String ccPlanId);

    /**
     * Composes a paper from the rule (knowledge points and counts per type): its id and questions.
     */
    @GET("v2/question/getPaperByInfo")
    Observable<BaseBean<MobilePaperBean>> getPaperByInfo(@Query("seasonId") String seasonId,
                                                         @Query("lectureId") String lectureId,
                                                         @Query("platformCode") String platformCode,
                                                         @Query("projectId") String projectId,
                                                         @Query("subjectId") String subjectId,
                                                         @Query("examRule") String examRule);

    /**
     * The questions of a task's paper.
     */
    @GET("v2/paper/getCheckedQuestion")
    Observable<BaseBean<MobilePaperBean>> getCheckedQuestion(@Query("paperId") String paperId,
                                                             @Query("formMode") String formMode,
                                                             @Query("courseId") String courseId);

    /**
     * Saves the paper's chosen questions as a task of a goods class; the reply's taskId is the id
     * the rule and publish calls take. questionInfo carries all question states as one query
     * string.
     */
    @GET("v2/configureTask/saveConfigureTask")
    Observable<BaseBean<SaveResultBean>> getSaveConfigureTask(@Query("teacherClassGoodsId") String teacherClassGoodsId,
                                                              @Query("taskId") String taskId,
                                                              @Query("courseId") String courseId,
                                                              @Query("lectureName") String lectureName,
                                                              @Query("paperId") String paperId,
                                                              @Query("questionInfo") String questionInfo,
                                                              @Query("formMode") String formMode,
                                                              @Query("lectureId") String lectureId);

    /**
     * The cc plan's save: same parameters as getSaveConfigureTask except teacherClassCcId in place
     * of teacherClassGoodsId.
     */
    @GET("v2/ccLectureResources/saveTask")
    Observable<BaseBean<SaveResultBean>> getSaveTask(@Query("teacherClassCcId") String teacherClassCcId,
                                                     @Query("taskId") String taskId,
                                                     @Query("courseId") String courseId,
                                                     @Query("lectureName") String lectureName,
                                                     @Query("paperId") String paperId,
                                                     @Query("questionInfo") String questionInfo,
                                                     @Query("formMode") String formMode,
                                                     @Query("lectureId") String lectureId);

    /**
     * The publish form's rules and the classes of a goods' task.
     */
    @GET("v2/configureTask/getRuleAndClassInfo")
    Observable<BaseBean<ReleaseWorkBean>> getRuleAndClassInfo(@Query("goodsId") String goodsId,
                                                              @Query("taskId") String taskId);

    /**
     * The cc plan's rules and classes: ccPlanId takes the place of goodsId.
     */
    @GET("v2/ccLectureResources/getRuleAndClassInfo")
    Observable<BaseBean<ReleaseWorkBean>> getRuleAndClassInfoNew(@Query("ccPlanId") String ccPlanId,
                                                                 @Query("taskId") String taskId);

    /**
     * Publishes a saved task; the reply's body is a plain String. Times and the two rule codes go
     * as text, and every chosen class travels in the single classIds string.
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
     * The cc plan's publish, with exactly the same parameters as getPublishConfigureTask; only the
     * path differs.
     */
    @GET("v2/ccLectureResources/publishTask")
    Observable<BaseBean<String>> getPublishTask(@Query("taskName") String taskName,
                                                @Query("taskId") String taskId,
                                                @Query("startTime") String startTime,
                                                @Query("endTime") String endTime,
                                                @Query("taskTime") String taskTime,
                                                @Query("showAnswerWay") String showAnswerWay,
                                                @Query("showMode") String showMode,
                                                @Query("classIds") String classIds);
}
