/*
 * Enters level 62, taps one point, types the code 0000, waits two seconds and takes the gift at
 * (240, 265).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level062Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(62);
    }

    @Test
    public void code0000OpensTheDoors() throws Exception {
        enterLevel(62);
        tapLevel(60, 330);
        typeCode("0000");
        step(2);
        takeGiftAndGoOn(62, 240, 265);
    }
}
