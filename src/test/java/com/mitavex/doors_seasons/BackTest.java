/*
 * Checks that the Escape key works at each depth. It closes the rate-us dialog, then steps back
 * from the level list to the stages screen to the main menu. On the main menu it asks for the exit
 * ad instead of leaving at once.
 */
package com.mitavex.doors_seasons;

import com.badlogic.gdx.Input;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

public class BackTest {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void escapeClosesDialogsGoesBackAndAsksBeforeExiting() throws Exception {
        tap(findText(activeScene(), "Rate us"));
        step(1);
        key(Input.Keys.ESCAPE);
        step(1);
        assertFalse(Game.instance().getScreen().getInterface().isShowedRateUsDialog());

        openLevelList(6);
        key(Input.Keys.ESCAPE);
        stepUntil(() -> activeScene() instanceof StagesScene);
        key(Input.Keys.ESCAPE);
        stepUntil(() -> activeScene() instanceof MainMenuScene);

        key(Input.Keys.ESCAPE);
        // The spied DesktopActivity turns the finishScreen request into the exit question while
        // the main menu is active. Answering Yes then calls the application's exit, which the
        // harness stubs to do nothing.
        verify(activity).showAds("finishScreen");
        assertNotNull(findText(Game.instance().getScreen().getSceneHolder().getRoot(), "Exit the game?"));
        step(1);
        tap(findText(Game.instance().getScreen().getSceneHolder().getRoot(), "Yes"));
        verify(app).exit();
    }
}
