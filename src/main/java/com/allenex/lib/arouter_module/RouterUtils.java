/*
 * Opens app screens through ARouter. Each static method builds a Postcard for a fixed path string,
 * attaches extras and calls navigation. The exam methods first write their settings onto the
 * application's shared exam provider, because the exam screen gets only a title and a few flags as
 * extras. Those provider writes must therefore finish before navigation runs. Several methods also
 * read stored ids from BaseSp when they are called. The class holds no state of its own.
 */
package com.allenex.lib.arouter_module;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * ARouter 路由界面工具文件
 */
public class RouterUtils {
    /**
     * The private constructor keeps this a holder of static helpers. Every method works only from
     * its arguments, BaseSp and the application's exam provider.
     */
    private RouterUtils() {
        //禁止在外部创建实例
    }

    /**
     * 跳转学生端登录
     */
    public static void goStudentLoginActivity(final Activity activity) {
        // Student and teacher login open the same route. The int extra "type" is the only
        // difference: 1 here and 2 in goTeacherLoginActivity(Activity).
        ARouter.getInstance().build("/login/login_activity").withInt("type", 1)
                .navigation(activity, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        // onArrival runs only after the login screen has been started, so the
                        // caller is finished only when navigation succeeds. If the route is lost
                        // or interrupted, the calling activity stays open.
                        activity.finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
    }

    /**
     * 跳转教师端登录
     */
    public static void goTeacherLoginActivity(final Activity activity) {
        // This is the same route and callback as student login, with type 2, so a successful
        // arrival also finishes the passed activity.
        ARouter.getInstance().build("/login/login_activity").withInt("type", 2)
                .navigation(activity, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        activity.finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
    }


    /**
     * With no Activity or callback, ARouter starts the screen from its own context. Unlike the
     * overload above, the current screen is left open.
     */
    public static void goTeacherLoginActivity() {
        ARouter.getInstance().build("/login/login_activity").withInt("type", 2).navigation();
    }

    /**
     * 跳转首页
     */
    public static void intentMainActivity() {
        ARouter.getInstance().build("/main/main_activity").navigation();
    }

    /**
     * 跳转关于我们页面
     */
    public static void goStudentAboutUsActivity() {
        ARouter.getInstance().build("/aboutUs/student_aboutUs_activity").navigation();
    }

    public static void goTeacherAboutUsActivity() {
        ARouter.getInstance().build("/aboutUs/teacher_aboutUs_activity").navigation();
    }

    /**
     * 跳转個人信息修改页面
     */
    public static void goUserInfoActivity(boolean isFromLogin) {
        ARouter.getInstance().build("/mine/userinfo_activity").withBoolean("isFromLogin", isFromLogin).navigation();
    }

    /**
     * 跳转個人信息查看页面
     */
    public static void goUserInfoShowActivity() {
        ARouter.getInstance().build("/mine/userinfo_show_activity").navigation();
    }

    /**
     * 个人信息编辑页面
     *
     * @param type   编辑类型
     * @param data
     * @param hint
     */
    public static void goUserInfoEditActivity(Activity activity, int type, String data, String hint, int length) {
        // navigation(activity, 1) starts the editor for a result with request code 1. Any result
        // it sets comes back to the given activity's onActivityResult, so the caller must match on
        // 1.
        ARouter.getInstance().build("/mine/userinfo_edit_activity")
                .withInt("type", type)
                .withInt("length", length)
                .withString("data", data)
                .withString("hint", hint)
                .navigation(activity, 1);
    }

    /**
     * 供用常规正课课程播放界面
     *
     * @param goodsId       该课程所属的商品ID
     * @param cwCourseId    所选择的课程ID
     * @param saveLectrueId 所选择的讲义ID
     */
    public static void goPlayerActivity(String goodsId, String goodsName, String cwCourseId, String saveLectrueId) {
        // This overload and the next share a route and the "lectureId" key. Java picks between
        // them by the fourth parameter's type, so a String there always lands here. Note that
        // saveLectrueId is sent under the name "lectureId".
        ARouter.getInstance().build("/player/player_activity")
                .withString("goodsId", goodsId)
                .withString("goodsName", goodsName)
                .withString("cwCourseId", cwCourseId)
                .withString("lectureId", saveLectrueId)
                .navigation();
    }

    /**
     * 供用常规正课课程播放界面 - 备用接口
     *
     * @param cwCourseId     所选择的课程ID
     * @param ccPlanName     课程名称
     * @param saveLectrueId  所选择的讲义ID
     * @param isNewType      是否新类型
     */
    public static void goPlayerActivity(String cwCourseId, String ccPlanName, String saveLectrueId, boolean isNewType) {
        // This overload sends ccPlanName and isNewType instead of goodsId and goodsName; the
        // cwCourseId and lectureId keys match the overload above.
        ARouter.getInstance().build("/player/player_activity")
                .withString("cwCourseId", cwCourseId)
                .withString("ccPlanName", ccPlanName)
                .withString("lectureId", saveLectrueId)
                .withBoolean("isNewType", isNewType)
                .navigation();
    }

    /**
     * 跳转学生端随堂签到
     */
    public static void goStudentSignActivity(Activity context, int code, String goodsId, String teacherSignId, long time, String type) {
        // time goes out under the key "seconds" and type under "key", so the sign screen reads
        // them by those names. Any result returns to context with request code code.
        ARouter.getInstance()
                .build("/sign/student_sign_activity")
                .withLong("seconds", time)
                .withString("key", type)
                .withString("goodsId", goodsId)
                .withString("teacherSignId", teacherSignId)
                .navigation(context, code);
    }

    /**
     * 跳转学生端随堂签到 - 备用接口
     *
     * @param context
     * @param code
     * @param ccPlanId 计划Id
     * @param ccCourseSign 签到Id
     * @param time
     * @param type
     */
    public static void goStudentCcPlanSignActivity(Activity context, int code, String ccPlanId, String ccCourseSign, long time, String type) {
        // This opens the same screen as goStudentSignActivity but swaps goodsId and teacherSignId
        // for ccPlanId and ccCourseSignId. The ccCourseSign parameter is sent as "ccCourseSignId".
        ARouter.getInstance()
                .build("/sign/student_sign_activity")
                .withLong("seconds", time)
                .withString("key", type)
                .withString("ccPlanId", ccPlanId)
                .withString("ccCourseSignId", ccCourseSign)
                .navigation(context, code);
    }

    /**
     * 课程记录
     */
    public static void goCourseRecordActivity() {
        // The course, practice and collection records, and goWrongRecordActivity(String), all open
        // one list route and are told apart only by the "title" extra.
        ARouter.getInstance()
                .build("/list/stay_tuned_activity")
                .withString("title", "课程记录")
                .navigation();
    }

    /**
     * 练习记录
     */
    public static void goPracticeRecordActivity() {
        ARouter.getInstance()
                .build("/list/stay_tuned_activity")
                .withString("title", "练习记录")
                .navigation();
    }

    /**
     * This overloads goWrongRecordActivity(String, String), which opens the exam screen instead. A
     * single String argument selects this list route.
     */
    public static void goWrongRecordActivity(String title) {
        ARouter.getInstance()
                .build("/list/stay_tuned_activity")
                .withString("title", title)
                .navigation();
    }

    public static void goCollectRecordActivity() {
        ARouter.getInstance()
                .build("/list/stay_tuned_activity")
                .withString("title", "收藏记录")
                .navigation();
    }

    /**
     * 答案解析详情页面(报告)
     *
     * @param title
     * @param personPaperScoreId
     * @param paperUsed
     * @param isShowBottom
     * @param showType           考试类型，为空时使用 "1"
     */
    public static void goAnswerReport(String title, String personPaperScoreId, String paperUsed, boolean isShowBottom, String showType) {
        // The provider may be null here; every write is guarded, so with no provider only the
        // navigation happens. An empty showType is stored as "1": "" sets "1", while "2" sets "2".
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        if (StringUtil.isEmpty(showType)) {
            if (examProvider != null) {
                examProvider.setShowType("1");
            }
        } else {
            if (examProvider != null) {
                examProvider.setShowType(showType);
            }
        }
        if (examProvider != null) {
            // personPaperScoreId ends up in two places, on the provider and as a Postcard extra
            // below.
            examProvider.setPersonPaperScoreId(personPaperScoreId);
        }
        ARouter.getInstance()
                .build("/exam/exam_report_activity")
                .withString("title", title)
                .withString("personPaperScoreId", personPaperScoreId)
                .withString("paperUsed", paperUsed)
                .withBoolean("isShowBottom", isShowBottom)
                .navigation();
    }

    /**
     * This makes the same guarded provider writes as goAnswerReport, but navigation(activity,
     * code) starts the report for a result, which is delivered to activity under request code
     * code.
     */
    public static void goAnswerReportForResult(String title, String personPaperScoreId, String paperUsed, boolean isShowBottom, String showType, Activity activity, int code) {
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        if (StringUtil.isEmpty(showType)) {
            if (examProvider != null) {
                examProvider.setShowType("1");
            }
        } else {
            if (examProvider != null) {
                examProvider.setShowType(showType);
            }
        }
        if (examProvider != null) {
            examProvider.setPersonPaperScoreId(personPaperScoreId);
        }
        ARouter.getInstance()
                .build("/exam/exam_report_activity")
                .withString("title", title)
                .withString("personPaperScoreId", personPaperScoreId)
                .withString("paperUsed", paperUsed)
                .withBoolean("isShowBottom", isShowBottom)
                .navigation(activity, code);
    }

    /**
     * @param title
     * @param paperId
     * @param taskId
     * @param paperUsed
     * @param showType            考试类型
     * @param timeLimit
     * @param deadLine
     * @param isQuestionAnalysis
     * @param isReportShowAnalysis 是否报告页显示解析
     */
    public static void goExamActivity(String title, String paperId, String taskId, String paperUsed, String showType, long timeLimit, long deadLine, boolean isQuestionAnalysis, boolean isReportShowAnalysis) {
        // clear() runs before every setter, so whatever it resets cannot undo the values written
        // below.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        examProvider.clear();
        // The user goods and plan ids come from BaseSp at call time, not from the arguments, so
        // they reflect whatever was last saved there.
        examProvider.setUserGoodsId(BaseSp.getInstance().getUserGoodsId());
        examProvider.setUserPlanId(BaseSp.getInstance().getUserPlanId());
        examProvider.setPaperId(paperId);
        examProvider.setPaperUsed(paperUsed);
        examProvider.setShowType(showType);
        examProvider.setTimeLimit(timeLimit);
        examProvider.setDeadLine(deadLine);
        examProvider.setTaskId(taskId);
        // This entry opens a paper for answering, with canAnswer true and the source GET_PAPER.
        // The record, collection and error entries below turn answering off and use another source
        // constant.
        examProvider.setCanAnswer(true);
        examProvider.setShowRightAnswerAndUserAnswer(true);
        examProvider.setQuestionShowAnalysisButton(isQuestionAnalysis);
        examProvider.setReportShowAnalysis(isReportShowAnalysis);
        examProvider.setDataFrom(Providers.IExamProvider.GET_PAPER);
        // Only the title travels as an extra; everything else the exam screen uses sits on the
        // shared provider. Every setter above must therefore run before navigation.
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", title)
                .navigation();
    }

    /**
     * 考试练习跳转考试
     */
    public static void goExerciseExam(String title, String paperId, String paperUsed) {
        // Exercise exams fix the remaining settings: empty task id, show type "1", time limit 0,
        // deadline -1, no analysis button on questions, and analysis shown on the report.
        goExamActivity(title, paperId, "", paperUsed, "1", 0, -1, false, true);

    }

    /**
     * 课后作业和测试跳转考试
     */
    public static void goHomeAndTestExam(String title, String paperId, String taskId, String paperUsed,String timeLimit,String deadLine,String showTypeText,String questionShowAnalysisText,String reportShowAnalysisText) {
        //showType 为空时默认 "1"
        String showType = StringUtil.isEmpty(showTypeText) ? "1" : showTypeText;
        //考试分钟数
        long timeLimitInt = 0;
        // The time limit is converted from minutes to seconds: "45" becomes 45 * 60 = 2700. An
        // empty value, or one that parseLong rejects such as "abc", leaves 0.
        if (!StringUtil.isEmpty(timeLimit)) {
            try {
                timeLimitInt = Long.parseLong(timeLimit);
                //转化为秒
                timeLimitInt = timeLimitInt * 60;
            } catch (NumberFormatException e) {
                timeLimitInt = 0;
            }
        }
        //为1时题目显示解析，报告页为3时显示解析
        String rightAnswerAndUserAnswer = StringUtil.isEmpty(questionShowAnalysisText) ? "" : questionShowAnalysisText;
        // Null texts become "" so the equals calls cannot throw. Only the exact strings "1" and
        // "3" turn the flags on, so "01" or " 1" leaves the question flag false.
        String reportAnswer = StringUtil.isEmpty(reportShowAnalysisText) ? "" : reportShowAnalysisText;
        boolean isQuestionShowAnalysis = rightAnswerAndUserAnswer.equals("1");
        boolean isReportShowAnalysis = reportAnswer.equals("3");
        long longDeadLine = -1;
        if (!StringUtil.isEmpty(deadLine)) {
            // SimpleDateFormat reads the text in the device's default time zone to minute
            // precision. Dividing getTime() by 1000 turns the result into epoch seconds, the same
            // unit as the current-time term.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  //精确到分
            // A ParseException is swallowed before the assignment completes, so longDeadLine keeps
            // -1, the same value an empty deadline yields, and navigation proceeds.
            try {
                // Both sides are epoch seconds. A deadline 1 second or less ahead, or already
                // past, shows the expired toast and returns without navigating; 2 seconds ahead
                // continues.
                longDeadLine = format.parse(deadLine).getTime() / 1000;
                //截止时间已到则提示过期
                if (longDeadLine - System.currentTimeMillis() / 1000 <= 1) {
                    ToastUtils.showToast("该测试已过期");
                    return;
                }
            } catch (ParseException e) {
            }
        }
        // Only a deadline still in the future, an empty one or an unparsable one reaches this
        // call. The converted values then go to goExamActivity, which clears and refills the
        // provider.
        goExamActivity(title, paperId, taskId, paperUsed, showType, timeLimitInt, longDeadLine, isQuestionShowAnalysis, isReportShowAnalysis);
    }

    /**
     * 点击考试练习记录跳转考试
     */
    public static void goExerciseRecordExam(String title, String personPaperScoreId, String showType) {
        // This is review mode: answering off, analysis on, and data from VIEW_PAPER keyed by
        // personPaperScoreId. No clear() runs, so provider fields not set here, such as paper id,
        // task id and time limit, keep earlier values.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        examProvider.setUserGoodsId(BaseSp.getInstance().getUserGoodsId());
        examProvider.setPersonPaperScoreId(personPaperScoreId);
        examProvider.setShowType(showType);
        examProvider.setCanAnswer(false);
        examProvider.setReportShowAnalysis(true);
        examProvider.setQuestionShowAnalysis(true);
        examProvider.setShowRightAnswerAndUserAnswer(true);
        examProvider.setDataFrom(Providers.IExamProvider.VIEW_PAPER);
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", title)
                .navigation();
    }

    /**
     * 收藏题目跳转考试
     */
    public static void goCollectionExam(String title, String seasonId, String kpId) {
        // This matches goErrorExam except for the source constant, COLLECTION_PAPER here versus
        // ERROR_PAPER there. Both select questions by seasonId and kpId with answering off.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        examProvider.setUserGoodsId(BaseSp.getInstance().getUserGoodsId());
        examProvider.setSeasonId(seasonId);
        examProvider.setKpId(kpId);
        examProvider.setCanAnswer(false);
        examProvider.setQuestionShowAnalysis(true);
        examProvider.setShowRightAnswerAndUserAnswer(true);
        examProvider.setDataFrom(Providers.IExamProvider.COLLECTION_PAPER);
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", title)
                .navigation();
    }

    /**
     * 错题列表跳转考试
     */
    public static void goErrorExam(String title, String seasonId, String kpId) {
        // This is the same setup as goCollectionExam, with ERROR_PAPER as the source.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        examProvider.setUserGoodsId(BaseSp.getInstance().getUserGoodsId());
        examProvider.setSeasonId(seasonId);
        examProvider.setKpId(kpId);
        examProvider.setCanAnswer(false);
        examProvider.setQuestionShowAnalysis(true);
        examProvider.setShowRightAnswerAndUserAnswer(true);
        examProvider.setDataFrom(Providers.IExamProvider.ERROR_PAPER);
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", title)
                .navigation();
    }

    //********************************************** 教师组页面rarouter 跳转 ***********************************************

    /**
     * 老师端筛选题目
     */
    public static void goTeacherFilterQuestion(String title, String seasonId, String kpIds) {
        // The teacher screens below take ids as plain String extras. Several read class ids from
        // BaseSp at call time instead of taking them as arguments.
        ARouter.getInstance()
                .build("/teacher/teacher_filter_question_activity")
                .withString("title", title)
                .withString("seasonId", seasonId)
                .withString("kpIds", kpIds)
                .navigation();
    }

    /**
     * 老师端试卷报告统计
     */
    public static void goTeacherPaperReport(String title, String paperUsed, String paperId, String teacherClassCcId) {
        // teacherClassGoodsId comes from BaseSp here, while goTeacherPaperSingleQuestionReport
        // takes it as a parameter.
        ARouter.getInstance()
                .build("/teacher/paper_report_activity")
                .withString("title", title)
                .withString("paperUsed", paperUsed)
                .withString("paperId", paperId)
                .withString("teacherClassGoodsId", BaseSp.getInstance().getClassGoodsId())
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 老师端试卷单题运行情况统计
     */
    public static void goTeacherPaperSingleQuestionReport(String title, String personPaperScoreIds, String questionId, String paperId, String paperUsed, String teacherClassGoodsId, String teacherClassCcId) {
        ARouter.getInstance()
                .build("/teacher/paper_report_single_question_activity")
                .withString("title", title)
                .withString("personPaperScoreIds", personPaperScoreIds)
                .withString("questionId", questionId)
                .withString("paperId", paperId)
                .withString("paperUsed", paperUsed)
                .withString("teacherClassGoodsId", teacherClassGoodsId)
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 老师端学生签到
     */
    public static void goTeacherSign() {
        ARouter.getInstance()
                .build("/sign/teacher_sign_activity")
                .navigation();
    }

    /**
     * 老师端签到记录
     */
    public static void goTeacherSignHistory() {
        // This shares its route with goCcTeacherSignHistory. This one sends the class goods id and
        // goods id from BaseSp; the other sends only teacherClassCcId.
        ARouter.getInstance()
                .build("/teacher/teacher_sign_history_activity")
                .withString("teacherClassGoodsId", BaseSp.getInstance().getClassGoodsId())
                .withString("goodsId",BaseSp.getInstance().getGoodsId())
                .navigation();
    }

    public static void goCcTeacherSignHistory(String teacherClassCcId){
        ARouter.getInstance()
                .build("/teacher/teacher_sign_history_activity")
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 老师端开始随堂签到
     */
    public static void goTeacherStartSign(String signKey) {
        // Both class ids are read from BaseSp when this is called, so they need to be saved before
        // it runs for the screen to receive them.
        ARouter.getInstance()
                .build("/sign/teacher_start_sign_activity")
                .withString("signKey", signKey)
                .withString("teacherClassGoodsId", BaseSp.getInstance().getClassGoodsId())
                .withString("teacherClassCcId", BaseSp.getInstance().getTeacherClassCcId())
                .navigation();
    }

    /**
     * 老师端课程-下载列表
     */
    public static void goDownloadList(String goodsId, String goodsName, String courseId, String courseName) {
        ARouter.getInstance()
                .build("/download/download_list_activity")
                .withString("goodsId", goodsId)
                .withString("goodsName", goodsName)
                .withString("courseId", courseId)
                .withString("courseName", courseName)
                .navigation();
    }

    /**
     * 我的-我的下载列表
     */
    public static void goMyDownloadList() {
        ARouter.getInstance()
                .build("/download/my_download_list_activity")
                .navigation();
    }

    /**
     * 老师端课程-课节下载列表
     */
    public static void goCourseDownloadIng(String courseId) {
        ARouter.getInstance()
                .build("/download/course_download_ing_activity")
                .withString("courseId", courseId)
                .navigation();
    }

    public static void goTaskAndTestExamActivity(String title, String userGoodsId, String paperId, String showType) {
        // No clear() here either; only user goods id, paper id, show type, the mode and answering
        // are set on the provider.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        // Unlike goExamActivity, userGoodsId comes from the argument rather than BaseSp.
        // "isRecord" false marks the answering entry, and goExamRecordActivity sends true.
        examProvider.setUserGoodsId(userGoodsId);
        examProvider.setPaperId(paperId);
        examProvider.setShowType(showType);
        examProvider.setCanAnswer(true);
        examProvider.setDataFrom(Providers.IExamProvider.GET_PAPER);
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", title)
                .withBoolean("isRecord",false)
                .navigation();
    }

    public static void goExamRecordActivity(String title,String personPaperScoreId,String showType) {
        // Only show type, score id and VIEW_PAPER are set. canAnswer and the analysis flags keep
        // whatever earlier calls left on the provider.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        examProvider.setShowType(showType);
        examProvider.setPersonPaperScoreId(personPaperScoreId);
        examProvider.setDataFrom(Providers.IExamProvider.VIEW_PAPER);
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", title)
                .withBoolean("isRecord",true)
                .navigation();
    }

    public static void goWrongRecordActivity(String seasonId,String kpId) {
        // This opens the exam screen with ERROR_PAPER as the source and the extra "isWrong" true,
        // keyed by seasonId and kpId.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        examProvider.setSeasonId(seasonId);
        examProvider.setKpId(kpId);
        examProvider.setDataFrom(Providers.IExamProvider.ERROR_PAPER);
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", "错题详情")
                .withBoolean("isWrong",true)
                .navigation();
    }

    public static void goExerciseRecordActivity(String seasonId,String kpId) {
        // The source is COLLECTION_PAPER, the same one goCollectionExam uses, and the extra
        // "isExercise" is true.
        Providers.IExamProvider examProvider = BaseApplication.getInstance().examProvider;
        examProvider.setSeasonId(seasonId);
        examProvider.setKpId(kpId);
        examProvider.setDataFrom(Providers.IExamProvider.COLLECTION_PAPER);
        ARouter.getInstance()
                .build("/exam/exam_activity")
                .withString("title", "习题收藏")
                .withBoolean("isExercise",true)
                .navigation();
    }

    /**
     * 发布作业
     */
    public static void goReleaseWork(String goodsId, String taskId) {
        // The receiving screen gets goodsId and taskId as String extras.
        ARouter.getInstance()
                .build("/teacherbase/teacher_release_work")
                .withString("goodsId", goodsId)
                .withString("taskId", taskId)
                .navigation();
    }

    /**
     * 发布作业 - 发布章节首页
     *
     * @param goodsId
     */
    public static void goReleaseChooseSource(String goodsId) {
        ARouter.getInstance()
                .build("/teacherbase/teacher_choose_source")
                .withString("goodsId", goodsId)
                .navigation();
    }

    /**
     * 发布作业 - 自主选题页面
     * @param courseId 作为 ccPlanId 传递
     */
    public static void goReleaseChooseQuestionSource(String courseId) {
        // courseId is sent under the key "ccPlanId", so the receiver reads it by that name.
        ARouter.getInstance()
                .build("/teacherbase/teacher_data_source")
                .withString("ccPlanId", courseId)
                .navigation();
    }

    /**
     * 题目筛选 - 预览已选题目
     */
    public static void goCheckChoosedQuestion() {
        // Three overloads share this route, taking no, four or five String arguments. This one
        // sends no extras.
        ARouter.getInstance()
                .build("/teacher/teacher_check_question")
                .navigation();
    }

    /**
     * 题目筛选 - 预览已选题目
     *
     * @param taskId   任务id
     * @param paperId  试卷id
     * @param courseId 课程id（备用接口）
     * @param formMode 备用接口所需
     */
    public static void goCheckChoosedQuestion(String taskId, String paperId, String courseId, String formMode) {
        ARouter.getInstance()
                .build("/teacher/teacher_check_question")
                .withString("taskId", taskId)
                .withString("paperId", paperId)
                .withString("courseId",courseId)
                .withString("formMode", formMode)
                .navigation();
    }

    /**
     * 题目筛选 - 预览已选题目
     *
     * @param taskId   任务id
     * @param paperId  试卷id
     * @param courseId 课程id（备用接口）
     * @param formMode 备用接口所需
     * @param firstIn  是否首次进入
     */
    public static void goCheckChoosedQuestion(String taskId, String paperId, String courseId, String formMode, String firstIn) {
        // firstIn is sent as a String extra, not a boolean.
        ARouter.getInstance()
                .build("/teacher/teacher_check_question")
                .withString("firstIn",firstIn)
                .withString("taskId", taskId)
                .withString("paperId", paperId)
                .withString("courseId",courseId)
                .withString("formMode", formMode)
                .navigation();
    }

    /**
     * 测试作业配置页面
     * @param goodsId 班级id
     */
    public static void goConfigTaskActivity(String goodsId){
        ARouter.getInstance().build("/teacher/config_task_activity")
                .withString("goodsId",goodsId)
                .navigation();
    }


    /**
     * 课程选择子列表
     */
    public static void goCcConfigTaskActivity(String teacherClassCcId){
        // Only teacherClassCcId is sent; compare goConfigTaskActivity, which sends goodsId to a
        // different route.
        ARouter.getInstance().build("/teacher/class_config_task_activity")
                .withString("teacherClassCcId",teacherClassCcId)
                .navigation();
    }

    /**
     * 测试列表界面(Config-Course-CourseSection)
     * @param goodsId 课程id
     * @param teacherClassGoodsId 班级类型（整体或助教班）
     */
    public static void goTestActivity(String goodsId,String teacherClassGoodsId){
        // goTestActivity and goCcTestActivity share a route and differ only in the id pair they
        // send: goodsId with teacherClassGoodsId, or ccPlanId with teacherClassCcId.
        ARouter.getInstance().build("/teacher/test_activity")
                .withString("goodsId",goodsId)
                .withString("teacherClassGoodsId",teacherClassGoodsId)
                .navigation();
    }

    /**
     * 测试列表界面(备用接口 ConfigCcCourse)
     * @param ccPlanId 计划Id
     * @param teacherClassCcId 助教班Id
     */
    public static void goCcTestActivity(String ccPlanId,String teacherClassCcId){
        ARouter.getInstance().build("/teacher/test_activity")
                .withString("ccPlanId",ccPlanId)
                .withString("teacherClassCcId",teacherClassCcId)
                .navigation();
    }

    /**
     * 完成情况列表界面
     * @param paperId 试卷id
     * @param paperUsed 版本号
     * @param teacherClassGoodsId 班级类型（整体或助教班）
     * @param teacherClassCcId 助教班Id
     */
    public static void goCompleteSituationActivity(String paperId,String paperUsed,String teacherClassGoodsId
    ,String teacherClassCcId){
        // Both class ids are passed in by the caller here, not read from BaseSp.
        ARouter.getInstance().build("/teacher/complete_situation_activity")
                .withString("paperId",paperId)
                .withString("paperUsed",paperUsed)
                .withString("teacherClassGoodsId",teacherClassGoodsId)
                .withString("teacherClassCcId",teacherClassCcId)
                .navigation();
    }

    /**
     * 课程列表界面
     * @param goodsId 课程id
     * @param goodsName 课程名
     */
    public static void goTeacherCourseListActivity(String goodsId,String goodsName){
        ARouter.getInstance().build("/teacher/course_list_activity")
                .withString("goodsId",goodsId)
                .withString("goodsName",goodsName)
                .navigation();
    }

    /**
     * 试卷信息预览
     * @param paperId
     */
    public static void goTeacherPaperInfoActivity(String paperId){
        ARouter.getInstance().build("/teacher/paper_info_activity")
                .withString("paperId",paperId)
                .navigation();
    }



}
