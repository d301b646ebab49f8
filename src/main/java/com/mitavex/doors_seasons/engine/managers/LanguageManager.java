/*
 * Loads translated strings from JSON files under language/, chosen by the language saved in
 * preferences. English is always parsed as well. Lookups fall back from the current language to
 * English and then to the key itself, so a missing entry shows its key instead of failing.
 * changeLanguage saves the choice and reloads only the current-language table.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class LanguageManager {
    private static  JsonValue      enLangValues;
    private static  JsonValue      langValues;
    private static  LanguageManager instance;
    private         Language       curLang;
    private         JsonReader     jsonReader;

    private LanguageManager() {
        jsonReader = new JsonReader();
        enLangValues = jsonReader.parse(Gdx.files.internal(this.getTranslatePath(Language.en)));
        // An unknown stored key resolves to English through getFromKey.
        curLang = Language.getFromKey(PreferencesManager.getInstance().getString("language", Language.en.getKey()));
        langValues = jsonReader.parse(Gdx.files.internal(this.getTranslatePath(curLang)));
    }

    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    public static String get(String key) {
        return getInstance().getTranslate(key);
    }

    public String getTranslate(String key) {
        JsonValue result = langValues.get(key);
        if (result == null) {
            result = enLangValues.get(key);
        }
        // A key found in neither table is returned as is.
        return result != null ? result.asString() : key;
    }

    public void changeLanguage(Language lang) {
        curLang = lang;
        PreferencesManager.getInstance().putString("language", curLang.getKey());
        PreferencesManager.getInstance().flush();
        FileHandle file = Gdx.files.internal(this.getTranslatePath(curLang));
        // The English fallback table is not reloaded; it stays as parsed in the constructor.
        langValues = jsonReader.parse(file);
    }

    public Language getCurrentLanguage() {
        return curLang;
    }

    private String getTranslatePath(Language lang) {
        return "language/" + lang.getKey() + ".json";
    }

    public enum Language {
        en,
        ru;

        public String getKey() {
            return this.toString().toLowerCase();
        }

        public static Language getFromKey(String key) {
            for (Language item : Language.values()) {
                // The argument must be non-null, since equals is called on it.
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
            return Language.en;
        }
    }
}
