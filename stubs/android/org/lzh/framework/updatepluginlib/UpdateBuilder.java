/* Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): runs a version check and an update's download. */
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

public class UpdateBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateStrategy updateStrategy;
    private CheckNotifier checkNotifier;
    private DownloadNotifier downloadNotifier;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public UpdateBuilder setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }

    public UpdateBuilder setDownloadNotifier(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    /**
     * Asks the configured url in the background; a version newer than the app's shows the check
     * dialog on the activity then on top. Failures are dropped: the app goes on as it is.
     */
    public void check() {
        UpdateConfig config = UpdateConfig.getConfig();
        // Failures of the request or the parser are swallowed here with no callback, whereas the
        // library reports check errors to a callback.
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(config.getUrl()).build()).execute()) {
                Update update = config.getUpdateParser().parse(response.body().string());
                main.post(() -> offer(update));
            } catch (Exception ignored) {
                // no update offered
            }
        }).start();
    }

    private void offer(Update update) {
        Activity activity = ActivityStack.top();
        if (activity == null || !isNewer(activity, update) || !updateStrategy.isShowUpdateDialog(update)) {
            return;
        }
        checkNotifier.setUpdate(this, update);
        Dialog dialog = checkNotifier.create(activity);
        if (dialog != null) {
            dialog.show();
        }
    }

    private static boolean isNewer(Activity activity, Update update) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return update.getVersionCode() > info.versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads the update's file into the app's cache, telling the download notifier.
     */
    public void download(Update update) {
        Activity activity = ActivityStack.top();
        if (activity == null) {
            return;
        }
        DownloadNotifier notifier = updateStrategy.isShowDownloadDialog() ? downloadNotifier : null;
        if (notifier != null) {
            notifier.setUpdate(activity, update);
            notifier.onDownloadStart();
        }
        // The download is only saved in the cache and handed to onDownloadComplete; nothing here
        // installs it, unlike the library, which goes on to an install step.
        File file = new File(activity.getCacheDir(), "update_" + update.getVersionCode() + ".apk");
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(update.getUpdateUrl()).build()).execute();
                 InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = response.body().contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    long done = current;
                    if (notifier != null) {
                        main.post(() -> notifier.onDownloadProgress(done, total));
                    }
                }
                if (notifier != null) {
                    main.post(() -> notifier.onDownloadComplete(file));
                }
            } catch (Exception e) {
                if (notifier != null) {
                    main.post(() -> notifier.onDownloadError(e));
                }
            }
        }).start();
    }
}
