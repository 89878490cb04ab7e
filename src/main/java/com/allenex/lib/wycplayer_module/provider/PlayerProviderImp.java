/*
 * Registers an ARouter player provider that must be initialised before use. init stores the
 * context, sets up PlayerSp, publishes the object in a static instance and opens the shared static
 * DBExecutor. getInstance returns null until init has run. getApiService builds the Retrofit
 * service on its first call and then reuses it.
 */
package com.allenex.lib.wycplayer_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;
import com.yunqing.core.db.DBExecutor;

@Route(path = "/player/player_provider")
public class PlayerProviderImp implements Providers.IPlayerProvider {

    private Context context;
    public static DBExecutor dbExecutor;
    private PlayerApiService apiService;
    private static PlayerProviderImp instance;

    public static PlayerProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        PlayerSp.getInstance().init(context);
        //给静态方法用的
        instance = this;
        dbExecutor=DBExecutor.getInstance(context);
    }

    public Context getAppContext() {
        return context;
    }


    public PlayerApiService getApiService() {
        // Lazy creation means the Retrofit client from OkHttpUtils must be configured before the
        // first call.
        if (apiService == null) {
            apiService = OkHttpUtils.getRetrofit().create(PlayerApiService.class);
        }
        return apiService;
    }

    @Override
    public boolean isDebug() {
        // Always reports non-debug mode, whatever the build type.
        return false;
    }
}
