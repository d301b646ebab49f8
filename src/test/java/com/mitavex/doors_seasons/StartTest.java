/*
 * Checks a first start on fresh preferences. The loading scene's timing event is sent and the game
 * reaches the main menu with the background layer shown and the menu music loaded. The what's-new
 * dialog appears, and version 6 is saved.
 */
package com.mitavex.doors_seasons;

import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

public class StartTest {
    @Test
    public void firstStartLoadsToTheMenuWithMusicAndTheWhatsNewDialog() throws Exception {
        bootToMenu(480, 800);
        verify(activity).startTimeEvent("showScene_LoadingScene");
        assertTrue(activeScene() instanceof MainMenuScene);
        assertTrue(Game.instance().getScreen().getBackgroundLayer().isVisible());
        assertTrue(ResManager.instance().getAssetManager().isLoaded("mfx/background_2.ogg"));
        assertNotNull(findText(activeScene(), "New game"));
        assertNotNull(findText(Game.instance().getScreen().getSceneHolder().getRoot(), "25 new doors!"));
        assertEquals("shown once: the version is saved", 6, PreferencesManager.getInstance().getInteger("version", 0));
    }
}
