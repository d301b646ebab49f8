/*
 * Solves level 52 once 51 is marked opened. It taps fixed level points, uses slots 0 and 1 on
 * (242, 198) and slot 0 on (127, 207), and waits several seconds between steps. It ends with the
 * gift and level 53 through the doorway at (238, 250).
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level052Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(52);
    }

    @Test
    public void burnerAndZippoLiftTheBalloonCutBallastsOpenTheDoors() throws Exception {
        enterLevel(52);
        tapLevel(359, 118);
        tapLevel(71, 270);
        step(0.6f);
        useSlot(0, 242, 198);
        useSlot(1, 242, 198);
        step(4);
        tapLevel(249, 22);
        step(0.6f);
        useSlot(0, 127, 207);
        step(3);
        tapLevel(344, 298);
        step(5);
        tapLevel(238, 250);
        step(1.5f);
        takeGiftAndGoOn(52, 238, 250);
    }
}
