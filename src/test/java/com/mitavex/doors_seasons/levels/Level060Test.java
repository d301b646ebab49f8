/*
 * Plays level 60 as three shots: each shot uses slot 1, taps slot 0, then holds a touch for a
 * frame count worked out from the ball sprite's current x, releases it and lets the shot settle.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.InputProcessor;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;

public class Level060Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        openLevelsBefore(60);
    }

    @Test
    public void threeHolesInARowOpenTheDoors() throws Exception {
        enterLevel(60);
        tapLevel(20, 120);
        tapLevel(47, 20);
        step(0.6f);
        for (int shot = 0; shot < 3; shot++) {
            useSlot(1, 200, 50);
            tapSlot(0);
            // hold the stick on the ball area for as many frames as the ball's distance to the hole needs
            float ballX = find(activeScene(), Sprite.class, s -> "ball.png".equals(s.getName())).getX();
            InputProcessor input = Game.instance().getScreen().getInputProcessor();
            input.touchDown(200, 550, 0, 0);
            // Frames = round((331 - ballX) / 4), each rendered at 1/30 s; a ball at x 131 gives 50
            // frames, about 1.7 s of hold.
            for (int frame = Math.round((331 - ballX) / 4); frame > 0; frame--)
                Game.instance().getScreen().render(1 / 30f);
            input.touchUp(200, 550, 0, 0);
            step(1.5f);
        }
        step(1.5f);
        takeGiftAndGoOn(60, 238, 270);
    }
}
