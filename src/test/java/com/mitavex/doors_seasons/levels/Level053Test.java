/*
 * Scripted run through level 53: taps gather items, useSlot applies inventory slots to points in
 * the scene, and step calls advance time between actions so each effect finishes before the next
 * input.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level053Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(53);
    }

    @Test
    public void wheelSoapRustEngineAndKeysDriveTheCarAway() throws Exception {
        enterLevel(53);
        tapLevel(318, 25);
        step(0.6f);
        useSlot(0, 185, 85);
        step(1);
        tapLevel(431, 289);
        step(0.6f);
        useSlot(0, 228, 20);
        step(0.6f);
        tapSlot(0);
        // Five identical left-to-right drags follow tapSlot(0), with no step between them.
        for (int i = 0; i < 5; i++)
            drag(100, 400, 420, 400);
        tapLevel(183, 159);
        tapLevel(414, 132);
        tapLevel(391, 195);
        step(0.6f);
        useSlot(0, 180, 195);
        useSlot(1, 330, 165);
        step(5);
        takeGiftAndGoOn(53, 238, 250);
    }
}
