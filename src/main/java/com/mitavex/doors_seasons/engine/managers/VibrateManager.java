/*
 * Vibrates the device through libGDX unless the player has turned it off, keeping that choice in
 * preferences under isVibrate.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;

public class VibrateManager {

    public static VibrateManager instance;
    private boolean isVibrate;

    public VibrateManager() {
        // Vibration is on while no preference has been stored.
        isVibrate = PreferencesManager.getInstance().getBoolean("isVibrate", true);
    }

    public static VibrateManager getInstance() {
        if (instance == null) instance = new VibrateManager();
        return instance;
    }

    public void vibrate() {
        // Default pulse of 50 milliseconds.
        vibrate(50);
    }

    public void vibrate(int milliseconds) {
        if (isVibrate) {
            Gdx.input.vibrate(milliseconds);
            LogManager.instance().debugLog("vibrate", milliseconds);
        }
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    /**
     * Written to preferences as well as the field, so the choice is kept across restarts.
     */
    public void setVibrate(boolean vibrate) {
        PreferencesManager.getInstance().putBoolean("isVibrate", vibrate);
        isVibrate = vibrate;
    }
}
