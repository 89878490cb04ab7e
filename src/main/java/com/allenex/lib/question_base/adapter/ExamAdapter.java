/*
 * Gives a view pager one page per question, choosing a parent-question fragment or a
 * single-question fragment by ExamUtils.isParentQuestion. It also tracks which fragments are live,
 * keyed by position: entries are added in instantiateItem and removed in destroyItem. Because of
 * this, getFragment reaches only pages that are currently instantiated.
 */
package com.allenex.lib.question_base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.QuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;

import java.util.List;

/**
 * desc : 考试 adapter $
 */

public class ExamAdapter extends FragmentStatePagerAdapter {
    private List<QuestionBean> mQuestions;
    /**
     * Stays -1 when the two-argument constructor is used; it is passed to every QuestionFragment.
     */
    private int mParent_position=-1;
    private SparseArray<Fragment> fragments;

    public ExamAdapter(FragmentManager fm, List<QuestionBean> questions) {
        super(fm);
        this.mQuestions = questions;
        // The question list must not be null, since its size is read here.
        fragments=new SparseArray<>(questions.size());
    }

    public ExamAdapter(FragmentManager fm, List<QuestionBean> questions, int parent_position) {
        this(fm, questions);
        this.mParent_position = parent_position;
    }

    @Override
    public Fragment getItem(int position) {
        if (ExamUtils.isParentQuestion(mQuestions.get(position))) {
            // Parent-question pages get only their position, not mParent_position.
            return QuestionParentsFragment.newInstance( position);
        }
        return QuestionFragment.newInstance(mParent_position,position);
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position,fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public Fragment getFragment(int position) {
        // SparseArray returns null for a position that is not currently instantiated.
        return fragments.get(position);
    }
}
