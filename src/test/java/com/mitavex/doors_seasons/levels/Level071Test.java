package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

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
        takeGiftAndGoOn(71, 237, 260);
    }
}
