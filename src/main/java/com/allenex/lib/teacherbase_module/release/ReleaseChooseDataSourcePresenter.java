/*
 * Loads a plan's chapter tree from the release API, fills in derived fields and passes a flat list
 * of chapters to the view. It also fetches an automatically built paper into the shared
 * FilterQuestionUtils store. Each request is registered through addSubscribe, so the base
 * presenter manages the subscription. The list load runs in order: loading is shown on subscribe,
 * changData runs on the result, and then the view gets either the empty state or showContent
 * followed by setCourseBean.
 */
package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseChooseDataSourcePresenter extends BaseRxPresenter<ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractView> implements ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractPresenter {

    private final ReleaseApiService releaseApiService;
    /**
     * Owned here and handed to the view by reference. It is cleared and refilled on each
     * successful load, so the view keeps one list object.
     */
    private List<MultiItemEntity> courseList = new ArrayList<>();
    private BaseSp baseSp;
    public ReleaseChooseDataSourcePresenter(BaseSp baseSp, ReleaseApiService releaseApiService) {
        this.releaseApiService = releaseApiService;
        this.baseSp = baseSp;
    }

    @Override
    public void attachView(ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractView mView) {
        super.attachView(mView);
    }

    @Override
    public void getListCourseChapter(String goodsId) {
        addSubscribe(releaseApiService.getListCourseChapterNew(goodsId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .map((ReleaseSourceBean courseBean) -> {
                    // Enrichment is skipped for a null or empty chapter list, which the subscriber
                    // then shows as empty.
                    if (courseBean.getChapterList() != null && courseBean.getChapterList().size() != 0) {
                          changData(courseBean);
                    }
                    return courseBean;
                })
                .subscribe((ReleaseSourceBean courseBean) -> {
                    if (courseBean.getChapterList() == null || courseBean.getChapterList().size() == 0) {
                        mView.showEmpty();
                    } else {
                        mView.showContent();
                        // Replaces the contents rather than appending to them, so a reload does
                        // not duplicate chapters.
                        courseList.clear();
                        courseList.addAll(courseBean.getChapterList());
                        mView.setCourseBean(courseBean,courseList);
                    }
                }, new RxUtils.SimpleDealThrowable(mView))
        );
    }

    /**
     * Walks chapters, lectures and knowledge points, copying the course id to all three levels and
     * the lecture id and name onto each point, where setLectureIdRule later reads them. It also
     * builds comma-joined ids: a lecture collects its points' non-empty ids, and a chapter joins
     * its lectures' non-empty lists. Points a, empty and b give the lecture "a,b"; lectures "a,b",
     * "" and "c" give the chapter "a,b,c". Each lecture list and point list is read without a null
     * check.
     */
    private void changData(ReleaseSourceBean courseBean) {
        for (int chapterCount = 0; chapterCount < courseBean.getChapterList().size(); chapterCount++) {
            ReleaseSourceBean.ChapterListBean chapterListBean = courseBean.getChapterList().get(chapterCount);
            chapterListBean.setCourseId(courseBean.getCourseId());
            StringBuilder chapterKdIds = new StringBuilder();
            for (int lectureCount = 0; lectureCount < chapterListBean.getLectureList().size(); lectureCount++) {
                ReleaseSourceBean.LectureListBean lectureListBean = chapterListBean.getLectureList().get(lectureCount);
                lectureListBean.setCourseId(courseBean.getCourseId());
                StringBuilder lectureKdIds = new StringBuilder();
                for (int kdCount = 0; kdCount < lectureListBean.getKpList().size(); kdCount++) {
                    ReleaseSourceBean.KpListBean kdListBean = lectureListBean.getKpList().get(kdCount);
                    kdListBean.setCourseId(courseBean.getCourseId());
                    kdListBean.setLectureId(lectureListBean.getLectureId());
                    kdListBean.setLectureName(lectureListBean.getLectureName());
                    if (!StringUtil.isEmpty(kdListBean.getKpId())) {
                        lectureKdIds.append(kdListBean.getKpId());
                        lectureKdIds.append(",");
                    }
                }
                lectureListBean.setAllKdIds(removeNoUsed(lectureKdIds));
                if (!StringUtil.isEmpty(lectureListBean.getAllKdIds())) {
                    chapterKdIds.append(lectureListBean.getAllKdIds());
                    chapterKdIds.append(",");
                }
            }
            chapterListBean.setAllKdIds((removeNoUsed(chapterKdIds)));
        }
    }

    /**
     * Strips the trailing comma that changData always appends: "a,b," has its last comma at index
     * 3 and becomes "a,b". A builder without a comma, such as an empty one, is returned unchanged.
     */
    private String removeNoUsed(StringBuilder ids) {
        if (ids.toString().contains(",")) {
            int indexSub = ids.lastIndexOf(",");
            return ids.substring(0, indexSub);
        } else {
            return ids.toString();
        }
    }

    /**
     * Requests one paper for the given season, lecture and exam rule, with the other arguments
     * fixed as written. It is not part of the contract, so the activity calls it on the concrete
     * presenter type.
     */
    void getAutoInfo(String seasonId, String lectureId, String examRule) {
        addSubscribe(
                // 获取一套试卷(题目列表、试卷ID)
                releaseApiService.getPaperByInfo(
                        seasonId,
                        lectureId,
                        "edu",
                        "3",
                        "3",
                        examRule    //试卷规则
                )
                        .doOnSubscribe(disposable -> mView.showDialogLoading())
                        .compose(RxUtils.simpleTransformer())
                        .subscribe(paper -> {
                                    mView.showContent();
                                    // The questions and paper id are stored in the shared store
                                    // before the view navigates, so the next screen can read them
                                    // there.
                                    FilterQuestionUtils.getInstance().addAll(paper.getVoMobileList());
                                    FilterQuestionUtils.getInstance().setPaperId(paper.getPaperId());
                                    mView.getQuestionSuccess();
                                }, new RxUtils.SimpleToastThrowable(mView)
                        )
        );
    }

}
