/*
 * UpdateStrategy for the update plugin that answers true to both of its questions for every
 * update, so any update found is first offered in a dialog and its download then shows the
 * download notifier, whether or not it is forced.
 */
package com.allenex.lib.update_lib.update;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Every update asks first and shows its download.
 */
public class AllDialogShowStrategy implements UpdateStrategy {

    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }
}
