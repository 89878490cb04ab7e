/*
 * Tracks whether the screen is landscape in isLand and changes the activity's requested
 * orientation from taps and from an orientation sensor listener started in the constructor. Taps
 * switch at once; the sensor path runs only while enabled, with a known angle and, if
 * rotateWithSystem is set, with the device's auto-rotate setting on. clicked and clickLand let a
 * tap to landscape stay until tapped back. releaseListener must be called when done, or sensor
 * callbacks keep coming.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.allenex.lib.wycplayer_module.player.base.WycBaseVideoPlayer;

/**
 * Turns the player's screen: by a tap (resolveByClick / backToProtVideo) and, while enabled, with
 * the device held sideways or upright.
 */
public class PlayerUtils {

    private final Activity activity;
    private final WycBaseVideoPlayer player;
    private final OrientationEventListener orientationEventListener;
    /**
     * 0 portrait, 1 landscape.
     */
    private int isLand;
    private boolean enable = true;
    private boolean rotateWithSystem = true;
    private boolean clickLand;
    /**
     * Set by a tap and cleared by a sensor turn to landscape or by backToProtVideo.
     */
    private boolean clicked;

    public PlayerUtils(Activity activity, WycBaseVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                rotate(rotation);
            }
        };
        // Enabled at once, so sensor turns start with construction and stop only on
        // releaseListener.
        orientationEventListener.enable();
    }

    private void rotate(int rotation) {
        // Read on each callback, so a change to the device setting takes effect without
        // restarting.
        boolean autoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (!enable || rotation == OrientationEventListener.ORIENTATION_UNKNOWN || (rotateWithSystem && !autoRotate)) {
            return;
        }
        // Angles between the ranges, such as 45 or 150, count as neither, so a tilt near a
        // boundary does not flip the screen back and forth.
        boolean upright = rotation < 30 || rotation > 330;
        boolean sideways = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
        // Upright goes back to portrait unless the current landscape came from a tap while
        // clickLand is set.
        if (upright && isLand == 1 && !(clickLand && clicked)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        } else if (sideways && isLand == 0 && player.isRotateViewAuto()) {
            clicked = false;
            // Below 180 gives reverse landscape and otherwise landscape; 90 gives reverse
            // landscape and 270 gives landscape.
            setOrientation(rotation < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        }
    }

    /**
     * Requests the orientation and records it together, so isLand always follows the last request
     * made here.
     */
    private void setOrientation(int orientation, int land) {
        activity.setRequestedOrientation(orientation);
        isLand = land;
    }

    /**
     * A tap on full screen: landscape from portrait, portrait from landscape.
     */
    public void resolveByClick() {
        // Marks the change as a tap, so with clickLand set the sensor will not undo a tap to
        // landscape.
        clicked = true;
        if (isLand == 0) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    /**
     * Back to portrait.
     */
    public void backToProtVideo() {
        // Does nothing in portrait; otherwise it clears the tap mark so later sensor turns act
        // again.
        if (isLand != 0) {
            clicked = false;
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getIsLand() {
        return isLand;
    }

    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    /**
     * Whether the device's own auto-rotate setting must be on for turning with the device.
     */
    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    /**
     * Whether a tap to landscape holds until tapped back.
     */
    public void setClickLand(boolean clickLand) {
        this.clickLand = clickLand;
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}
