/* Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): which dialogs an update shows. */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateStrategy {
    boolean isShowUpdateDialog(Update update);

    boolean isShowDownloadDialog();
}
