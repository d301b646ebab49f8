/*
 * Drags five items, each from its start point to its own drop point, pausing 0.6 s after each drag
 * and 3.5 s at the end.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level070Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void packingTheFiveRightItemsClosesTheBox() throws Exception {
        openLevelsBefore(70);
        enterLevel(70);
        // right items 0_0..0_4 dragged into the box; the wrong ones stay out
        float[][] items = {{266, 280}, {388, 79}, {10, 115}, {151, 515}, {124, 25}};
        float[][] drops = {{170, 80}, {210, 150}, {260, 80}, {300, 150}, {240, 115}};
        for (int i = 0; i < 5; i++) {
            // The tables' y values are shifted by 200 before drag, so item 0 at (266, 280) is
            // dragged from (266, 480) to (170, 280).
            drag(items[i][0], items[i][1] + 200, drops[i][0], drops[i][1] + 200);
            step(0.6f);
        }
        step(3.5f);
        takeGiftAndGoOn(70, 242, 245);
    }
}
