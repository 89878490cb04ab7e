/*
 * Checks and requests the external-storage write permission that video playback needs.
 * haveStoragePermission reports the current grant. showDialogTipUserRequestPermission asks the
 * user first, and its positive button hands off to startRequestPermission. goToAppSetting opens
 * the system settings page for this app instead. Both the request and the settings methods cast
 * the context to Activity, so callers must pass an Activity, and results come back to that
 * Activity under request codes 321 and 123.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.allenex.lib.base_module.utils.ToastUtils;

public class PermissionUtils {
    /**
     * Only index 0 is read by the check, while the request passes the whole array.
     */
    public static String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 获取存储读写权限
     */
    public static boolean haveStoragePermission(Context context) {
        // Before API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int hasPermission = ContextCompat.checkSelfPermission(context, permissions[0]);
            return hasPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 提示用户授予存储权限
     */
    public static void showDialogTipUserRequestPermission(final Context context) {
        // setCancelable(false) keeps back presses and outside taps from closing it, so the user
        // must pick one of the two buttons.
        new AlertDialog.Builder(context).setTitle("存储权限不可用").setMessage("需要使用存储权限，您是否允许？（禁止后将无法正常播放视频）").
                setPositiveButton("立即开启", (dialog, which) -> startRequestPermission(context)).
                setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    ToastUtils.showSingleToast("用户取消授权");
                }).setCancelable(false).show();
    }

    /**
     * 请求存储权限
     */
    public static void startRequestPermission(Context context) {
        // The Activity's onRequestPermissionsResult must match request code 321 to see the answer.
        ActivityCompat.requestPermissions(((Activity) context), permissions, 321);
    }

    /**
     * 跳入系统设置
     */
    public static void goToAppSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI built from this app's package name makes the settings screen open
        // this app's detail page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        ((Activity) context).startActivityForResult(intent, 123);
    }
}
