/*
 * Level 65 run where openLevelsBefore is called inside the test rather than in the @BeforeClass
 * method, followed by a tap, the code 192837 and a 2.5 second wait.
 */
package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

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
        takeGiftAndGoOn(65, 242, 245);
    }
}
