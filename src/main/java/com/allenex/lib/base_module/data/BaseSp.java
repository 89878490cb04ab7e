/*
 * Wraps a single SharedPreferences file, "base_sp", in one eager instance. Every getter and setter
 * reads or writes through the sp field. init must run first; before that sp is null and every call
 * throws NullPointerException. A missing string reads as "" and a missing boolean as false. Writes
 * use apply, so a later read sees them at once while the disk write finishes in the background.
 */
package com.allenex.lib.base_module.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.allenex.lib.base_module.utils.StringUtil;

/**
 * The stored login and the class the teacher last tapped, shared by every part of the app.
 */
public class BaseSp {

    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";
    private static final String LOGIN_NAME = "loginName";
    private static final String LOGIN_PIC = "loginPic";
    private static final String USER_NAME = "userName";
    private static final String SCHOOL_NAME = "schoolName";
    private static final String MUST_SUPPLY = "mustSupply";
    private static final String TEACHER_IN = "teacherIn";
    private static final String GOODS_ID = "goodsId";
    private static final String GOODS_NAME = "goodsName";
    private static final String CLASS_GOODS_ID = "classGoodsId";
    private static final String TEACHER_CC_PLAN_ID = "teacherCcPlanId";
    private static final String TEACHER_CLASS_CC_ID = "teacherClassCcId";
    private static final String USER_GOODS_ID = "userGoodsId";
    private static final String USER_PLAN_ID = "userPlanId";

    /**
     * Created when the class loads, but it holds no preferences until init assigns sp.
     */
    private static final BaseSp INSTANCE = new BaseSp();
    private SharedPreferences sp;

    private BaseSp() {
    }

    public static BaseSp getInstance() {
        return INSTANCE;
    }

    /**
     * The Application calls this before anything reads or writes.
     */
    public void init(Context context) {
        // The application context is used so that this long-lived singleton never holds on to an
        // Activity.
        sp = context.getApplicationContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A key that was never stored gives "", so callers test for emptiness rather than for
        // null.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Logged in while a login's user and token are stored.
     */
    public boolean isLogin() {
        // Both values must be non-empty; a stored user id with no token, or a token with no user
        // id, counts as logged out.
        return !StringUtil.isEmpty(getUserId()) && !StringUtil.isEmpty(getToken());
    }

    /**
     * Forgets the login; the user name typed last stays for the login form.
     */
    public void logout() {
        // Removes six keys. USER_NAME, TEACHER_IN and all the class keys (the goods ids, the goods
        // name, the cc plan id, the class cc id and the user plan id) survive a logout.
        sp.edit().remove(USER_ID).remove(TOKEN).remove(LOGIN_NAME).remove(LOGIN_PIC)
                .remove(SCHOOL_NAME).remove(MUST_SUPPLY).apply();
    }

    public String getUserId() {
        return get(USER_ID);
    }

    public void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getToken() {
        return get(TOKEN);
    }

    public void setToken(String token) {
        put(TOKEN, token);
    }

    public String getLoginName() {
        return get(LOGIN_NAME);
    }

    public void setLoginName(String loginName) {
        put(LOGIN_NAME, loginName);
    }

    public String getLoginPic() {
        return get(LOGIN_PIC);
    }

    public void setLoginPic(String loginPic) {
        put(LOGIN_PIC, loginPic);
    }

    public String getUserName() {
        return get(USER_NAME);
    }

    public void setUserName(String userName) {
        put(USER_NAME, userName);
    }

    public String getSchoolName() {
        return get(SCHOOL_NAME);
    }

    public void setSchoolName(String schoolName) {
        put(SCHOOL_NAME, schoolName);
    }

    public boolean isMustSupply() {
        // MUST_SUPPLY and TEACHER_IN hold booleans. Reading either with getString would throw
        // ClassCastException, so each key must always be read and written with the same type.
        return sp.getBoolean(MUST_SUPPLY, false);
    }

    public void setMustSupply(boolean mustSupply) {
        sp.edit().putBoolean(MUST_SUPPLY, mustSupply).apply();
    }

    public boolean isTeacherIn() {
        return sp.getBoolean(TEACHER_IN, false);
    }

    public void setIsTeacherIn(boolean teacherIn) {
        sp.edit().putBoolean(TEACHER_IN, teacherIn).apply();
    }

    public String getGoodsId() {
        return get(GOODS_ID);
    }

    public void setGoodsId(String goodsId) {
        put(GOODS_ID, goodsId);
    }

    /**
     * The tapped class is a goods-mode class.
     */
    public boolean isGoodsId() {
        // Nothing here clears the cc plan id when a goods id is set. For example, after
        // setGoodsId("12") and then setTeacherCcPlanId("7"), both isGoodsId and isTeacherCcPlan
        // return true.
        return !StringUtil.isEmpty(getGoodsId());
    }

    public String getGoodsName() {
        return get(GOODS_NAME);
    }

    public void setGoodsName(String goodsName) {
        put(GOODS_NAME, goodsName);
    }

    public String getClassGoodsId() {
        return get(CLASS_GOODS_ID);
    }

    public void setClassGoodsId(String classGoodsId) {
        put(CLASS_GOODS_ID, classGoodsId);
    }

    public String getTeacherCcPlanId() {
        return get(TEACHER_CC_PLAN_ID);
    }

    public void setTeacherCcPlanId(String teacherCcPlanId) {
        put(TEACHER_CC_PLAN_ID, teacherCcPlanId);
    }

    /**
     * The tapped class is a cc-plan class: its tap stored a cc plan id.
     */
    public boolean isTeacherCcPlan() {
        // True for any non-empty value, independent of isGoodsId.
        return !StringUtil.isEmpty(getTeacherCcPlanId());
    }

    public String getTeacherClassCcId() {
        return get(TEACHER_CLASS_CC_ID);
    }

    public void setTeacherClassCcId(String teacherClassCcId) {
        put(TEACHER_CLASS_CC_ID, teacherClassCcId);
    }

    /**
     * This class has no setter for this key or for USER_PLAN_ID, so the getter returns "" unless
     * the file already holds the key.
     */
    public String getUserGoodsId() {
        return get(USER_GOODS_ID);
    }

    public String getUserPlanId() {
        return get(USER_PLAN_ID);
    }
}
