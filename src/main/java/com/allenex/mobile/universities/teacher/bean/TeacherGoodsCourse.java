package com.allenex.mobile.universities.teacher.bean;

/**
 * One course of a goods, as the course menu lists it.
 */
public class TeacherGoodsCourse {

    private String cwCourseId;
    private String courseName;

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
