/*
 * Scripted run through level 58 where (345, 155) is tapped twice, once at the start and again
 * before the last useSlot, followed by a 3.5 second wait.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level058Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(58);
    }

    @Test
    public void secondRunForTheBoneDropsTheDogIntoTheOpenManhole() throws Exception {
        enterLevel(58);
        tapLevel(345, 155);
        step(0.6f);
        useSlot(0, 426, 30);
        step(1.5f);
        tapLevel(48, 523);
        step(0.6f);
        // No step follows this use, so the next tap comes at once.
        useSlot(0, 215, 25);
        tapLevel(345, 155);
        step(0.6f);
        useSlot(0, 50, 30);
        step(3.5f);
        takeGiftAndGoOn(58, 238, 270);
    }
}
