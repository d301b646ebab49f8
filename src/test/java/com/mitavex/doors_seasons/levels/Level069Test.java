package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level069Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void barrierClosedOnTheMovedBoardsBreaksOutTheKey() throws Exception {
        openLevelsBefore(69);
        enterLevel(69);
        tapLevel(35, 100); // barrier up
        step(1);
        drag(183, 210, 343, 210); // boards to the right
        tapLevel(35, 100); // barrier down on them: the key falls out
        step(1);
        tapLevel(383, 60); // key
        step(1);
        useSlot(0, 245, 278); // key to the lock
        step(2.5f);
        takeGiftAndGoOn(69, 242, 245);
    }
}
