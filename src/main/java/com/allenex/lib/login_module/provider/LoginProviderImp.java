/*
 * Offers login services to other modules through an ARouter route. init records this object as the
 * static instance that getInstance returns. isLogin reads the login flag from BaseSp, and the
 * Retrofit API service is built lazily and then reused.
 */
package com.allenex.lib.login_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.login_module.http.LoginApiService;

@Route(path = "/login/login_provider")
public class LoginProviderImp implements Providers.ILoginProvider {

    private static LoginProviderImp instance;
    private LoginApiService apiService;

    /**
     * Null until the Application has made the provider (init).
     */
    public static LoginProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    public LoginApiService getApiService() {
        // The service is built from OkHttpUtils' shared Retrofit only on the first call, and later
        // calls return the same service.
        if (apiService == null) {
            apiService = OkHttpUtils.getRetrofit().create(LoginApiService.class);
        }
        return apiService;
    }

    @Override
    public boolean isLogin() {
        return BaseSp.getInstance().isLogin();
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
