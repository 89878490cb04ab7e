/*
 * Sends the chosen-question screen's requests to ReleaseApiService, reading task fields from the
 * shared FilterQuestionUtils. saveChoosedQuestion posts those fields to one of two save endpoints
 * and passes the SaveResultBean to the view. getChoosedQuestion fetches the stored selection, adds
 * it to the shared object and asks the view to redraw. Each subscription is registered through
 * addSubscribe.
 */
package com.allenex.mobile.universities.teacher.paper.check;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import io.reactivex.Observable;

public class FilterCheckdQuestionPresenter extends BaseRxPresenter<FilterCheckdQuestionContract.FilterCheckdQuestionContractView> implements FilterCheckdQuestionContract.FilterCheckdQuestionContractPresenter {

    private BaseSp baseSp;
    private final ReleaseApiService releaseApiService;
    private final FilterQuestionUtils filterQuestionUtils;

    public FilterCheckdQuestionPresenter(BaseSp baseSp, ReleaseApiService releaseApiService, FilterQuestionUtils instance) {
        filterQuestionUtils = instance;
        this.baseSp = baseSp;
        this.releaseApiService = releaseApiService;
    }

    @Override
    public void attachView(FilterCheckdQuestionContract.FilterCheckdQuestionContractView view) {
        super.attachView(view);
    }

    @Override
    public void saveChoosedQuestion() {
        // Reads the goods id from the BaseSp singleton, not from the injected baseSp field.
        String goodsId = BaseSp.getInstance().getClassGoodsId();
        String taskId = filterQuestionUtils.getTaskId();
        String courseId = filterQuestionUtils.getCourseId();
        String lectureName = filterQuestionUtils.getLectureName();
        String paperId = filterQuestionUtils.getPaperId();
        String questionInfo = filterQuestionUtils.getQuestionInfo();
        String formMode = filterQuestionUtils.getFormMode();
        String lectureId = filterQuestionUtils.getLectureId();

        Observable observable;
        // Outside a CC plan the save is keyed by goods id and sends the form mode; in a CC plan it
        // is keyed by the class CC id and sends an empty form mode.
        if (!BaseSp.getInstance().isTeacherCcPlan()) {
            observable = releaseApiService.getSaveConfigureTask(goodsId, taskId, courseId,
                    lectureName, paperId, questionInfo, formMode, lectureId);
        } else {
            String classCcId = BaseSp.getInstance().getTeacherClassCcId();
            observable = releaseApiService.getSaveTask(classCcId,
                    taskId, courseId, lectureName,
                    paperId, questionInfo, "", lectureId);
        }
        // The Observable is raw, so the result is cast to SaveResultBean. Errors go to
        // SimpleToastThrowable with the view.
        addSubscribe(observable
                .compose(RxUtils.simpleTransformer())
                .subscribe(t -> mView.saveSuccess((SaveResultBean) t), new RxUtils.SimpleToastThrowable(mView)));
    }

    @Override
    public void getChoosedQuestion() {
        // The request uses paper id, form mode and course id. Loading shows on subscribe and
        // content on success. Results are added to the shared selection rather than replacing it,
        // and AdapterNotify then copies them into the list.
        addSubscribe(releaseApiService.getCheckedQuestion(filterQuestionUtils.getPaperId(), filterQuestionUtils.getFormMode(), filterQuestionUtils.getCourseId())
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(t -> {
                    mView.showContent();
                    filterQuestionUtils.addAll(t.getVoMobileList());
                    mView.AdapterNotify();
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
