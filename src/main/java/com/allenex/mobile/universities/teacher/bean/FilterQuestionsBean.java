package com.allenex.mobile.universities.teacher.bean;

/**
 * Placeholder so that http/TeacherGoodsListApiService compiles; the homework issue writes its
 * members.
 */
public class FilterQuestionsBean {
}
