package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseChooseExamDataPresenter extends BaseRxPresenter<ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView> implements ReleaseChooseExamDataContract.ReleaseChooseExamDataContractPresenter {

    private BaseSp baseSp;
    private final ReleaseApiService releaseApiService;
    /**
     * Holds the courses of the latest successful response; the same list instance is handed to the
     * view on each load.
     */
    private List<MultiItemEntity> courseList = new ArrayList<>();
    public ReleaseChooseExamDataPresenter(BaseSp baseSp, ReleaseApiService releaseApiService) {
        this.releaseApiService = releaseApiService;
        this.baseSp = baseSp;
    }

    @Override
    public void attachView(ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView view) {
        super.attachView(view);
    }

    /**
     * 获取课程章节
     *
     * @param goodsId
     */
    @Override
    public void getListCourseChapter(String goodsId) {

        // A null or empty course list skips reshaping and ends in showEmpty; errors go to
        // SimpleDealThrowable with the view.
        addSubscribe(releaseApiService.getListCourseChapter(goodsId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .map(releaseChooseBean ->{
                    if (releaseChooseBean.getGoodsCourseList() != null && releaseChooseBean.getGoodsCourseList().size() != 0) {
                        changData(releaseChooseBean);
                    }
                    return releaseChooseBean;
                })
                .subscribe(releaseChooseBean -> {
                    if (releaseChooseBean.getGoodsCourseList() != null && releaseChooseBean.getGoodsCourseList().size() != 0) {
                        mView.showContent();
                        // Clearing before addAll keeps only the newest response in courseList
                        // rather than appending a second copy.
                        courseList.clear();
                        courseList.addAll(releaseChooseBean.getGoodsCourseList());
                        mView.setCourseBean(releaseChooseBean,courseList);
                    } else {
                        mView.showEmpty();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));

    }

    /**
     * 由于老人一章下只有知识点没有节的概念，而新加的一章下包括节和知识点的概念，为方便一并处理，此处对老人数据进行处理
     * @param releaseChooseBean
     */
    private void changData(ReleaseChooseBean releaseChooseBean) {
        //1、构造节
        for (int i = 0; i < releaseChooseBean.getGoodsCourseList().size(); i++) {
            ReleaseChooseBean.GoodsCourseListBean bean = releaseChooseBean.getGoodsCourseList().get(i);
            // Only courses that have a lectureList but no chapterList are rebuilt; a course that
            // already has a chapterList keeps it untouched.
            if (bean.getLectureList() != null && bean.getChapterList() == null) {
                List<ReleaseChooseBean.ChapterListBean> chapterList_ = new ArrayList<>();
                for (int j = 0; j < bean.getLectureList().size(); j++) {
                    ReleaseChooseBean.LectureListBean lecture = bean.getLectureList().get(j);
                    // Each old lecture becomes a section bean with the lecture's id and name.
                    ReleaseChooseBean.ChapterListBean chapterListBean = new ReleaseChooseBean.ChapterListBean();
                    chapterListBean.setId(lecture.getId());
                    chapterListBean.setName(lecture.getName());
                    List<ReleaseChooseBean.LectureListBean> kpList_ = new ArrayList<>();
                    // Each knowledge point becomes a LectureListBean; no kpList is set on it here.
                    for (int k = 0; k < lecture.getKpList().size(); k++) {
                        ReleaseChooseBean.LectureListBean kpListBean = new ReleaseChooseBean.LectureListBean();
                        ReleaseChooseBean.KpListBean kp = lecture.getKpList().get(k);
                        kpListBean.setId(kp.getId());
                        kpListBean.setName(kp.getName());
                        // Giving the leaf its parent lecture's id as lectureId makes it differ
                        // from its own id, which is what lets step 2 count it as a knowledge
                        // point.
                        kpListBean.setLectureId(lecture.getId());
                        kpListBean.setLectureName(lecture.getName());
                        kpList_.add(kpListBean);
                    }
                    chapterListBean.setLectureList(kpList_);
                    chapterList_.add(chapterListBean);
                }
                bean.setChapterList(chapterList_);
            }
        }
        //2、构造最后节和知识点的id
        for (int i = 0; i < releaseChooseBean.getGoodsCourseList().size(); i++) {
            ReleaseChooseBean.GoodsCourseListBean goodsCourse = releaseChooseBean.getGoodsCourseList().get(i);
            StringBuilder builder3 = new StringBuilder();
            // Relies on every course having a chapterList by now, either from the server or from
            // step 1.
            for (int i1 = 0; i1 < goodsCourse.getChapterList().size(); i1++) {
                ReleaseChooseBean.ChapterListBean chapter = goodsCourse.getChapterList().get(i1);
                // Season and course ids are copied from the course onto every chapter, section and
                // knowledge point so each level carries them on its own.
                chapter.setSeasonId(goodsCourse.getSeasonId());
                chapter.setCourseId(goodsCourse.getCourseId());
                StringBuilder builder2 = new StringBuilder();
                for (int i2 = 0; i2 < chapter.getLectureList().size(); i2++) {
                    ReleaseChooseBean.LectureListBean knowledge = chapter.getLectureList().get(i2);
                    knowledge.setSeasonId(goodsCourse.getSeasonId());
                    knowledge.setCourseId(goodsCourse.getCourseId());
                    // builder1 gathers one section's ids, builder2 one chapter's, builder3 one
                    // course's. For example, knowledge points with allKdIds "1,2" and "3" give the
                    // section "1,2,3"; sections "1,2,3" and "4" give the chapter "1,2,3,4".
                    StringBuilder builder1 = new StringBuilder();
                    /*
                     * kpList == null 时节下没有最底层的知识点，将节作为知识点处理，节的id即为知识点的id
                     */
                    if (knowledge.getKpList() != null) {
                        for (int j = 0; j < knowledge.getKpList().size(); j++) {
                            ReleaseChooseBean.KpListBean kpListBean = knowledge.getKpList().get(j);
                            kpListBean.setSeasonId(goodsCourse.getSeasonId());
                            kpListBean.setCourseId(goodsCourse.getCourseId());
                            // A knowledge point takes its section's lectureId and lectureName, not
                            // the section's own id.
                            kpListBean.setLectureId(knowledge.getLectureId());
                            kpListBean.setLectureName(knowledge.getLectureName());
                            // Empty ids are skipped so the joined string never gets an empty entry
                            // such as "1,,2".
                            if (!StringUtil.isEmpty(kpListBean.getAllKdIds())) {
                                builder1.append(kpListBean.getAllKdIds()).append(",");
                            }
                        }
                        knowledge.setAllKdIds(this.removeNoUsed(builder1));
                        if (!StringUtil.isEmpty(knowledge.getAllKdIds())) {
                            builder2.append(knowledge.getAllKdIds()).append(",");
                        }
                    } else {
                        // A section whose lectureId equals its own id adds nothing. Only when they
                        // differ, as for leaves built in step 1, does its own id become its
                        // allKdIds. getLectureId must not be null here, since equals is called on
                        // it.
                        if (!knowledge.getLectureId().equals(knowledge.getId())) {
                            knowledge.setAllKdIds(knowledge.getId());
                            if (!StringUtil.isEmpty(knowledge.getAllKdIds())) {
                                builder2.append(knowledge.getAllKdIds()).append(",");
                            }
                        }
                    }
                }
                chapter.setAllKdIds(this.removeNoUsed(builder2));
                if (!StringUtil.isEmpty(chapter.getAllKdIds())) {
                    builder3.append(chapter.getAllKdIds()).append(",");
                }
            }
            goodsCourse.setAllKdIds(this.removeNoUsed(builder3));
        }
    }

    /**
     * Cuts the string at its last comma. Every builder here ends with "," whenever it is
     * non-empty, so "1,2,3," becomes "1,2,3", while an empty builder stays "".
     */
    private String removeNoUsed(StringBuilder builder) {
        if (builder.toString().contains(",")) {
            return builder.substring(0, builder.lastIndexOf(","));
        } else {
            return builder.toString();
        }

    }

    /**
     * Appends each knowledge point id followed by a comma, or the section's own id when kpList is
     * null or empty.
     */
    private void getLectureListBeanKpIds(StringBuilder builder1, ReleaseChooseBean.LectureListBean knowledge) {
        if (knowledge.getKpList() != null && knowledge.getKpList().size() != 0) {
            for (int j = 0; j < knowledge.getKpList().size(); j++) {
                ReleaseChooseBean.KpListBean kpListBean = knowledge.getKpList().get(j);
                builder1.append(kpListBean.getId()).append(",");
            }
        } else {
            builder1.append(knowledge.getId()).append(",");
        }
    }

    /**
     * 自动抽题
     * @param seasonId
     * @param lectureId
     * @param examRule
     */
    void getAutoInfo(String seasonId, String lectureId, String examRule) {
        // Shows the dialog loader, not the page loader, and reports failure as a toast through
        // SimpleToastThrowable. The paper id and questions are stored before getQuestionSuccess,
        // so the view can read them from FilterQuestionUtils once it is called.
        addSubscribe(releaseApiService.getPaperByInfo(seasonId,lectureId,"edu","3","3",examRule)
                .doOnSubscribe(disposable -> mView.showDialogLoading())
                .compose(RxUtils.simpleTransformer())
                .subscribe(paper -> {
                    mView.showContent();
                    FilterQuestionUtils.getInstance().addAll(paper.getVoMobileList());
                    FilterQuestionUtils.getInstance().setPaperId(paper.getPaperId());
                    mView.getQuestionSuccess();
                },new RxUtils.SimpleToastThrowable(mView)));

    }

}
