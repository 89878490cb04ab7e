package com.allenex.mobile.universities.teacher.utils;

/**
 * States of a homework task (isPublish, then isStart once published) and of a unit test (status).
 */
public final class ConfigureTaskType {
    public static final String TYPE_UNPUBLISHED = "0";
    public static final String TYPE_RELEASED = "1";

    public static final String TYPE_NOT_START = "0";
    public static final String TYPE_ALREADY_START = "1";
    public static final String TYPE_FINISHED = "2";

    /**
     * A unit test the teacher has opened to the class.
     */
    public static final String TYPE_ACTIVATED = "1";

    private ConfigureTaskType() {
    }
}
