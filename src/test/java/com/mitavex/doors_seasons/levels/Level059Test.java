/*
 * Enters level 59, taps near the top-left corner, types the six-digit code 322916, waits three
 * seconds and takes the gift.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level059Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(59);
    }

    @Test
    public void shirtsCode322916OpensTheDoors() throws Exception {
        enterLevel(59);
        tapLevel(41, 60);
        typeCode("322916");
        step(3);
        takeGiftAndGoOn(59, 238, 270);
    }
}
