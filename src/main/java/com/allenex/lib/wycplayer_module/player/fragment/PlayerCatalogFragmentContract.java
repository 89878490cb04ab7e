package com.allenex.lib.wycplayer_module.player.fragment;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;

import java.util.List;

public interface PlayerCatalogFragmentContract {

    interface PlayerCatalogFragmentContractView extends BaseContract.BaseView {
        /**
         * The loaded course and its chapters (at least one).
         */
        void setCourseBean(CourseBean courseBean, List<MultiItemEntity> chaptureList);

        Context getAPPContext();

        /**
         * A cc plan course (its catalogue comes from the plan's endpoint).
         */
        boolean isNewType();
    }

    interface PlayerCatalogFragmentContractPresenter extends BaseContract.BasePresenter<PlayerCatalogFragmentContractView> {
        void getData(String cwCourseId);
    }
}
