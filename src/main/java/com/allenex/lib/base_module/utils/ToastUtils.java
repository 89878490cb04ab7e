package com.allenex.lib.base_module.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Toast singleToast;

    private ToastUtils() {
    }

    /**
     * The application context the toasts are shown with; the Application sets it.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Shows msg in the one reused toast, so quick calls don't queue up.
     */
    public static void showSingleToast(String msg) {
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        singleToast.show();
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
