/*
 * Enters level 68, taps one point, waits half a second, types 3212322, then waits four seconds
 * before taking the gift at (242, 245).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level068Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void codeOnTheKeypadBlowsTheCoverAway() throws Exception {
        openLevelsBefore(68);
        enterLevel(68);
        tapLevel(60, 330); // keypad button
        step(0.5f);
        typeCode("3212322");
        step(4);
        takeGiftAndGoOn(68, 242, 245);
    }
}
