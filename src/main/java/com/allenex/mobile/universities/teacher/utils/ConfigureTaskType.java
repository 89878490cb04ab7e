package com.allenex.mobile.universities.teacher.utils;

/**
 * The states the server gives a task or a class test, as text.
 */
public class ConfigureTaskType {
    /**
     * isPublish of a homework task.
     */
    public static final String TYPE_UNPUBLISHED = "0";
    public static final String TYPE_RELEASED = "1";
    /**
     * isStart of a published task: between its start and end time, before its start, after its end.
     */
    public static final String TYPE_NOT_START = "0";
    public static final String TYPE_ALREADY_START = "1";
    public static final String TYPE_FINISHED = "2";
    /**
     * status of a unit test that is given to the class.
     */
    public static final String TYPE_ACTIVATED = "1";

    private ConfigureTaskType() {
    }
}
