/*
 * Plain holder of one student's name, time spent and right rate.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A student of the class in the completion lists; spentTime in minutes.
 */
public class CompleteSituationBean {
    private String realName;
    private int spentTime;
    /**
     * Stored as text, unlike the int spentTime, so any arithmetic on the rate needs parsing first.
     */
    private String correctRate;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSpentTime() {
        return spentTime;
    }

    public void setSpentTime(int spentTime) {
        this.spentTime = spentTime;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }
}
