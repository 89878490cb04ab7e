package com.allenex.mobile.universities.teacher.utils;

/**
 * The rows of the status dialog of a sign result, in their order.
 */
public final class SignLongUtils {
    public static final int TYPE_LEAVE = 0;
    public static final int TYPE_ATTENDANCE = 1;
    public static final int TYPE_LATE = 2;
    public static final int TYPE_ABSENTEEISM = 3;

    private SignLongUtils() {
    }
}
