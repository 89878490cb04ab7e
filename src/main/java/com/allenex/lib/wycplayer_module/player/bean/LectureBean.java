/*
 * A lecture row of the catalogue's second level, with its names, ids, times and flags plus its
 * place in the catalogue; its item type 1 sets it apart from chapter rows of type 0 in the same
 * multi-item list.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One lecture of a chapter (the catalogue's second level). Times are in seconds, as the server
 * sends them.
 */
public class LectureBean implements MultiItemEntity {

    private String lectureId;
    private String lectureName;
    /**
     * Seconds, like the other times of this class.
     */
    private long lectureListenTime;
    private long uploadTime;
    private long totalTime;
    /**
     * An int flag passed on as the server sends it.
     */
    private int isKey;
    private int isSelf;
    /**
     * Ids of the course and chapter this lecture belongs to.
     */
    private String cwCourseId;
    private String chapterId;
    /**
     * Its index in its chapter and its chapter's index, set by the catalogue.
     */
    private int position;
    private int mainPosition;
    /**
     * A plain int kept with the lecture; nothing in this class reads it.
     */
    private int type;

    /**
     * Must differ from ChapterBean's type 0 so the adapter draws this row as a lecture.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    /**
     * Seconds, as the server sends them; converting to another unit is left to the caller.
     */
    public long getLectureListenTime() {
        return lectureListenTime;
    }

    public void setLectureListenTime(long lectureListenTime) {
        this.lectureListenTime = lectureListenTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getIsKey() {
        return isKey;
    }

    public void setIsKey(int isKey) {
        this.isKey = isKey;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMainPosition() {
        return mainPosition;
    }

    public void setMainPosition(int mainPosition) {
        this.mainPosition = mainPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
