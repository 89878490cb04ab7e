/*
 * Declares the Retrofit endpoints for the exam module: wrong and collected question lists,
 * collecting or removing a question, loading or viewing a mobile paper, the answer report, and two
 * answer submissions. GET methods send their arguments as query parameters, and the two POST
 * methods send them as form-encoded fields. Each method returns an RxJava Observable of a BaseBean
 * wrapper, and Retrofit's RxJava adapter sends the request only when that Observable is
 * subscribed.
 */
package com.allenex.lib.exam_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.exam_module.bean.MobilePaperBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述：exam_module的api服务类
 */

public interface ExamApiService {

    /**
     * 获取错题信息
     */
    @GET("v2/question/listWrongQuestionInfo")
    Observable<BaseBean<String>> listWrongQuestionInfo(@Query("seasonId") String seasonId, @Query("quesTypeId") String quesTypeId, @Query("kpIds") String kpIds);


    /**
     * 获取收藏试题信息
     */
    @GET("v2/question/listCoQuestionInfo")
    Observable<BaseBean<String>> listCoQuestionInfo(@Query("seasonId") String seasonId, @Query("quesTypeId") String quesTypeId, @Query("kpIds") String kpIds);


    /**
     * Values for the kind argument of collectionQues: 1 collects the question and 2 removes it. As
     * interface fields they are implicitly public, static and final.
     */
    int COLLECTION_KIND_SAVE = 1;
    int COLLECTION_KIND_DEL = 2;

    /**
     * 收藏或取消收藏试题
     */
    @GET("v2/question/collectionQues")
    Observable<BaseBean<String>> collectionQues(@Query("questionId") String questionId, @Query("kind") int kind);

    /**
     * 获取试卷
     */
    @GET("v2/paper/getMobilePaper")
    Observable<BaseBean<MobilePaperBean>> getMobilePaper(@Query("paperId") String paperId, @Query("showType") String showType);

    /**
     * Loads a paper by personPaperScoreId, the id of an answered attempt, instead of by paperId.
     * It returns the same MobilePaperBean type as getMobilePaper.
     */
    @GET("v2/paper/viewMobilePaper")
    Observable<BaseBean<MobilePaperBean>> getMobilePaperView(@Query("personPaperScoreId") String personPaperScoreId, @Query("showType") String showType);

    /**
     * 获取答题报告
     * @param personPaperScoreId 个人评分id
     */
    @GET("v2/paper/getPaperReport")
    Observable<BaseBean<AnswerReportBean>> getPaperReport(@Query("personPaperScoreId") String personPaperScoreId, @Query("paperUsed")String paperUsed, @Query("type") String type);

    /**
     * 提交考生试卷接口
     * spendTime 已用时间
     * userPlanId 专业
     * userGoodsId 商品
     * userAnswer 答案json串
     * taskId 学习计划任务id
     */
    @FormUrlEncoded
    @POST("v2/paper/submitAnswer")
    Observable<BaseBean<String>> submitAnswer(@Field("examinationId") String pId, @Field("spendTime") String spendTime, @Field("userGoodsId") String userGoodsId,
                                              @Field("userPlanId") String userPlanId, @Field("userAnswer") String userAnswer, @Field("taskId") String taskId);


    /**
     * Form-encoded like submitAnswer, but it identifies the paper by selectPaperId and sends only
     * the time spent and the answer JSON, with no goods, plan or task id.
     */
    @FormUrlEncoded
    @POST("v2/paper/submitMobileTempPaper")
    Observable<BaseBean<String>> submitMobileTempPaper(@Field("selectPaperId") String selectPaperId, @Field("spendTime") String spendTime, @Field("userAnswer") String userAnswer);
}
