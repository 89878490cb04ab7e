/*
 * Switches which fragment shows in one container: the adapter gives each position's tag and
 * fragment, showFragment applies one transaction over all positions, and onCreate and
 * onSaveInstanceState carry the current position across recreation. setDefaultPosition must come
 * before onCreate to take effect, and onCreate only restores the position; nothing is shown until
 * showFragment is called.
 */
package com.allenex.lib.base_module.utils.fragment.navigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * <p>描述：在一个容器里切换显示的Fragment</p>
 * Each position's fragment is added once under its tag, then shown or hidden.
 */
public class FragmentNavigator {

    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private final FragmentManager mFragmentManager;
    private final FragmentNavigatorAdapter mAdapter;
    private final int mContainerViewId;
    /**
     * Stays 0 unless setDefaultPosition is called.
     */
    private int mDefaultPosition;
    private int mCurrentPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        mFragmentManager = fragmentManager;
        mAdapter = adapter;
        mContainerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        mDefaultPosition = defaultPosition;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key falls back to the default position.
            mCurrentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, mDefaultPosition);
        } else {
            mCurrentPosition = mDefaultPosition;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_POSITION, mCurrentPosition);
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // With three tags and position 1, fragments 0 and 2 are hidden if they were ever added,
        // and fragment 1 is added or shown; positions never shown stay unadded.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            String tag = mAdapter.getTag(i);
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(mContainerViewId, mAdapter.onCreateFragment(i), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // run now, so that the next call finds the fragment just added by its tag
        mFragmentManager.executePendingTransactions();
        // Set only after the transaction has run, so getCurrentPosition matches what is on screen.
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
