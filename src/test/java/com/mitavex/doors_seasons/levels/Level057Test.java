package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level057Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(57);
    }

    @Test
    public void nameplateCode35OpensTheDoors() throws Exception {
        enterLevel(57);
        tapLevel(85, 330);
        typeCode("35");
        step(3);
        tapLevel(238, 270);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl057", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl058", 0));
        tapLevel(238, 270);
        waitForLevel(58);
    }
}
