package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level071Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void liftingBothKettlebellsHighBreaksThemOpenOnTheKey() throws Exception {
        openLevelsBefore(71);
        enterLevel(71);
        tapLevel(229, 432); // both kettlebells
        tapLevel(441, 123);
        step(1);
        useSlot(0, 240, 115); // onto the bar
        useSlot(1, 240, 115);
        drag(240, 300, 240, 680); // lifted above 400 and dropped: they break
        step(1);
        tapLevel(205, 55); // key
        step(1);
        useSlot(0, 241, 267); // key to the lock
        step(2.5f);
        tapLevel(237, 260);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl071", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl072", 0));
        tapLevel(237, 260);
        waitForLevel(72);
    }
}
