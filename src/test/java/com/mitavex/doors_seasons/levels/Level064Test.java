package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level064Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void milkFromTheCowFillsTheJugAndItsKeyOpensTheLock() throws Exception {
        openLevelsBefore(64);
        enterLevel(64);
        tapLevel(242, 245); // the doors open on the cow
        step(1.5f);
        tapLevel(50, 90); // hay
        tapLevel(374, 43); // empty bucket
        step(1);
        useSlot(0, 224, 237); // hay to the cow
        useSlot(1, 95, 100); // bucket to the cow, beside the hay: the full bucket comes back
        step(1);
        useSlot(0, 28, 30); // milk into the jug: the key pops up
        step(1.5f);
        tapLevel(33, 131);
        step(1);
        useSlot(0, 282, 516); // key to the lock
        step(3);
        takeGiftAndGoOn(64, 242, 245);
    }
}
