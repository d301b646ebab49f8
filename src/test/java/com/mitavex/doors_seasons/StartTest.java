package com.mitavex.doors_seasons;

import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void bootsThroughTheLoadingSceneToTheMainMenu() {
        assertTrue(activeScene() instanceof MainMenuScene);
        assertNotNull(findText(activeScene(), "New game"));
    }
}
