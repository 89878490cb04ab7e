package com.allenex.lib.exam_module.utils;

/**
 * Where an answer sheet stands (AnswerSheetLayout.bindView).
 */
public class Utils {
    /**
     * In the exam: the question on screen is marked.
     */
    public static final int TYPE_ANSWER_SHEET = 1;
    /**
     * In the answer report: nothing is marked current.
     */
    public static final int TYPE_ANSWER_REPORT = 2;

    private Utils() {
    }
}
