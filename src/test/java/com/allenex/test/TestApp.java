package com.allenex.test;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import stub.server.StubServer;

/**
 * The app's Application for the tests. Robolectric makes one per test but keeps ARouter's statics
 * between tests: they are reset first. The in-process stand-in server is seeded afresh. A test's
 * requests are let finish before the next test starts (see onTerminate).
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

    /**
     * Robolectric ends each test's app here, then clears the main looper for the next test. A reply
     * still on its way would reach the next test's looper instead (its toasts showing there): waits
     * up to 10 s until no request has been running for a while, so that its reply is cleared too.
     */
    @Override
    public void onTerminate() {
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            quiet = OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onTerminate();
    }

    private static void setStatic(Class<?> c, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.setBoolean(null, false);
    }
}
