/*
 * Plain data holder with getters and setters; ConfigureTaskPresenter parses a list of these from
 * the taskList field of its reply. Every field is a String, including the counts, flags and rates,
 * so each keeps the reply's text form.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A homework task of a class: unpublished (isPublish "0", see ConfigureTaskType) with its creation
 * time, or published with its times, whether it has started, how many submitted ("3/40") and the
 * right rate ("85.5%").
 */
public class ConfigureTaskBean {
    private String taskId;
    private String taskName;
    /**
     * A String here, unlike the int totalCount of ChapterPracticeBean and UnitTestingBean.
     */
    private String totalCount;
    /**
     * A text flag, so a check must compare strings with equals rather than numbers.
     */
    private String isPublish;
    private String isStart;
    private String createTime;
    private String startTime;
    private String endTime;
    private String paperId;
    private String paperUsed;
    private String courseId;
    private String formMode;
    /**
     * Holds two counts in one text, as in "3/40", so either count has to be split out before use.
     */
    private String submitNumber;
    /**
     * Text with a trailing percent sign; remove the sign before reading it as a number.
     */
    private String correctRate;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getIsStart() {
        return isStart;
    }

    public void setIsStart(String isStart) {
        this.isStart = isStart;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperUsed() {
        return paperUsed;
    }

    public void setPaperUsed(String paperUsed) {
        this.paperUsed = paperUsed;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getFormMode() {
        return formMode;
    }

    public void setFormMode(String formMode) {
        this.formMode = formMode;
    }

    public String getSubmitNumber() {
        return submitNumber;
    }

    public void setSubmitNumber(String submitNumber) {
        this.submitNumber = submitNumber;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }
}
