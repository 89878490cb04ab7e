/*
 * Carries a course's ids, name, chapter layout flag, last-heard lecture and chapter list; the
 * cache keeps the same object with the whole course as JSON in content, found by userId and
 * cwCourseId.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import java.util.List;

/**
 * A course's catalogue. Also the row of the catalogue cache (CourseBeanDB): one per user and
 * cwCourseId, the whole course as JSON in content.
 */
public class CourseBean {

    /**
     * The cache row's own id; CourseBeanDB.update matches on it, so an object to update must carry
     * the id of the stored row.
     */
    private long id;
    private String userId;
    private String cwCourseId;
    /**
     * The course as JSON, saved in the cache in place of the chapter list.
     */
    private String content;
    private String courseName;
    private String ccCourseId;
    /**
     * 1: the lectures are grouped in chapters; otherwise the first chapter holds them all.
     */
    private int isHaveChapter;
    /**
     * The lecture the user last heard in this course.
     */
    private String lastListenLectureId;
    /**
     * The parsed chapters; with isHaveChapter not 1 they are all in the first chapter.
     */
    private List<ChapterBean> chapterList;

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

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCcCourseId() {
        return ccCourseId;
    }

    public void setCcCourseId(String ccCourseId) {
        this.ccCourseId = ccCourseId;
    }

    public int getIsHaveChapter() {
        return isHaveChapter;
    }

    public void setIsHaveChapter(int isHaveChapter) {
        this.isHaveChapter = isHaveChapter;
    }

    public String getLastListenLectureId() {
        return lastListenLectureId;
    }

    public void setLastListenLectureId(String lastListenLectureId) {
        this.lastListenLectureId = lastListenLectureId;
    }

    public List<ChapterBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterBean> chapterList) {
        this.chapterList = chapterList;
    }
}
