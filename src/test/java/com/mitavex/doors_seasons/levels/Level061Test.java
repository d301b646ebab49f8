package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level061Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(61);
    }

    @Test
    public void tapOnTheWallRegionOpensTheDoors() throws Exception {
        enterLevel(61);
        tapLevel(50, 240);
        step(2);
        tapLevel(240, 265);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl061", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl062", 0));
        tapLevel(240, 265);
        waitForLevel(62);
    }
}
