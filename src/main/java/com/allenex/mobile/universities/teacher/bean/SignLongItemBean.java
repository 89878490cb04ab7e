/*
 * Plain holder of one roll-call entry: the log id, the student's name and number, the status and
 * the sign time.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A student's sign log in a roll call: status "0" absent, "1" present, "2" late, "3" on leave.
 */
public class SignLongItemBean {
    private String signLogId;
    private String realName;
    private String studentNum;
    /**
     * A string code, so compare it with equals against "0" to "3" rather than as a number.
     */
    private String signStatus;
    private String signTime;

    public String getSignLogId() {
        return signLogId;
    }

    public void setSignLogId(String signLogId) {
        this.signLogId = signLogId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
