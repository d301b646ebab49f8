/*
 * Enters level 61, makes a single tap at (50, 240), waits two seconds and takes the gift at (240,
 * 265).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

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
        takeGiftAndGoOn(61, 240, 265);
    }
}
