/* Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): shows an update's download. */
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;

import java.io.File;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class DownloadNotifier {
    protected Update update;
    protected Activity activity;

    public void setUpdate(Activity activity, Update update) {
        this.activity = activity;
        this.update = update;
    }

    public abstract void onDownloadStart();

    public abstract void onDownloadProgress(long current, long total);

    public abstract void onDownloadComplete(File file);

    public abstract void onDownloadError(Throwable t);
}
