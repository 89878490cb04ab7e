package com.alribex.lib.userinfo_module.info;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The profile, read only: its right view opens the editable screen.
 */
@Route(path = "/mine/userinfo_show_activity")
public class UserInfoShowActivity extends UserInfoActivity {
    {
        canEdit = false;
    }
}
