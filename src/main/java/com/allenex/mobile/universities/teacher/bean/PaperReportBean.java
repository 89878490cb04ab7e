package com.allenex.mobile.universities.teacher.bean;

/**
 * Placeholder so that http/TeacherGoodsListApiService compiles; the report issue writes its
 * members.
 */
public class PaperReportBean {
}
