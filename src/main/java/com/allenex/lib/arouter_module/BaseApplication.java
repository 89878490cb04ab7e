package com.allenex.lib.arouter_module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's Application: it registers ARouter's routes and makes the providers of the parts.
 */
public class BaseApplication extends Application {

    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";
    /**
     * The module name given to ARouter's processor, and arouter-api's own.
     */
    private static final String[] MODULES = {"app", "arouterapi"};
    private static final String[] KINDS = {"Root$$", "Providers$$", "Interceptors$$"};

    private static BaseApplication instance;

    public Providers.IExamProvider examProvider;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BaseSp.getInstance().init(this);
        ToastUtils.init(this);
        registerRoutes();
        ARouter.init(this);
        // providers keep their instance for the parts' static getInstance() when made
        ARouter.getInstance().build(Providers.LOGIN_PROVIDER).navigation();
        ARouter.getInstance().build(Providers.PLAYER_PROVIDER).navigation();
        ARouter.getInstance().build(Providers.USER_INFO_PROVIDER).navigation();
        ARouter.getInstance().build(Providers.TEACHER_RELEASE_PROVIDER).navigation();
        examProvider = (Providers.IExamProvider) ARouter.getInstance().build(Providers.EXAM_PROVIDER).navigation();
    }

    /**
     * This app has no download module.
     */
    public Providers.IDownloadProvider getDownloadProvider() {
        return null;
    }

    /**
     * ARouter finds its generated route classes by scanning dex files, which a JVM host doesn't
     * have. It skips the scan when the app's version equals the one saved with the class list in
     * its own preferences, so the generated classes are saved there first.
     */
    private void registerRoutes() {
        Set<String> names = new HashSet<>();
        for (String module : MODULES) {
            for (String kind : KINDS) {
                try {
                    Class.forName(ROUTES + kind + module, false, getClassLoader());
                    names.add(ROUTES + kind + module);
                } catch (ClassNotFoundException absent) {
                    // not generated for this module
                }
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharedPreferences sp = getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
            sp.edit().putStringSet("ROUTER_MAP", names)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
