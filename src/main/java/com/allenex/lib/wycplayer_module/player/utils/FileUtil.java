package com.allenex.lib.wycplayer_module.player.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * The folder of the per-lecture play lists and their keys, with a closing "/".
     */
    public static String getKeyPath(Context context) {
        return new File(context.getFilesDir(), "player").getPath() + "/";
    }
}
