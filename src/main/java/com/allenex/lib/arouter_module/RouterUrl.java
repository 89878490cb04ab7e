/*
 * Collects the ARouter paths of the app's screens as string constants, so callers navigate by
 * constant and each target must register under the same value. ARouter takes the first path
 * segment as the group and loads that group's route table on first use, so the segment decides
 * which table holds the entry. Student screens come first, then teacher screens after the divider.
 */
package com.allenex.lib.arouter_module;

/**
 * Interface fields are implicitly public static final, so these compile-time constants are inlined
 * into callers, and changing one needs those callers recompiled.
 */
public interface RouterUrl {
    /**
     * 主页面
     */
    String URL_MAIN_ACTIVITY = "/main/main_activity";//主页
    // 主页列表界面及记录列表界面
    String URL_LIST_HOME_COURSE_FRAGMENT = "/list/home_course_fragment";// 主页课程列表界面
    /**
     * The home screens share the list group with the record lists below, so they load from one
     * table.
     */
    String URL_LIST_HOME_TASK_FRAGMENT = "/list/home_task_fragment";//主页作业列表界面
    String URL_LIST_HOME_MINE = "/list/home_mine_fragment";// 主页个人界面
    String URL_LIST_COLLECT_RECORD = "/list/collect_record_activity";// 个人收藏记录 列表界面
    String URL_LIST_WRONG_RECORD = "/list/wrong_record_activity";// 错题记录 列表界面
    String URL_LIST_COURSE_RECORD = "/list/course_record_activity";// 课程预览 列表界面
    /**
     * One statement declares two constants; the comment after the comma belongs to the stay-tuned
     * path and the one at the end to the practice record path.
     */
    String URL_LIST_STAY_TUNED = "/list/stay_tuned_activity", //敬请期待
            URL_LIST_PRACTICE_RECORD = "/list/practice_record_activity";// 练习记录 列表界面

    /**
     * 登录页面
     */
    String URL_LOGIN = "/login/login_activity";//登录界面

    /*
     * 播放界面
     */
    String URL_PLAYER_ACTIVITY = "/player/player_activity";// 播放界面

    /*
     * 考试、考试解析、考试记录、考试报告
     */
    String URL_EXAM = "/exam/exam_activity";// 考试界面
    /**
     * The exam screens share the exam group with EXAM_PROVIDER in Providers, so one group table
     * resolves both.
     */
    String URL_EXAM_ANALYSIS = "/exam/exam_analysis_activity";// 考试解析界面
    String URL_EXAM_RECORD = "/exam/exam_record_activity";// 考试记录界面
    String URL_EXAM_REPORT = "/exam/exam_report_activity";// 考试报告界面
    /*
     * 下载逻辑，我的下载 列表界面
     */
    String URL_DOWNLOAD_LIST = "/download/download_list_activity";// 下载列表界面
    /**
     * These download screens sit in the download group, the same one DOWNLOAD_PROVIDER uses.
     */
    String URL_COURSE_DOWNLOAD_LIST = "/download/course_download_ing_activity";// 课程下的讲 列表界面
    String URL_MY_DOWNLOAD_LIST = "/download/my_download_list_activity";// 下载列表的选择界面
    /*
     * 意见反馈
     */
    String URL_FEEDBACK = "/feedback/feedback_activity";// 意见反馈界面
    /*
     * 签到(学生、老师)
     */
    String URL_SIGN_STUDENT_SIGN = "/sign/student_sign_activity";// 学生签到界面
    /**
     * Teacher sign screens stay in the sign group with the student one.
     */
    String URL_SIGN_TEACHER_SIGN = "/sign/teacher_sign_activity";// 老师签到列表界面
    String URL_SIGN_TEACHER_START_SIGN = "/sign/teacher_start_sign_activity";// 老师开启签到界面
    /**
     * Unlike its neighbours this path is in the teacher group, so it loads with the teacher
     * screens rather than the sign ones.
     */
    String URL_SIGN_TEACHER_SIGN_HISTORY = "/teacher/teacher_sign_history_activity";
    /*
     * 学员关于我们
     */
    String URL_STUDENT_ABOUT_US = "/aboutUs/student_aboutUs_activity";// 关于我们界面
    /*
     *手机号修改
     */
    String URL_PHONE_MODIFICATION = "/phoneModification/phoneModification_activity";// 手机号修改界面
    /*
     * 常见问题
     */
    String URL_COMMON_PROBLEM = "/commonProblem/commonProblem_activity";// 常见问题界面
    /*
     *完成情况
     *
     */
    String URL_COMPLETE_SITUATION = "/teacher/complete_situation_activity";// 完成情况
    /*
     * 个人信息
     */
    String URL_PERSONAL = "/personal/personal_activity";// 个人信息界面

    /*--------------------------教师端所有界面------------------------------*/
    String URL_TEACHER_TEACHER_MINE = "/teacher/teacher_goods_mine_fragment";// 老师个人中心

    // 课程列表
    String URL_TEACHER_TEACHER_GOODS_LIST = "/teacher/teacher_goods_list_fragment";// 老师课程列表
    String URL_TEACHER_COURSE_LIST = "/teacher/course_list_activity";// 课程详情

    //班级作业配置
    String URL_TEACHER_CLASS_CONFIG_TASK = "/teacher/class_config_task_activity";
    //作业配置
    String URL_TEACHER_CONFIG_TASK = "/teacher/config_task_activity";


    // 试卷信息
    String URL_TEACHER_PAPER_INFO = "/teacher/paper_info_activity";// 试卷信息
    // 试题报告
    String URL_TEACHER_PAPER_REPORT = "/teacher/paper_report_activity";// 试卷报告
    // 单个试题报告
    String URL_TEACHER_PAPER_SINGLE_QUESTION_REPORT = "/teacher/paper_report_single_question_activity";// 单个试题报告
    // 过滤试题
    String URL_TEACHER_FILTER_QUESTION = "/teacher/teacher_filter_question_activity";// 过滤试题列表
    /**
     * Has no activity suffix, unlike its neighbours; routing matches the full string, so callers
     * must use it exactly as written.
     */
    String URL_TEACHER_CHECK_QUESTION = "/teacher/teacher_check_question";// 主观题批改界面

    //数据源选择
    String URL_TEACHER_CHOOSE_SOURCE = "/teacherbase/teacher_choose_source";// 选择数据源界面
    //教师发布作业 - 选择题源
    String URL_TEACHER_DATA_SOURCE = "/teacherbase/teacher_data_source";// 选择数据源界面
    //教师发布作业
    String URL_TEACHER_RELEASE_WORK = "/teacherbase/teacher_release_work";// 试题发布作业
    //测试界面
    String URL_TEST = "/teacher/test_activity";

    //老师关于我们界面
    String URL_TEACHER_ABOUT_US = "/aboutUs/teacher_aboutUs_activity";// 老师关于我们界面
    /**
     * These screens use the mine group while USER_INFO_PROVIDER sits in the user group, so they
     * load from different group tables.
     */
    String URL_USER_INFO = "/mine/userinfo_activity";// 用户信息界面
    String URL_USER_INFO_EDIT = "/mine/userinfo_edit_activity";// 用户信息编辑界面
    String URL_USER_INFO_SHOW = "/mine/userinfo_show_activity";// 用户信息展示界面
}
