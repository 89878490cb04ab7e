package com.allenex.mobile.universities.teacher.bean;

/**
 * A past roll call: teacherSignId (goods mode) or ccCourseSignId (cc plan mode), its name with
 * its count, and its time.
 */
public class TeacherSignHistoryItemBean {
    private String teacherSignId;
    private String ccCourseSignId;
    private String signName;
    private String signTime;

    public String getTeacherSignId() {
        return teacherSignId;
    }

    public void setTeacherSignId(String teacherSignId) {
        this.teacherSignId = teacherSignId;
    }

    public String getCcCourseSignId() {
        return ccCourseSignId;
    }

    public void setCcCourseSignId(String ccCourseSignId) {
        this.ccCourseSignId = ccCourseSignId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
