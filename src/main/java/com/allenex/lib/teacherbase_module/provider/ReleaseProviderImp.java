/*
 * ARouter provider for the release part: the router creates it under
 * Providers.TEACHER_RELEASE_PROVIDER, and its init stores it in a static field. Until init has
 * run, getInstance returns null, so callers depend on the provider having been initialised first.
 * The API service is made from the shared Retrofit on first request and reused after that.
 */
package com.allenex.lib.teacherbase_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;

/**
 * The release part's provider: made at the app's start, it keeps itself for getInstance() and
 * gives the part's API service.
 */
@Route(path = Providers.TEACHER_RELEASE_PROVIDER)
public class ReleaseProviderImp implements Providers.BaseProvider {

    /**
     * Set only in init; if init runs on a second object, that object replaces the first.
     */
    private static ReleaseProviderImp instance;
    private ReleaseApiService apiService;

    public static ReleaseProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    public ReleaseApiService getApiService() {
        // Made on the first call and kept, so it uses whatever Retrofit OkHttpUtils returns at
        // that moment.
        if (apiService == null) {
            apiService = OkHttpUtils.getRetrofit().create(ReleaseApiService.class);
        }
        return apiService;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
