package com.allenex.lib.teacherbase_module.utils;

/**
 * The question types of the per-type count dialog and the count its totals start from (and its
 * minus buttons stop at).
 */
public class BottomDialogUtils {
    public static final int COUNT = 0;
    public static final String TYPE_SINGLE_CHOICE = "1001";
    public static final String TYPE_MULTIPLE_CHOICE = "1002";
    public static final String TYPE_JUDGE_QUESTIONS = "1003";
    public static final String TYPE_INDEFINITE_CHOICE = "1006";

    private BottomDialogUtils() {
    }
}
