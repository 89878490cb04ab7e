/*
 * Serves the player screen's two fragments to a ViewPager and forwards the screen's calls to them
 * by page. The list passed in is held as given, not copied. Its order is fixed: index 0 must be a
 * PlayerCatalogFragment and index 1 a PlayerHandOutFragment, since the private helpers cast by
 * index.
 */
package com.allenex.lib.wycplayer_module.player.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerCatalogFragment;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;

import java.util.List;

/**
 * The player screen's pages: the catalogue (page 0) and the handout (page 1); the screen reaches
 * them through here.
 */
public class PlayerActivityVPAdapter extends FragmentPagerAdapter {

    /**
     * Titles match pages by index, so the list may hold at most two fragments; getPageTitle would
     * throw for a third page.
     */
    private static final String[] TITLES = {"目录", "讲义"};
    private final List<Fragment> fragments;

    public PlayerActivityVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    private PlayerCatalogFragment catalog() {
        return (PlayerCatalogFragment) fragments.get(0);
    }

    private PlayerHandOutFragment handout() {
        return (PlayerHandOutFragment) fragments.get(1);
    }

    public String getCcCourseId() {
        return catalog().getCcCourseId();
    }

    public String getCourseName() {
        return catalog().getCourseName();
    }

    /**
     * Loads the catalogue again, which starts its lecture again.
     */
    public void setCurrentPlayRestart() {
        catalog().errorButtonListener();
    }

    /**
     * Three overloads let the screen mark the current lecture by play info, lecture bean or id;
     * each is passed straight to the catalogue.
     */
    public void setCurrentPlayLecture(PlayInfoBean playInfoBean) {
        catalog().setCurrentLecture(playInfoBean);
    }

    public void setCurrentPlayLecture(LectureBean lectureBean) {
        catalog().setCurrentLecture(lectureBean);
    }

    public void setCurrentPlayLecture(String lectureId) {
        catalog().setCurrentLecture(lectureId);
    }

    public void setHandoutUrl(String url) {
        handout().setCourseHandOutUrl(url);
    }

    public void setHandoutPosition(long position) {
        handout().setHandoutPosition(position);
    }
}
