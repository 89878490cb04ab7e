/*
 * Shows one question read-only, with its right answer and analysis, and lets the caller mark it as
 * selected. The two starters put the question and flags into the intent. initView reads them, and
 * initData prepares the question, or each child of a parent question, and adds a single or parent
 * fragment. Each question fragment that attaches gets this activity as its data listener and pulls
 * the same bean through getQuestion. onSelect returns the bottom view's checked state as the
 * result code.
 */
package com.allenex.mobile.universities.teacher.paper.question;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.view.ItemDetailsBottomView;

import java.io.Serializable;

public class QuestionInfoActivity extends BaseActivity implements BaseQuestionFragment.OnDataChangeListener
        , ItemDetailsBottomView.OnSelectListener, OptionsLayout.OnOptionChoiceListener,QuestionParentsFragment.OnViewPageChangeListener  {
    private QuestionBean mQuestion;
    private BaseQuestionFragment fragment;
    private ItemDetailsBottomView bottomView;
    private boolean isFromCheck;
    private boolean isSelected;

    /**
     * Starts from a fragment, so the result goes to that fragment's onActivityResult under
     * requestCode; isSelected becomes the bottom view's first checked state.
     */
    public static void startQuestionInfoActivity(Fragment fragment, int requestCode, Serializable mQuestion, boolean isSelected) {
        Intent intent = new Intent(fragment.getContext(), QuestionInfoActivity.class);
        intent.putExtra("question", mQuestion);
        intent.putExtra("isSelected", isSelected);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the fragment starter but from an activity, and it sets isFromCheck, which makes
     * onSelect close the screen as soon as the result is set.
     */
    public static void startQuestionInfoCheckActivity(FragmentActivity activity, int requestCode, Serializable mQuestion, boolean isSelected) {
        Intent intent = new Intent(activity, QuestionInfoActivity.class);
        intent.putExtra("question", mQuestion);
        intent.putExtra("isSelected", isSelected);
        intent.putExtra("isFromCheck", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_info;
    }

    @Override
    public void initView() {
        mQuestion = (QuestionBean) getIntent().getSerializableExtra("question");
        isFromCheck = getIntent().getBooleanExtra("isFromCheck", false);
        isSelected = getIntent().getBooleanExtra("isSelected", false);
        // A missing or non-QuestionBean extra gives null here; the screen toasts and finishes, and
        // initData's own null check stops it from building fragments.
        if (mQuestion == null) {
            ToastUtils.showSingleToast("试题数据错误");
            finish();
            return;
        }
        setToolBarTitle("试题详情");
        bottomView = findViewById(R.id.question_info_bottom);
        // In the wait-release or auto-make modes of the filter utility the bottom view is hidden,
        // so no selection can be made, though its state and listener are still set.
        if (FilterQuestionUtils.getInstance().isWaitReleaseIn() || FilterQuestionUtils.getInstance().isAutoMakeQuestion()) {
            bottomView.setVisibility(View.GONE);
        }
        bottomView.setFromCheck(isFromCheck);
        bottomView.setChecked(isSelected);
        bottomView.setOnSelectListener(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The fragments added in initData get their question through getQuestion, so the listener
        // has to be set as each one attaches.
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(this);
        }
    }

    @Override
    public void initData() {
        if (mQuestion == null) {
            return;
        }
        TextView questionInfoType = findViewById(R.id.question_info_type);
        questionInfoType.setText(mQuestion.getQuestypeName());
        // For a parent question the child count is stored on the parent, and each child gets the
        // read-only setup plus its index as both its own and its shown position, e.g. children 0,
        // 1, 2; the pager opens on page 0.
        if (ExamUtils.isParentQuestion(mQuestion)) {
            mQuestion.setChildQuestionSize(mQuestion.getQuestionList().size());
            for (int i = 0; i < mQuestion.getQuestionList().size(); i++) {
                QuestionBean child = mQuestion.getQuestionList().get(i);
                initQuestion(child);
                child.setSelf_position(i);
                child.setShowQuestionPosition(i);
            }
            fragment = QuestionParentsFragment.newInstance(0);
        } else {
            initQuestion(mQuestion);
            // -1 as the parent position marks a question that stands alone.
            fragment = QuestionFragment.newInstance(-1, 0);
        }

        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).show(fragment).commit();
    }



    /**
     * Sets the right-answer prefix as the chosen option, builds display data, turns analysis on
     * and answer selection off, so the question shows as correctly answered and can't be changed.
     */
    private void initQuestion(QuestionBean mQuestion) {
        mQuestion.setOptioned(mQuestion.getRightAnswerPrefix());
        mQuestion.initShowDataQuestion();
        mQuestion.setShowAnalysis(true);
        mQuestion.setCanSelectAnswer(false);
    }

    /**
     * The index is ignored; the whole bean goes back, and for a parent question it carries its
     * children.
     */
    @Override
    public QuestionBean getQuestion(int index) {
        return mQuestion;
    }

    @Override
    public void onOptionChoice(QuestionBean bean) {

    }

    @Override
    public void onSelect(boolean isChecked) {
        // The code comes from bottomView.isChecked(), not from the argument: checked gives
        // RESULT_OK, unchecked RESULT_CANCELED. The launching intent goes back as data, so the
        // caller gets the question it sent.
        setResult(bottomView.isChecked() ? RESULT_OK : RESULT_CANCELED, getIntent());
        if (isFromCheck) {
            onBackPressed();
        }

    }


    @Override
    public void onViewPageChangeListener(int position, int id) {

    }
}
