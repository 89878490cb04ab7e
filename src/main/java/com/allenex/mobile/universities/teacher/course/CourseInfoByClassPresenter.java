/*
 * Fetches the course catalog for the class view, choosing the endpoint by teacher plan mode, and
 * reports the outcome to the view as loading, empty, content or an error.
 */
package com.allenex.mobile.universities.teacher.course;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;

public class CourseInfoByClassPresenter  extends BaseRxPresenter<CourseInfoByClassContract.CourseInfoByClassView> implements CourseInfoByClassContract.CourseInfoByClassPresenter {
    private TeacherService apiService;
    public CourseInfoByClassPresenter(TeacherService apiService){
        this.apiService=apiService;
    }

    @Override
    public void getData(String id) {
        Flowable<ResponseBody> responseBodyFlowable=null;
        //判断是否是老师ccPlan的id
        if (BaseSp.getInstance().isTeacherCcPlan()){
            // In plan mode the id argument is ignored, and the plan id stored in BaseSp is sent
            // instead.
            responseBodyFlowable=apiService.getCourseInfoByClassForTeacherNew(BaseSp.getInstance().getTeacherCcPlanId());
        }else {
            responseBodyFlowable=  apiService.getCourseInfoByClassForTeacher(id);
        }
        // simpleTransformer gets the key "body" and the CourseBean class to turn the response into
        // a CourseBean. The view shows loading as soon as the request is subscribed.
        addSubscribe(responseBodyFlowable
                .compose(RxUtils.simpleTransformer("body",CourseBean.class))
                .doOnSubscribe(s -> {mView.showLoading();})
                .subscribe(courseBean -> {
                    // A null bean, a null chapter list or an empty one all count as empty, so
                    // getDataSuccess always receives at least one chapter.
                    if (courseBean == null || courseBean.getChapterList() == null || courseBean.getChapterList().size() == 0) {
                        mView.showEmpty();
                    }else {
                        if (BaseSp.getInstance().isTeacherCcPlan()){
                            // Forcing the flag to 1 in plan mode makes the fragment use its
                            // expandable chapter adapter there.
                            courseBean.setIsHaveChapter(1);
                        }
                        mView.getDataSuccess(courseBean);

                        mView.showContent();
                    }
                },new RxUtils.SimpleDealThrowable(mView))
        );
    }

}
