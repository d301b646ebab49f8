/*
 * Solves level 51 in order: a downward drag at the top, a tap that takes the key, then the key
 * from slot 0 used on point (249, 236). It finishes with the gift and the move to level 52.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level051Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void signDownKeyOnLockOpensTheDoors() throws Exception {
        enterLevel(51);
        drag(235, 640, 235, 440);
        step(1);
        tapLevel(370, 313);
        step(1);
        useSlot(0, 249, 236);
        step(2);
        takeGiftAndGoOn(51, 238, 300);
    }
}
