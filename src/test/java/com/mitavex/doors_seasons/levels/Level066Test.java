package com.mitavex.doors_seasons.levels;

import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level066Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void knockingTheOwlsCodeOnTheLockOpensTheDoors() throws Exception {
        openLevelsBefore(66);
        enterLevel(66);
        for (int knocks : new int[] {2, 3, 4, 2}) {
            for (int k = 0; k < knocks; k++)
                tapLevel(245, 225); // knocks on the lock, groups as the owl hoots
            step(1);
        }
        step(2);
        tapLevel(242, 245);
        step(1);
        assertEquals(3, PreferencesManager.getInstance().getInteger("lvl066", 0));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl067", 0));
        tapLevel(242, 245);
        waitForLevel(67);
    }
}
