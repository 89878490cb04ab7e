/*
 * Holds the state of the exam being taken or reviewed in one provider object registered with
 * ARouter: ids for the paper, plan, goods and task, display flags, time limits and the answers
 * held in a PaperBean. Callers fill it through the setters of Providers.IExamProvider, read it
 * back through the getters or the static getExamProvider, and reset it with clear between papers.
 * startTimer publishes elapsed seconds on paperTimer once a second until stopTimer disposes the
 * subscription. The fields are plain, unsynchronized members, and the timer callback updates
 * residueTime and alreadyTime on the interval's scheduler thread rather than on the thread that
 * calls the setters.
 */
package com.allenex.lib.exam_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.question_base.bean.PaperBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

/**
 * ARouter creates this provider when the path is looked up and calls init on it, and init is where
 * the static instance is set.
 */
@Route(path = "/exam/exam_provider")
public class ExamProviderImp implements Providers.IExamProvider {
    /**
     * Stays null until init runs, and getExamProvider returns it unchanged.
     */
    private static ExamProviderImp instance;

    /**
     * 试卷id
     */
    private String paperId;
    /**
     * 选中的试卷id
     */
    private String selectPaperID;
    /**
     * 当前用户专业ID
     */
    private String userPlanId;
    /**
     * 当前用户商品包ID
     */
    private String userGoodsId;
    /**
     * 学习计划任务id
     */
    private String taskId;
    /**
     * 当前试卷是否还可以作答
     */
    private boolean canAnswer;
    /**
     * 答题报告是否展示解析
     */
    private boolean isReportShowAnalysis;
    /**
     * 是否显示解析按钮
     */
    private boolean showAnalysisButton;
    /**
     * 是否开放正确答案和用户的答案
     * true:开放
     * false:不开放
     */
    private boolean showRightAnswerAndUserAnswer;
    /**
     * 数据来源
     */
    private int dataFrom;
    /**
     * 截止时间(有的话)
     */
    private long deadLine = -1L;
    /**
     * 剩余时间/-1(没有)
     */
    private long residueTime = -1L;
    /**
     * 限时(s)
     */
    private long timeLimit;
    /**
     * 已经用时
     */
    private long alreadyTime = 0L;
    /**
     * 试题展示类型
     */
    private String showType;
    /**
     * 个人评分id
     */
    private String personPaperScoreId;
    /**
     * 试卷使用场景
     */
    private String paperUsed;
    /**
     * 考点id
     */
    private String kpIds;
    /**
     * 科目id
     */
    private String seasonId;
    /**
     * 计时
     */
    private Disposable timerSubscribe;
    /**
     * A PublishSubject passes on only the ticks emitted after a subscriber attaches, so a screen
     * that subscribes late sees no earlier values. The same subject is kept when the timer
     * restarts.
     */
    private Subject<Long> paperTimer = PublishSubject.create();


    /**
     * Calling stopTimer first means a second startTimer call replaces the running interval instead
     * of adding a second one that would double the ticks. deadLine is compared with the current
     * time in epoch seconds.
     */
    public void startTimer(){
        stopTimer();
        long nowTime = System.currentTimeMillis() / 1000;
        // With no deadline, residueTime keeps its earlier value, which starts at -1 and clear()
        // resets to -1. A past deadline clamps it to 0.
        if (deadLine > 0) {
            residueTime = deadLine - nowTime;
            if (residueTime <= 0) {
                residueTime = 0;
            }
        }


        // Each tick first checks for a countdown. Example: with timeLimit 3600, a deadline 600 s
        // away and alreadyTime 0, residueTime is 600, so the first tick emits 3600 - 600 = 3000,
        // then residueTime becomes 599 and alreadyTime 1, and the next tick emits 3001.
        timerSubscribe = Observable.interval(1, 1, TimeUnit.SECONDS).subscribe(time -> {
            if (residueTime >= 0) {
                long deadlineElapsedTime = timeLimit - residueTime;
                //剩余时间为0则直接显示当前用时
                if (residueTime == 0) {
                    // Once the deadline is reached, the value stays at timeLimit - 0 and
                    // alreadyTime stops advancing, so every later tick repeats timeLimit.
                    paperTimer.onNext(deadlineElapsedTime);
                    return;
                }
                if (deadlineElapsedTime > alreadyTime) {
                    residueTime--;
                    alreadyTime++;
                    paperTimer.onNext(deadlineElapsedTime);
                    return;
                }
            }
            // Reached when there is no countdown (residueTime -1) or when alreadyTime has caught
            // up with the deadline-based figure. Example: after setAlreadyTime(700) with timeLimit
            // 3600 and residueTime 3000, the tick emits 701 and residueTime is not decremented.
            alreadyTime++;
            paperTimer.onNext(alreadyTime);
        });
    }

    /**
     * Safe to call before startTimer or more than once. A disposed subscription is left alone.
     */
    public void stopTimer(){
        if(timerSubscribe != null && !timerSubscribe.isDisposed()){
            timerSubscribe.dispose();
        }
    }

    public String getUserPlanId() {
        return userPlanId;
    }

    @Override
    public void setUserPlanId(String userPlanId) {
        this.userPlanId = userPlanId;
    }

    /**
     * 暂存试卷答案
     */

    private PaperBean paperBean = new PaperBean();
    public PaperBean getPaperBean(){
        return this.paperBean;
    }

    public Subject<Long> getPaperTimer(){
        return this.paperTimer;
    }

    public long getAlreadyTime(){
        return this.alreadyTime;
    }

    /**
     * Sets the elapsed seconds the timer counts up from. Set it before startTimer, because a
     * running tick also writes this field.
     */
    public void setAlreadyTime(long time){
        this.alreadyTime = time;
    }

    public String getPaperUsed() {
        return paperUsed;
    }

    @Override
    public void setPaperUsed(String paperUsed) {
        this.paperUsed = paperUsed;
    }

    @Override
    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }

    public String getPersonPaperScoreId() {
        return personPaperScoreId;
    }

    @Override
    public void setPersonPaperScoreId(String personPaperScoreId) {
        this.personPaperScoreId = personPaperScoreId;
    }

    @Override
    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public void setKpId(String kpId) {
        kpIds = kpId;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }


    @Override
    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
    }

    /**
     * Writes the same showAnalysisButton field as setQuestionShowAnalysisButton, and
     * isQuestionShowAnalysis reads that field too. The last call to either setter therefore
     * decides both getters.
     */
    @Override
    public void setQuestionShowAnalysis(boolean showAnalysis) {
        this.showAnalysisButton = showAnalysis;
    }

    @Override
    public void setQuestionShowAnalysisButton(boolean showAnalysisButton) {
        this.showAnalysisButton = showAnalysisButton;
    }

    public boolean isShowAnalysisButton() {
        return showAnalysisButton;
    }

    @Override
    public void setReportShowAnalysis(boolean isReportShowAnalysis) {
        this.isReportShowAnalysis = isReportShowAnalysis;
    }

    public boolean isReportShowAnalysis() {
        return isReportShowAnalysis;
    }

    @Override
    public void setShowRightAnswerAndUserAnswer(boolean showRightAnswerAndAnalysis) {
        this.showRightAnswerAndUserAnswer = showRightAnswerAndAnalysis;
    }

    @Override
    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    @Override
    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public long getTimeLimit() {
        return timeLimit;
    }


    /**
     * 是否可以继续作答
     */
    public boolean isCanAnswer() {
        return canAnswer;
    }

    public boolean isQuestionShowAnalysis() {
        return showAnalysisButton;
    }

    /**
     * 是否开放正确答案和用户的答案
     */
    public boolean isShowRightAnswerAndUserAnswer() {
        return showRightAnswerAndUserAnswer;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getKpIds() {
        return kpIds;
    }

    public void setSelectPaperID(String selectPaperID) {
        this.selectPaperID = selectPaperID;
    }

    public String getSelectPaperID() {
        return selectPaperID;
    }

    public String getUserGoodsId() {
        return userGoodsId;
    }

    @Override
    public void setUserGoodsId(String userGoodsId) {
        this.userGoodsId = userGoodsId;
    }

    @Override
    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public static ExamProviderImp getExamProvider() {
        return instance;
    }

    public String getPaperId() {
        return paperId;
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void clear() {
        // Ids are reset to "" rather than null, the deadline and the time left to -1 (none).
        // dataFrom, showType, personPaperScoreId, paperUsed, seasonId and kpIds are left as they
        // are.
        canAnswer = false;
        showRightAnswerAndUserAnswer = false;
        timeLimit = 0;
        alreadyTime = 0;
        deadLine = -1L;
        residueTime = -1L;
        isReportShowAnalysis = false;
        showAnalysisButton = false;
        paperId = "";
        selectPaperID = "";
        userPlanId = "";
        userGoodsId = "";
        taskId = "";
        // The PaperBean instance itself is kept, so a reference obtained earlier from getPaperBean
        // still points to the object emptied here.
        paperBean.clear();
    }
}
