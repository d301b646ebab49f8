/*
 * Enters level 63, makes a single tap at (50, 240), waits two seconds and takes the gift at (240,
 * 265).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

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
        takeGiftAndGoOn(63, 240, 265);
    }
}
