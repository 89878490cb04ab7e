/* Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): the dialog that offers a newer version. */
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class CheckNotifier {
    protected Update update;
    private UpdateBuilder builder;

    public void setUpdate(UpdateBuilder builder, Update update) {
        this.builder = builder;
        this.update = update;
    }

    /**
     * The dialog shown on activity for update.
     */
    public abstract Dialog create(Activity activity);

    /**
     * The user accepted: downloads update.
     */
    public void sendDownloadRequest() {
        builder.download(update);
    }
}
