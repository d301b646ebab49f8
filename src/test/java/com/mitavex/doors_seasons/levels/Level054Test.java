package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level054Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(54);
    }

    @Test
    public void detectorFindsTheSpotShovelDigsTheKeyForTheLock() throws Exception {
        enterLevel(54);
        tapLevel(140, 180);
        tapLevel(462, 56);
        step(0.6f);
        tapSlot(0);
        for (int i = 0; i < 4; i++)
            drag(150, 390, 310, 450);
        step(0.8f);
        useSlot(1, 88, 20);
        step(0.5f);
        tapLevel(106, 25);
        step(0.6f);
        useSlot(0, 249, 236);
        step(2);
        tapLevel(238, 300);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl054", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl055", 0));
        tapLevel(238, 300);
        waitForLevel(55);
    }
}
