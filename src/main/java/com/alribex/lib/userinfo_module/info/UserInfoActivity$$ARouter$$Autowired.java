/*
 * Copies the "isFromLogin" boolean intent extra into the given UserInfoActivity, keeping the
 * field's current value when the extra is absent. UserInfoActivity.initView triggers this through
 * ARouter's inject.
 */
package com.alribex.lib.userinfo_module.info;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserInfoActivity substitute = (UserInfoActivity)target;
    substitute.isFromLogin = substitute.getIntent().getBooleanExtra("isFromLogin", substitute.isFromLogin);
  }
}
