package com.allenex.lib.question_base.bean;

/**
 * Placeholder so that http/TeacherGoodsListApiService compiles; the exam/report issues write its
 * members.
 */
public class QuestionBean {
}
