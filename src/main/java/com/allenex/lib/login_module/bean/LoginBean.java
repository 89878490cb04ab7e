/*
 * Carries the data of a login response as plain fields with getters and setters and no logic of
 * its own. LoginPresenter copies several of these fields into BaseSp, and LoginActivity reads
 * isInfd to choose where to go next.
 */
package com.allenex.lib.login_module.bean;

/**
 * desc : 登录内容 bean $
 */
public class LoginBean {

    private int isDrag;
    private String teacherPic;
    /**
     * LoginActivity treats only 0 as needing the user info screen, and only when the must-supply
     * flag is on.
     */
    private int isInfd;
    private String name;
    private int isPop;
    /**
     * Stored by LoginPresenter as the session token through BaseSp.setToken.
     */
    private String mobileAccessToken;
    /**
     * Treated as a flag by LoginPresenter: 1 means on, and any other value means off.
     */
    private int isMustSupply;
    private String partnerName;
    private int partnerId;
    private Object popTime;
    /**
     * Declared as Object, unlike teacherPic, so LoginPresenter casts it to String before storing
     * it.
     */
    private Object studentPic;
    /**
     * Kept as an int here; LoginPresenter turns it into a String before saving.
     */
    private int userId;
    private int popType;

    public String getTeacherPic() {
        return teacherPic;
    }

    public void setTeacherPic(String teacherPic) {
        this.teacherPic = teacherPic;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getStudentPic() {
        return studentPic;
    }

    public void setStudentPic(Object studentPic) {
        this.studentPic = studentPic;
    }

    public int getIsInfd() {
        return isInfd;
    }

    public void setIsInfd(int isInfd) {
        this.isInfd = isInfd;
    }

    public int getIsPop() {
        return isPop;
    }

    public void setIsPop(int isPop) {
        this.isPop = isPop;
    }

    public String getMobileAccessToken() {
        return mobileAccessToken;
    }

    public void setMobileAccessToken(String mobileAccessToken) {
        this.mobileAccessToken = mobileAccessToken;
    }

    public int getIsMustSupply() {
        return isMustSupply;
    }

    public void setIsMustSupply(int isMustSupply) {
        this.isMustSupply = isMustSupply;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public Object getPopTime() {
        return popTime;
    }

    public void setPopTime(Object popTime) {
        this.popTime = popTime;
    }

    public int getIsDrag() {
        return isDrag;
    }

    public void setIsDrag(int isDrag) {
        this.isDrag = isDrag;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }
}
