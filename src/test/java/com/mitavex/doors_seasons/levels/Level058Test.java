package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level058Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(58);
    }

    @Test
    public void secondRunForTheBoneDropsTheDogIntoTheOpenManhole() throws Exception {
        enterLevel(58);
        tapLevel(345, 155);
        step(0.6f);
        useSlot(0, 426, 30);
        step(1.5f);
        tapLevel(48, 523);
        step(0.6f);
        useSlot(0, 215, 25);
        tapLevel(345, 155);
        step(0.6f);
        useSlot(0, 50, 30);
        step(3.5f);
        tapLevel(238, 270);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl058", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl059", 0));
        tapLevel(238, 270);
        waitForLevel(59);
    }
}
