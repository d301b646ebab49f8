package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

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
        tapLevel(238, 300);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl051", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl052", 0));
        tapLevel(238, 300);
        waitForLevel(52);
    }
}
