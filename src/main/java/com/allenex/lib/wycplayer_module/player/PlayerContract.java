/*
 * Defines the MVP contract between the player presenter and its view. The presenter loads play
 * info, records and saves play logs, and toggles favourites. The view receives the results through
 * playLecture, setPlayInfoBean and changCollectionStatus. It also exposes the state the presenter
 * reads back: current ids, play time, download paths and the saved definition.
 */
package com.allenex.lib.wycplayer_module.player;

import android.content.Context;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;

public interface PlayerContract {

    interface PlayerContractPresenter extends BaseContract.BasePresenter<PlayerContractView> {


        void initSecret(PlayInfoBean playInfoBean);
        /**
         * 保存播放日志
         */
        void saveLectureLog();

        /**
         * 获取当前课程播放信息
         *
         * @param lectureId
         */
        void getPlayLectureInfo(String lectureId, LectureBean lectureBean);

        /**
         * 上传收藏
         */
        void collectLecture();

        /**
         * 记录播放数据
         */
        void addReportDB();

    }

    interface PlayerContractView extends BaseContract.BaseView {
        Context getContext();

        void playLecture(PlayInfoBean bean,boolean isNewDefinition);
        /**
         * 播放信息设置
         */
        void setPlayInfoBean(PlayInfoBean playInfoBean);


        /**
         * 分集  收藏状态改变
         *
         * @param code
         */
        void changCollectionStatus(int code);

        String getCurrentLectureId();

        String getCwCourseId();

        /**
         * PlayerActivity reports this in whole seconds.
         */
        long getCurrentPlayTime();

        LectureBean getCurrentLecture();

        boolean isNewType();

        String getDownloadKey(String lectureId);

        /**
         * PlayerActivity returns null when no download provider exists and an empty string when
         * nothing is stored for the pair.
         */
        String getDownloadPath(String ccCourseId, String lectureId);

        String getDownloadM3u8Path(String lectureId);

        String gewDownloadHandout(String lectureId);

        void showMsg(String msg);

        /**
         * PlayerActivity returns the definition index kept in PlayerSp.
         */
        int getDefinitionType();

        String getCcCourseId();

        void synHandoutPosition();
    }
}
