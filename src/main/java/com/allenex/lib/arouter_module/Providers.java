/*
 * Declares the ARouter route paths and service interfaces through which modules reach one
 * another's features. Each path constant names where an implementation of the matching interface
 * is registered, and a caller looks it up through ARouter and calls the methods below. Every
 * interface other than BaseProvider extends BaseProvider, and through it ARouter's IProvider, so
 * each is a lookup type even when it adds no methods.
 */
package com.allenex.lib.arouter_module;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface Providers {
    /**
     * Each path begins with its group segment, as ARouter requires; lookup matches the registered
     * path exactly, so editing a value breaks lookup unless the registration changes with it.
     */
    String LOGIN_PROVIDER = "/login/login_provider";
    String EXAM_PROVIDER = "/exam/exam_provider";
    String PLAYER_PROVIDER = "/player/player_provider";
    String DOWNLOAD_PROVIDER = "/download/download_provider";
    String USER_INFO_PROVIDER = "/user/info_provider";
    String COURSE_LIST_PROVIDER = "/course/course_list_provider";
    String PERSONAL_PROVIDER = "/personal/personal_provider";
    String TEACHER_PROVIDER = "/teacher/teacher_provider";
    String TEACHER_RELEASE_PROVIDER = "/teacherbase/release_provider";

    /**
     * The one method every provider shares, declared once so any provider can answer it.
     */
    interface BaseProvider extends IProvider {
        boolean isDebug();
    }

    interface ILoginProvider extends BaseProvider {
        boolean isLogin();
    }

    interface IExamProvider extends BaseProvider {
        static final int GET_PAPER = 0; // 获取试卷
        static final int VIEW_PAPER = 1; // 查看试卷
        static final int ERROR_PAPER = 2; // 错题
        static final int COLLECTION_PAPER = 3; // 收藏

        /**
         * The setters only feed values in and nothing here reads them back, so the implementation
         * holds them as state; ARouter caches one instance per provider, so values persist between
         * callers until clear is called.
         */
        void setPaperId(String paperId);

        void setSeasonId(String seasonId);

        void setKpId(String kpId);

        void setPaperUsed(String paperUsed);

        void setUserPlanId(String userPlanId);

        void setUserGoodsId(String userGoodsId);

        void setTaskId(String taskId);

        void setDataFrom(int dataFrom);

        void setTimeLimit(long timeLimit);

        void setCanAnswer(boolean canAnswer);

        void setDeadLine(long deadLine);

        void setShowRightAnswerAndUserAnswer(boolean show);

        void setPersonPaperScoreId(String scoreId);

        void setQuestionShowAnalysis(boolean questionShowAnalysis);

        void setQuestionShowAnalysisButton(boolean questionShowAnalysisButton);

        void setReportShowAnalysis(boolean reportShowAnalysis);

        void setShowType(String showType);

        void clear();
    }

    /**
     * Adds no methods, but still gives a typed handle for lookup and isDebug.
     */
    interface IPlayerProvider extends BaseProvider {

    }

    interface IDownloadProvider extends BaseProvider {
        /**
         * Resolves one lecture's download directory from its goods and lecture ids; the other
         * three methods each take a path string and return a string.
         */
        String getLectureDownloadParentPath(String goodsId, String lectureId);

        String getHandout(String path);

        String getM3u8Path(String path);

        String getCipherKeyVoStr(String path);
    }

    interface IUserInfoProvider extends BaseProvider {

    }

    interface ICourseListProvider extends BaseProvider {

    }

    interface IPersonalProvider extends BaseProvider {
    }

    interface ITeacherProvider extends BaseProvider {
    }
}
