/*
 * Tests ProgressManager on a fresh preferences folder without starting the game. It covers the
 * initial level and stage states, how opening and skipping change them, when stage 7 opens, and
 * what getNextLevel returns.
 */
package com.mitavex.doors_seasons;

import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.levels.Level052;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ProgressManagerTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.startGdx(480, 800);
    }

    @Test
    public void levelStatesStagesAndNextLevelFollowTheSavedProgress() {
        ProgressManager progress = ProgressManager.getInstance();
        // On fresh progress 51, 61 and 71 are available, 52 is closed and 76 is missing, while
        // only stage 6 is opened.
        assertEquals(State.AVAILABLE, progress.getLevelState(51));
        assertEquals(State.CLOSED, progress.getLevelState(52));
        assertEquals(State.AVAILABLE, progress.getLevelState(61));
        assertEquals(State.AVAILABLE, progress.getLevelState(71));
        assertEquals(State.MISSING, progress.getLevelState(76));
        assertTrue(progress.isStageOpened(6, true));
        assertFalse(progress.isStageOpened(7, true));

        progress.openLevel(51);
        assertEquals(State.OPENED, progress.getLevelState(51));
        assertEquals(State.AVAILABLE, progress.getLevelState(52));
        progress.skipLevel(51);
        assertEquals("skip never lowers an opened level", State.OPENED, progress.getLevelState(51));
        // getNextLevel(52) returns level 52's own class, so the argument names the level wanted.
        // For the missing level 76 it returns the level list scene.
        assertEquals(Level052.class, progress.getNextLevel(52));

        // With 51 to 59 opened, nine levels in all, stage 7 opens but stage 8 stays closed.
        for (int level = 52; level <= 59; level++)
            progress.openLevel(level);
        assertTrue("59 opened levels open stage 7", progress.isStageOpened(7, true));
        assertFalse(progress.isStageOpened(8, true));
        assertEquals(LevelListScene.class, progress.getNextLevel(76));
    }
}
