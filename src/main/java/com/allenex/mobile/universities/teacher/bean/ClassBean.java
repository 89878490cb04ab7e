/*
 * Plain holder of a class's id and name; the class-list entries of TeacherGoodsListBean reuse it
 * by subclassing.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A class: its id and name.
 */
public class ClassBean {
    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
