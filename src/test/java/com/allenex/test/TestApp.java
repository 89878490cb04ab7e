package com.allenex.test;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.arouter_module.BaseApplication;

import java.io.IOException;
import java.lang.reflect.Field;

import stub.server.StubServer;

/**
 * The app's Application for the tests. Robolectric makes one per test but keeps ARouter's statics
 * between tests: they are reset first. The in-process stand-in server is seeded afresh.
 */
public class TestApp extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            StubServer.shared().reset();
            Class<?> impl = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            setStatic(ARouter.class, "hasInit");
            setStatic(impl, "hasInit");
            setStatic(impl, "debuggable");
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LogisticsCenter.suspend();
        super.onCreate();
    }

    private static void setStatic(Class<?> c, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.setBoolean(null, false);
    }
}
