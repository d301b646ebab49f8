package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level055Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(55);
    }

    @Test
    public void code5697OpensTheDoors() throws Exception {
        enterLevel(55);
        tapLevel(85, 330);
        typeCode("5697");
        step(2);
        tapLevel(280, 270);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl055", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl056", 0));
        tapLevel(280, 270);
        waitForLevel(56);
    }
}
