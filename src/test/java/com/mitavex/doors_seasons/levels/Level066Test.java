/*
 * Enters level 66 and taps the same point in four groups of 2, 3, 4 and 2 taps, waiting one second
 * after each group, then two more before the gift.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level066Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void knockingTheOwlsCodeOnTheLockOpensTheDoors() throws Exception {
        openLevelsBefore(66);
        enterLevel(66);
        for (int knocks : new int[] {2, 3, 4, 2}) {
            for (int k = 0; k < knocks; k++)
                tapLevel(245, 225); // knocks on the lock, groups as the owl hoots
            step(1);
        }
        step(2);
        takeGiftAndGoOn(66, 242, 245);
    }
}
