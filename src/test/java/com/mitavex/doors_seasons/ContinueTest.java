/*
 * Checks that the main menu's play button reads New game on fresh progress and Continue once a
 * continue level id is saved. It also checks where Continue leads: the stages screen for id 61,
 * but straight into the level for id 51.
 */
package com.mitavex.doors_seasons;

import com.badlogic.gdx.Input;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class ContinueTest {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void playButtonLabelAndTargetFollowTheSavedProgress() throws Exception {
        assertNotNull(findText(activeScene(), "New game"));
        // The id is saved before the menu is left and entered again, and only the menu shown after
        // returning is expected to read Continue.
        ProgressManager.getInstance().setContinueLevelId(61);
        tap(findText(activeScene(), "Stages"));
        stepUntil(() -> activeScene() instanceof StagesScene);
        key(Input.Keys.ESCAPE);
        stepUntil(() -> activeScene() instanceof MainMenuScene);
        tap(findText(activeScene(), "Continue"));
        stepUntil(() -> activeScene() instanceof StagesScene);

        key(Input.Keys.ESCAPE);
        stepUntil(() -> activeScene() instanceof MainMenuScene);
        ProgressManager.getInstance().setContinueLevelId(51);
        tap(findText(activeScene(), "Continue"));
        waitForLevel(51);
    }
}
