package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level062Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(62);
    }

    @Test
    public void code0000OpensTheDoors() throws Exception {
        enterLevel(62);
        tapLevel(60, 330);
        typeCode("0000");
        step(2);
        tapLevel(240, 265);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl062", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl063", 0));
        tapLevel(240, 265);
        waitForLevel(63);
    }
}
