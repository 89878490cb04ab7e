/*
 * Holds the publish form's starting data: a task name, two lists of ShowModeListBean options and
 * the classes the task may be sent to. Both option lists use ShowModeListBean, so each can be
 * handed straight to a picker, which shows an option's name.
 */
package com.allenex.lib.teacherbase_module.bean;

import java.util.List;

/**
 * The publish form's data: the task's name, the options of the two rules and the classes it can
 * go to.
 */
public class ReleaseWorkBean {
    private String taskName;
    /**
     * Options for when answers are shown; the chosen entry's type is its code, its name is what
     * the picker shows.
     */
    private List<ShowModeListBean> showAnswerWayList;
    private List<ShowModeListBean> showModeList;
    private List<ClassListBean> classList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public List<ShowModeListBean> getShowAnswerWayList() {
        return showAnswerWayList;
    }

    public void setShowAnswerWayList(List<ShowModeListBean> showAnswerWayList) {
        this.showAnswerWayList = showAnswerWayList;
    }

    public List<ShowModeListBean> getShowModeList() {
        return showModeList;
    }

    public void setShowModeList(List<ShowModeListBean> showModeList) {
        this.showModeList = showModeList;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    /**
     * A class the task may be published to: classId identifies it and className is the text for
     * it.
     */
    public static class ClassListBean {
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
}
