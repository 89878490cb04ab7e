/*
 * A route provider that stores itself as a static singleton when init runs. It lazily creates the
 * profile Retrofit service on first request and reuses it afterwards.
 */
package com.alribex.lib.userinfo_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alribex.lib.userinfo_module.http.UserInfoApiService;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.OkHttpUtils;

@Route(path = "/user/info_provider")
public class UserInfoProviderImp implements Providers.IUserInfoProvider {

    private static UserInfoProviderImp instance;
    private UserInfoApiService apiService;

    /**
     * Null until the Application has made the provider (init).
     */
    public static UserInfoProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    public UserInfoApiService getApiService() {
        if (apiService == null) {
            // Built from the shared Retrofit instance only on first use.
            apiService = OkHttpUtils.getRetrofit().create(UserInfoApiService.class);
        }
        return apiService;
    }

    @Override
    public boolean isDebug() {
        // Always reports release mode for this module.
        return false;
    }
}
