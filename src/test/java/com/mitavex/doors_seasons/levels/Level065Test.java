package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level065Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void codeFromTheNameplateOnTheKeypadOpensTheDoors() throws Exception {
        openLevelsBefore(65);
        enterLevel(65);
        tapLevel(60, 330); // keypad button
        step(0.5f);
        typeCode("192837");
        step(2.5f);
        tapLevel(242, 245);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl065", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl066", 0));
        tapLevel(242, 245);
        waitForLevel(66);
    }
}
