package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level063Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(63);
    }

    @Test
    public void tapOnTheWallRegionOpensTheDoors() throws Exception {
        enterLevel(63);
        tapLevel(50, 240);
        step(2);
        tapLevel(240, 265);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl063", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl064", 0));
        tapLevel(240, 265);
        waitForLevel(64);
    }
}
