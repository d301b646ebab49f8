/*
 * Saves Russian as the language and 6 as the version before the game starts. It then checks that
 * the main menu shows Russian labels and that the what's-new dialog stays closed; StartTest shows
 * a first start saving that same version.
 */
package com.mitavex.doors_seasons;

import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class LanguageTest {
    @Test
    public void aLaterStartInRussianShowsRussianTextsAndNoWhatsNewDialog() throws Exception {
        startGdx(480, 800);
        PreferencesManager.getInstance().putString("language", "ru");
        PreferencesManager.getInstance().putInteger("version", 6);
        PreferencesManager.getInstance().flush();
        startGame();
        assertNotNull(findText(activeScene(), "Новая игра"));
        assertNotNull(findText(activeScene(), "Этапы"));
        assertNull(findText(Game.instance().getScreen().getSceneHolder().getRoot(), "25 новых дверей!"));
    }
}
