package com.allenex.mobile.universities.teacher.configure_task;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The same task list under the route a cc plan's class opens.
 */
@Route(path = "/teacher/class_config_task_activity")
public class ClassConfigTaskActivity extends ConfigTaskActivity {
}
