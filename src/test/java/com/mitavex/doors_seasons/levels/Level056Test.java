package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level056Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(56);
    }

    @Test
    public void windmillCode3234OpensTheDoors() throws Exception {
        enterLevel(56);
        tapLevel(85, 295);
        typeCode("3234");
        step(3);
        tapLevel(238, 270);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl056", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl057", 0));
        tapLevel(238, 270);
        waitForLevel(57);
    }
}
