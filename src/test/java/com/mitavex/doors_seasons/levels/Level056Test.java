/*
 * Enters level 56, taps one point, types 3234, waits three seconds for the doors and takes the
 * gift at (238, 270).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level056Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(56);
    }

    @Test
    public void windmillCode3234OpensTheDoors() throws Exception {
        enterLevel(56);
        tapLevel(85, 295);
        typeCode("3234");
        step(3);
        takeGiftAndGoOn(56, 238, 270);
    }
}
