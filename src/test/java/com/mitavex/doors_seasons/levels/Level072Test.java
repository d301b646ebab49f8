package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.Input;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level072Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void bottleShakenByTheHotKeyAndAimedShootsTheParrot() throws Exception {
        openLevelsBefore(72);
        enterLevel(72);
        tapLevel(13, 20); // bottle
        step(1);
        useSlot(0, 241, 293); // onto the stand
        drag(241, 493, 254, 493); // turned to about -34 degrees
        key(Input.Keys.T); // the desktop's shake
        tapLevel(241, 293); // the cork hits the parrot, the key falls
        step(2);
        tapLevel(424, 78); // key
        step(1);
        useSlot(0, 243, 335); // key to the lock
        step(3.5f);
        takeGiftAndGoOn(72, 237, 260);
    }
}
