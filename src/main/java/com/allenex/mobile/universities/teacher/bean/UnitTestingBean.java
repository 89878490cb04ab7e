/*
 * Plain holder of one unit test: the paper, its name, status, end time, exam time, totalCount and
 * the class's results, with getters and setters only.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A unit test given to the class, with how the class did: submitNumber "submitted/students",
 * correctRate e.g. "67%".
 */
public class UnitTestingBean {
    private String paperId;
    private String paperUsed;
    private String teacherPaperName;
    private String status;
    private String endTime;
    private int examTime;
    private int totalCount;
    /**
     * Two counts in one string, as in "28/40"; split it on the slash to get either count.
     */
    private String submitNumber;
    /**
     * Percent text, not a number.
     */
    private String correctRate;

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

    public String getTeacherPaperName() {
        return teacherPaperName;
    }

    public void setTeacherPaperName(String teacherPaperName) {
        this.teacherPaperName = teacherPaperName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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
