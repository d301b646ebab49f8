package com.mitavex.doors_seasons.levels;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level067Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void fifeInTheMicrophoneStartlesTheOstrichOntoTheEgg() throws Exception {
        openLevelsBefore(67);
        enterLevel(67);
        tapLevel(421, 270); // fife
        drag(340, 278, 160, 278); // egg to the left
        drag(290, 758, 290, 658); // full pull of the rope: the microphone comes down
        step(1.5f);
        useSlot(0, 257, 440); // fife into the microphone: the ostrich breaks the egg
        step(1.5f);
        tapLevel(161, 30); // key
        step(1);
        useSlot(0, 245, 279); // key to the lock
        step(2.5f);
        takeGiftAndGoOn(67, 242, 245);
    }
}
