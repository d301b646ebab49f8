package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level073Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void rodBuiltAndCastInTimeFishesOutTheKey() throws Exception {
        openLevelsBefore(73);
        enterLevel(73);
        tapLevel(440, 180); // rod
        drag(320, 300, 260, 300); // bucket aside
        tapLevel(330, 77); // magnet
        drag(89, 320, 149, 320); // stool aside
        tapLevel(70, 198); // rope
        step(1);
        useSlot(0, 222, 203); // rod, rope, magnet put together
        useSlot(2, 222, 203);
        useSlot(1, 222, 203);
        tapLevel(222, 203); // the rod sweeps: back at the left ~3.8 s on
        step(3.8f);
        tapLevel(30, 228); // cast: the key comes up into the inventory
        step(2);
        useSlot(0, 243, 335); // key to the lock
        step(3.5f);
        takeGiftAndGoOn(73, 237, 260);
    }
}
