package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level068Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void codeOnTheKeypadBlowsTheCoverAway() throws Exception {
        openLevelsBefore(68);
        enterLevel(68);
        tapLevel(60, 330); // keypad button
        step(0.5f);
        typeCode("3212322");
        step(4);
        tapLevel(242, 245);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl068", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl069", 0));
        tapLevel(242, 245);
        waitForLevel(69);
    }
}
