/*
 * Keeps the playback speed and the definition level in a private preferences file through one
 * shared instance. init must run before any getter or setter, because sp stays null until then.
 */
package com.allenex.lib.wycplayer_module.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings: the chosen speed and definition.
 */
public class PlayerSp {

    private static final String SPEED = "playerSpeed";
    private static final String DEFINITION = "playerDefinition";
    private static final PlayerSp INSTANCE = new PlayerSp();
    private SharedPreferences sp;

    public static PlayerSp getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("player_sp", Context.MODE_PRIVATE);
    }

    public float getPlayerSpeed() {
        // Returns 1.0 when no speed has been saved.
        return sp.getFloat(SPEED, 1.0f);
    }

    public void setPlayerSpeed(float speed) {
        // apply writes to disk in the background; the new value can be read back at once.
        sp.edit().putFloat(SPEED, speed).apply();
    }

    /**
     * 1 super, 2 high, 3 standard (the default).
     */
    public int getPlayerDefinition() {
        return sp.getInt(DEFINITION, 3);
    }

    public void setPlayerDefinition(int definition) {
        sp.edit().putInt(DEFINITION, definition).apply();
    }
}
