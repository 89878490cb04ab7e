package com.allenex.lib.wycplayer_module.player.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The player's dialog, as large as the screen.
 */
public class PlayerDialog extends Dialog {

    public PlayerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Fits the dialog to the screen again (after a turn).
     */
    public void modifyDialogStyle() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        getWindow().setAttributes(params);
    }
}
