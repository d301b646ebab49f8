/*
 * Enters level 55, taps one point, types the code 5697, waits two seconds and takes the gift at
 * (280, 270).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level055Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(55);
    }

    @Test
    public void code5697OpensTheDoors() throws Exception {
        enterLevel(55);
        tapLevel(85, 330);
        typeCode("5697");
        step(2);
        takeGiftAndGoOn(55, 280, 270);
    }
}
