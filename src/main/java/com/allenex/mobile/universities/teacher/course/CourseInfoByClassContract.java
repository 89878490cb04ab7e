/*
 * Declares the view and presenter of the course-by-class screen: the presenter's getData takes an
 * id, and the view's getDataSuccess receives the CourseBean.
 */
package com.allenex.mobile.universities.teacher.course;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;

public interface CourseInfoByClassContract {

    interface CourseInfoByClassView extends BaseContract.BaseView {
        /**
         * A course with at least one chapter.
         */
        void getDataSuccess(CourseBean courseBean);
    }

    interface CourseInfoByClassPresenter extends BaseContract.BasePresenter<CourseInfoByClassView> {
        void getData(String id);
    }
}
