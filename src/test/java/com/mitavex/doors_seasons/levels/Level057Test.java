/*
 * Enters level 57, taps one point, types the two-digit code 35, waits three seconds and takes the
 * gift at (238, 270).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level057Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(57);
    }

    @Test
    public void nameplateCode35OpensTheDoors() throws Exception {
        enterLevel(57);
        tapLevel(85, 330);
        typeCode("35");
        step(3);
        takeGiftAndGoOn(57, 238, 270);
    }
}
