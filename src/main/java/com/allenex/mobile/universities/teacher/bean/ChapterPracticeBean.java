/*
 * Holds one paper's id, its paperUsed value, its name and its totalCount as plain properties, with
 * getters and setters and no logic.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A paper of the class's chapter practice or simulated exams.
 */
public class ChapterPracticeBean {
    private String paperId;
    private String paperUsed;
    private String paperName;
    /**
     * An int here, whereas ConfigureTaskBean keeps its totalCount as a String.
     */
    private int totalCount;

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

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
