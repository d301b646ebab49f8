/*
 * Plays level 75: a tap brings up a board, a fixed path of cells is tapped in order, and after the
 * wait a tap at (237, 260) must leave the stored integer lvl075 at 3; a second tap there must lead
 * to the level list.
 */
package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level075Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void chainOverEveryOpenCellToTheFinishOpensTheLastDoors() throws Exception {
        openLevelsBefore(75);
        enterLevel(75);
        tapLevel(242, 40); // bomb scene: the board comes up
        step(1.5f);
        // every open cell once, then the finish
        int[][] path = {{1, 5}, {2, 5}, {2, 6}, {1, 6}, {1, 7}, {2, 7}, {2, 8}, {3, 8}, {4, 8}, {4, 7}, {3, 7},
                {3, 6}, {4, 6}, {4, 5}, {4, 4}, {4, 3}, {4, 2}, {4, 1}, {4, 0}, {3, 0}, {2, 0}, {1, 0}, {1, 1},
                {2, 1}, {2, 2}, {2, 3}, {1, 3}, {1, 4}, {2, 4}, {3, 4}, {3, 3}, {3, 2}, {5, 5}};
        for (int[] cell : path)
            tapLevel(72 + 66 * cell[0], 36 + 66 * cell[1]);
        step(4);
        tapLevel(237, 260);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl075", 0));
        tapLevel(237, 260);
        stepUntil(() -> activeScene() instanceof LevelListScene);
    }
}
