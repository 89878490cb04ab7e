/*
 * One row of the local study log: who watched which lecture of which course, where the watching
 * began and stands, and when the row was last saved. Upload state lives in status, and
 * LectureUploadBean carries a list of these to the server.
 */
package com.allenex.lib.wycplayer_module.player.bean;

/**
 * The local log of one user's watching of one lecture (a row of LectureStudyLogDB), sent to the
 * server by the upload.
 */
public class LectureStudyLog {

    /**
     * The row id in the local database.
     */
    private long id;
    private String userId;
    private String courseId;
    private String lectureId;
    /**
     * Seconds into the lecture where the watching began and where it stands.
     */
    private String dateBeginTimeStr;
    private String dateEndTimeStr;
    /**
     * Also a string and passed on as the server expects it.
     */
    private String minutesTime;
    /**
     * When the log was last saved (ms).
     */
    private long currentTime;
    /**
     * Plain strings passed on with the upload.
     */
    private String coursewareType;
    private String source;
    private String accomplished;
    /**
     * 1: a cc plan course, 2: a goods course.
     */
    private String type;
    /**
     * 0: not uploaded yet, 1: uploaded.
     */
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getDateBeginTimeStr() {
        return dateBeginTimeStr;
    }

    public void setDateBeginTimeStr(String dateBeginTimeStr) {
        this.dateBeginTimeStr = dateBeginTimeStr;
    }

    public String getDateEndTimeStr() {
        return dateEndTimeStr;
    }

    public void setDateEndTimeStr(String dateEndTimeStr) {
        this.dateEndTimeStr = dateEndTimeStr;
    }

    public String getMinutesTime() {
        return minutesTime;
    }

    public void setMinutesTime(String minutesTime) {
        this.minutesTime = minutesTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getCoursewareType() {
        return coursewareType;
    }

    public void setCoursewareType(String coursewareType) {
        this.coursewareType = coursewareType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAccomplished() {
        return accomplished;
    }

    public void setAccomplished(String accomplished) {
        this.accomplished = accomplished;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
