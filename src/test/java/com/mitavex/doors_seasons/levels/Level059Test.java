package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level059Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(59);
    }

    @Test
    public void shirtsCode322916OpensTheDoors() throws Exception {
        enterLevel(59);
        tapLevel(41, 60);
        typeCode("322916");
        step(3);
        tapLevel(238, 270);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl059", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl060", 0));
        tapLevel(238, 270);
        waitForLevel(60);
    }
}
