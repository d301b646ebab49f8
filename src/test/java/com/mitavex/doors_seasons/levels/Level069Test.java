package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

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
        tapLevel(242, 245);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl069", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl070", 0));
        tapLevel(242, 245);
        waitForLevel(70);
    }
}
