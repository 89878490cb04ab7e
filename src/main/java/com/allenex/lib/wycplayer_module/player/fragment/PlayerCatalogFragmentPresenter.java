/*
 * Loads a course's chapter and lecture catalog for the player screen and keeps a local copy for
 * offline use. getData picks an endpoint. changeData stamps each lecture and saves the bean as
 * JSON through CourseBeanDB. prepareData then hands the chapters to the view. On failure, the
 * error callbacks first show the stored copy for the same user and course, and show an error only
 * when none exists. The view must be attached before getData, because both the endpoint choice and
 * the lecture type read mView.
 */
package com.allenex.lib.wycplayer_module.player.fragment;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.db.CourseBeanDB;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayerCatalogFragmentPresenter extends BaseRxPresenter<PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView>
        implements PlayerCatalogFragmentContract.PlayerCatalogFragmentContractPresenter {

    private PlayerApiService playerApiService;
    /**
     * One list instance is cleared and refilled on each result and passed to the view every time.
     */
    private List<MultiItemEntity> chaptureList = new ArrayList<>();
    private BaseSp baseSp;
    /**
     * Created lazily from the view's application context by whichever of changeData or
     * isHaveCourseInDB needs it first.
     */
    private CourseBeanDB courseBeanDB;
    private String cwCourseId;

    public PlayerCatalogFragmentPresenter(BaseSp baseSp, PlayerApiService playerApiService, String cwCourseId) {
        this.playerApiService = playerApiService;
        this.baseSp = baseSp;
        this.cwCourseId = cwCourseId;
    }

    @Override
    public void attachView(PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView view) {
        super.attachView(view);
    }

    @Override
    public void getData(String cwCourseId) {
        // Overwrites the constructor value, so the cache lookup in the error path uses the id of
        // the latest request.
        this.cwCourseId=cwCourseId;
        // Teacher logins use the teacher-by-class calls and other users use the plan or class
        // calls; in both cases the new variant is chosen when mView.isNewType() is true. Because
        // map comes after observeOn, changeData and its database write run on the main thread.
        addSubscribe(
                (BaseSp.getInstance().isTeacherIn() ? (mView.isNewType() ? playerApiService.getTeacherCourseInfoByClassNew(baseSp.getUserId(), cwCourseId) : playerApiService.getTeacherCourseInfoByClass(baseSp.getUserId(), cwCourseId)) : (mView.isNewType() ? playerApiService.getCourseInfoByPlanId(baseSp.getUserId(), cwCourseId) : playerApiService.getCourseInfoByClass(baseSp.getUserId(), cwCourseId)))
                        .compose(RxUtils.simpleTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mView.showLoading())
                        .map(courseBean -> {
                            // Stamps and saves each successful result before prepareData shows it,
                            // so the cache is refreshed on every load.
                            changeData(courseBean);
                            return courseBean;
                        })
                        .subscribe(this::prepareData, new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable e) {
                                if (!isHaveCourseInDB()) {
                                    // A null error gets a default network message.
                                    if (e == null) {
                                        e = new Exception("您的网络好像有问题!");
                                    }
                                    mView.showNetError(e.getMessage());
                                }
                            }

                            @Override
                            protected void dataError(Throwable e) {
                                if (!isHaveCourseInDB()) {
                                    mView.showDataError(e.getMessage());
                                }
                            }

                            @Override
                            protected void otherError(Throwable e) {
                                if (!isHaveCourseInDB()) {
                                    mView.showDataError(e.getMessage());
                                }
                            }
                        })
        );
    }

    private void prepareData(CourseBean courseBean) {
        chaptureList.clear();
        chaptureList.addAll(courseBean.getChapterList());
        // An empty chapter list shows the empty state instead of the catalog.
        if (chaptureList.size() == 0) {
            mView.showEmpty();
        } else {
            mView.showContent();
            mView.setCourseBean(courseBean, chaptureList);
        }
    }

    /**
     * Reads the cached row for the current user and cwCourseId and rebuilds the bean from its
     * stored content JSON. It renumbers the bean without saving and displays it. A true result
     * tells the error callbacks that content is already on screen.
     */
    private boolean isHaveCourseInDB() {
        boolean isHave = false;
        if (courseBeanDB == null)
            courseBeanDB = new CourseBeanDB(mView.getAPPContext());
        CourseBean courseBean = courseBeanDB.findById(baseSp.getUserId(), cwCourseId);
        if (courseBean != null) {
            courseBean = JSON.parseObject(courseBean.getContent(), CourseBean.class);
            changeData(courseBean, false);
            prepareData(courseBean);
            isHave = true;
        }
        return isHave;
    }

    private void changeData(CourseBean courseBean) {

        changeData(courseBean, true);

    }

    /**
     * 数据二次加工
     */
    private void changeData(CourseBean courseBean, boolean isNeedSave) {
        // Courses whose isHaveChapter flag is not 1 are neither renumbered nor saved.
        if (courseBean.getIsHaveChapter() != 1) {

            return;
        }
        List<ChapterBean> chapterList = courseBean.getChapterList();
        //这里对数据进行二次加工
        if (chapterList != null && chapterList.size() > 0) {
            // Example: the first lecture of the second chapter gets mainPosition 1, position 0 and
            // that chapter's id; type is 1 for the new catalog type and 2 otherwise.
            for (int i = 0; i < chapterList.size(); i++) {
                for (int j = 0; j < chapterList.get(i).getLectureList().size(); j++) {
                    chapterList.get(i).getLectureList().get(j).setPosition(j);
                    chapterList.get(i).getLectureList().get(j).setMainPosition(i);
                    chapterList.get(i).getLectureList().get(j).setCwCourseId(cwCourseId);
                    chapterList.get(i).getLectureList().get(j).setType(mView.isNewType() ? 1 : 2);
                    chapterList.get(i).getLectureList().get(j).setChapterId(chapterList.get(i).getChapterId());
                }
            }
        }
        // Cached copies pass false, so reading from the database never writes back.
        if(!isNeedSave)
            return;
        if (courseBeanDB == null)
            courseBeanDB = new CourseBeanDB(mView.getAPPContext());
        courseBean.setCwCourseId(cwCourseId);
        courseBean.setUserId(baseSp.getUserId());
        String json = JSON.toJSONString(courseBean);
        courseBean.setContent(json);
        // Keeps one row per user and course: the first save inserts the bean, and later saves only
        // replace the stored row's content.
        CourseBean savedCourseBean = courseBeanDB.findById(baseSp.getUserId(), cwCourseId);
        if (savedCourseBean == null) {
            courseBeanDB.insert(courseBean);
        } else {
            savedCourseBean.setContent(json);
            courseBeanDB.update(savedCourseBean);
        }
    }
}
