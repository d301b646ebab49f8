/*
 * Scripted run through level 54 that taps items up, repeats one diagonal drag four times, applies
 * slots 1 then 0 to scene points, and ends by taking the gift.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level054Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(54);
    }

    @Test
    public void detectorFindsTheSpotShovelDigsTheKeyForTheLock() throws Exception {
        enterLevel(54);
        tapLevel(140, 180);
        tapLevel(462, 56);
        step(0.6f);
        tapSlot(0);
        for (int i = 0; i < 4; i++)
            drag(150, 390, 310, 450);
        step(0.8f);
        // Slot 1 is used here, so two items must be held by this point.
        useSlot(1, 88, 20);
        step(0.5f);
        tapLevel(106, 25);
        step(0.6f);
        useSlot(0, 249, 236);
        step(2);
        takeGiftAndGoOn(54, 238, 300);
    }
}
