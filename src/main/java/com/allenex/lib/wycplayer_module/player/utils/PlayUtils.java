/*
 * Builds local playlist paths and finds lectures in course and catalog lists for the player. Paths
 * join FileUtil.getKeyPath with a user id or tag and a lecture id. The lookup helpers walk
 * ChapterBean and LectureBean items and fall back to 0, the first lecture or null rather than
 * signalling "not found". uploadPlayReport reads this user's study logs from LectureStudyLogDB on
 * an io thread, posts them as JSON, and on success passes the same list back to the database
 * through updateList.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.allenex.lib.wycplayer_module.player.bean.LectureUploadBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.db.LectureStudyLogDB;
import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayUtils {

    /**
     * 获取播放地址
     */
    public static String getPath(PlayInfoBean playInfoBean, String tag, Context context) {
        String path = FileUtil.getKeyPath(context);
        // For example, key path "/k/", tag "u7" and lecture "42" give "/k/u7_42/".
        return path + tag + "_" + playInfoBean.getLectureID() + "/";
    }

    /**
     * 本地文件协议的播放地址
     */
    public static String getFinalPlayUrl(PlayInfoBean playInfoBean) {
        // The prefix puts a file scheme on the online.m3u8 path from getPlayUrl, so the player
        // reads the local playlist.
        return "file:/" + getOnlinePlayUrl(playInfoBean);
    }

    /**
     * 播放清单路径
     */
    private static String getOnlinePlayUrl(PlayInfoBean playInfoBean) {
        // The directory depends on the logged-in user id, so one lecture gets a separate folder
        // per user.
        String userId = BaseSp.getInstance().getUserId();
        return getPlayUrl(playInfoBean.getLectureID(), userId);
    }

    /**
     * 播放清单路径
     */
    public static String getOnlinePlayUrl(LectureBean lectureBean) {
        String userId = BaseSp.getInstance().getUserId();
        return getPlayUrl(lectureBean.getLectureId(), userId);
    }

    /**
     * For example, key path "/k/", user "7" and lecture "42" give "/k/7_42/online.m3u8", the same
     * folder getPath gives when the tag is the user id.
     */
    private static String getPlayUrl(String lectureId, String userId) {
        String path = FileUtil.getKeyPath(PlayerProviderImp.getInstance().getAppContext());
        return path + userId + "_" + lectureId + "/" + "online.m3u8";
    }

    /**
     * 最后播放讲座
     */
    public static LectureBean getLastPlayLecture(CourseBean courseBean) {
        // Scans chapters and lectures in order and returns the first lecture whose id equals the
        // last-listened id. With no match it returns the first lecture of the first chapter, which
        // throws IndexOutOfBoundsException if either list is empty.
        for (int i = 0; i < courseBean.getChapterList().size(); i++) {
            for (int i1 = 0; i1 < courseBean.getChapterList().get(i).getLectureList().size(); i1++) {
                // Checking for an empty id first keeps a null last-listened id away from equals
                // and sends that case to the fallback.
                if (!StringUtil.isEmpty(courseBean.getLastListenLectureId()) && courseBean.getLastListenLectureId().equals(courseBean.getChapterList().get(i).getLectureList().get(i1).getLectureId())) {
                    return courseBean.getChapterList().get(i).getLectureList().get(i1);
                }
            }
        }
        return courseBean.getChapterList().get(0).getLectureList().get(0);
    }

    /**
     * 计算所点击讲座在所有子列表中的位置
     */
    public static int getPlayLectureChildPosition(List<MultiItemEntity> mData, PlayInfoBean lastLectureBean) {
        // Always takes the teacher branch of getPlayLecturePosition.
        return getPlayLecturePosition(mData, lastLectureBean, true);
    }

    /**
     * In the teacher branch the list is treated as flat lectures: items that are not LectureBean
     * throw ClassCastException, which is caught so they are skipped. In the student branch only
     * item 0, read as a ChapterBean, is searched. Both branches return 0 on no match or any
     * exception.
     */
    public static int getPlayingLecturePosition(List<MultiItemEntity> mDataLecture, String lectureId, boolean isTeacherIn) {
        if (isTeacherIn) {
            /**老师入口**/
            for (int i = 0; i < mDataLecture.size(); i++) {
                try {
                    LectureBean lectureBean = (LectureBean) mDataLecture.get(i);
                    if (lectureBean.getLectureId().equals(lectureId)) {
                        return i;
                    }
                } catch (Exception e) {
                }
            }
            return 0;
        } else {
            /**学生入口**/
            try {
                List<LectureBean> lectureList = ((ChapterBean) mDataLecture.get(0)).getLectureList();
                for (int i = 0; i < lectureList.size(); i++) {
                    if (lectureList.get(i).getLectureId().equals(lectureId)) {
                        return i;
                    }
                }
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }
    }


    /**
     * The index returned is within the matching chapter's own lecture list, not across mData.
     * Items are cast to ChapterBean with no catch, so any other item type throws.
     */
    private static int getPlayLecturePosition(List<MultiItemEntity> mData, PlayInfoBean lastLectureBean, boolean isTeacherIn) {
        if (isTeacherIn) {
            for (int i = 0; i < mData.size(); i++) {
                ChapterBean chapterBean = (ChapterBean) mData.get(i);
                for (int i1 = 0; i1 < chapterBean.getLectureList().size(); i1++) {
                    if (lastLectureBean.getLectureID().equals(chapterBean.getLectureList().get(i1).getLectureId())) {
                        return i1;
                    }
                }
            }
            return 0;
        } else {
            /**学生入口**/
            return 0;
        }
    }

    public static LectureBean getNextLecture(List<MultiItemEntity> mData, PlayInfoBean playInfoBean) {
        if (mData == null || mData.size() == 0)
            return null;
        // k stays 0 when the current lecture is never found, so the second loop then returns the
        // first lecture of the first chapter.
        int k = 0;
        // The break leaves only the inner loop. The outer loop keeps scanning, and k ends up set
        // by the last chapter in which the id ends that chapter.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof ChapterBean) {
                ChapterBean chapterBean = (ChapterBean) mData.get(i);
                for (int i1 = 0; i1 < chapterBean.getLectureList().size(); i1++) {
                    LectureBean lectureItemBean = chapterBean.getLectureList().get(i1);
                    if (lectureItemBean.getLectureId().equals(playInfoBean.getLectureID())) {
                        if (i1 < chapterBean.getLectureList().size() - 1) {
                            return chapterBean.getLectureList().get(i1 + 1);
                        } else {
                            // The current lecture ends the last item of mData, so there is no next
                            // lecture.
                            if (i == mData.size() - 1) {
                                return null;
                            } else {
                                k = i + 1;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Returns the first lecture of the first ChapterBean at index k or later. If a chapter's
        // lecture list is empty, get(0) throws, the exception is caught, and the search moves on.
        // For example, with chapters A[a1,a2] and B[b1] and the current lecture a2, k becomes 1
        // and b1 is returned.
        for (int j = k; j < mData.size(); j++) {
            if (mData.get(j) instanceof ChapterBean) {
                try {
                    ChapterBean chapterBean = (ChapterBean) mData.get(j);
                    return chapterBean.getLectureList().get(0);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * 上传播放日志
     */
    @SuppressLint("CheckResult")
    public static void uploadPlayReport(Context context) {
        // Teacher sessions never upload study logs.
        if (BaseSp.getInstance().isTeacherIn()) {
            return;
        }
        PlayerApiService playerApiService = PlayerProviderImp.getInstance().getApiService();
        LectureStudyLogDB lectureStudyLogDB = new LectureStudyLogDB(context);
        // Holds the exact list that was serialized, so the success callback updates only the logs
        // that were sent.
        List<LectureStudyLog> lectureStudyLogs = new ArrayList<>();
        PlayUtils.getPlayDBData(lectureStudyLogDB).map(list -> {
            lectureStudyLogs.clear();
            lectureStudyLogs.addAll(list);
            LectureUploadBean lectureUploadBean = new LectureUploadBean();
            lectureUploadBean.setCllList(list);
            // An empty list maps to "", which the subscriber treats as nothing to upload, so no
            // request is made.
            return list.size() == 0 ? "" : JSON.toJSONString(lectureUploadBean);
        }).subscribe(s -> {
            if (StringUtil.isEmpty(s)) {
                return;
            }
            // On success the captured logs are passed to updateList. On failure the error lambda
            // only reads the message, and the logs are left as they were.
            playerApiService.uploadPlayReport(BaseSp.getInstance().getUserId(), s).compose(RxUtils.simpleTransformer())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(o -> lectureStudyLogDB.updateList(lectureStudyLogs), throwable -> throwable.getMessage());
        });
    }

    /**
     * Emits exactly one list and then completes, with the work on the io scheduler. A null result
     * from the database becomes an empty list, so the map step always receives a list.
     */
    private static Observable<List<LectureStudyLog>> getPlayDBData(LectureStudyLogDB lectureStudyLogDB) {
        return Observable.create((ObservableOnSubscribe<List<LectureStudyLog>>) e -> {
            List<LectureStudyLog> lectureStudyLogs = lectureStudyLogDB.findAllByStatus(BaseSp.getInstance().getUserId());
            e.onNext(lectureStudyLogs == null || lectureStudyLogs.size() == 0 ? new ArrayList<>() : lectureStudyLogs);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
