/*
 * A singleton wrapper around one libGDX Preferences store, used for settings, language, volumes
 * and level progress. Each put only changes the in-memory values; they are written to storage when
 * flush() is called. Callers such as AudioManager and LanguageManager flush right away, while
 * ProgressManager leaves that to its own flush().
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Map;

public class PreferencesManager {
    /**
     * Prefix for level progress keys, followed by the three-digit level id, such as "lvl051";
     * ProgressManager counts opened levels by scanning keys with this prefix.
     */
    public static final String LEVEL_KEY = "lvl";
    public static final String ACHIEVEMENT_KEY = "chv";

    private static PreferencesManager instance;
    private Preferences settings;

    private PreferencesManager() {
        settings = Gdx.app.getPreferences("com.mitavex.doors_seasons.part2");
    }

    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public void rate() {
        // Not flushed here; the flag persists only after a later flush().
        putBoolean("isRated", true);
    }

    public boolean isRated() {
        return getBoolean("isRated", false);
    }

    public void flush() {
        settings.flush();
    }

    public void putInteger(String key, int value) {
        settings.putInteger(key, value);
    }

    public int getInteger(String key, int defvalue) {
        return settings.getInteger(key, defvalue);
    }

    public void putFloat(String key, float value) {
        settings.putFloat(key, value);
    }

    public float getFloat(String key, float defvalue) {
        return settings.getFloat(key, defvalue);
    }

    public void putBoolean(String key, boolean value) {
        settings.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defvalue) {
        return settings.getBoolean(key, defvalue);
    }

    public void putString(String key, String value) {
        settings.putString(key, value);
    }

    public String getString(String key, String defvalue) {
        return settings.getString(key, defvalue);
    }

    public Map<String, ?> getPrefMap() {
        // Returns every stored entry, which ProgressManager iterates to count levels.
        return settings.get();
    }

    public Preferences getPreferences() {
        return settings;
    }
}
