/*
 * Shows the task list in a fragment and offers two buttons that start a new task. Each button
 * clears the shared FilterQuestionUtils choice, sets it to choosing questions by hand or to
 * composing a paper, then routes to the source picker. For a cc plan the route uses the plan id
 * from BaseSp; otherwise it uses the goodsId extra of the intent that opened this screen.
 */
package com.allenex.mobile.universities.teacher.configure_task;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.configure_task.fragment.ConfigureTaskFragment;

/**
 * A class's homework tasks (the class menu's task entry). A new task starts with an empty choice,
 * choosing questions by hand or composing a paper, from the goods' course tree or the cc plan's.
 */
@Route(path = "/teacher/config_task_activity")
public class ConfigTaskActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_task;
    }

    @Override
    public void initView() {
        setToolBarTitle(getString(R.string.config_task_title));
        findViewById(R.id.config_task_manual_btn).setOnClickListener(v -> newTask(false));
        findViewById(R.id.config_task_auto_btn).setOnClickListener(v -> newTask(true));
        // replace puts the list fragment into config_task_content in place of anything already
        // there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.config_task_content, ConfigureTaskFragment.newInstance())
                .commit();
    }

    @Override
    public void initData() {
    }

    private void newTask(boolean auto) {
        // Cleared first, so questions chosen for an earlier task do not carry over into the new
        // one.
        FilterQuestionUtils.getInstance().destroryChoosedQuestionUtils();
        if (auto) {
            FilterQuestionUtils.getInstance().goAutoInitExam();
        } else {
            FilterQuestionUtils.getInstance().goUnAutoInitExam();
        }
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            RouterUtils.goReleaseChooseQuestionSource(BaseSp.getInstance().getTeacherCcPlanId());
        } else {
            // Null if the opening intent carried no goodsId extra.
            RouterUtils.goReleaseChooseSource(getIntent().getStringExtra("goodsId"));
        }
    }
}
