/*
 * Gives FragmentNavigator its position count, each position's tag, and a new fragment for a
 * position.
 */
package com.allenex.lib.base_module.utils.fragment.navigator;

import android.support.v4.app.Fragment;

/**
 * <p>描述：FragmentNavigator 的适配器</p>
 */
public interface FragmentNavigatorAdapter {

    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
