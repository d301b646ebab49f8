package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;

public class Level074Test {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void tilesSwappedIntoAMagicSquareOpenTheDoors() throws Exception {
        openLevelsBefore(74);
        enterLevel(73);
        key(Input.Keys.ESCAPE); // game menu, Skip
        step(0.5f);
        tap(220, 135);
        waitForLevel(74);
        // every tile sits in a cell of the grid, though the scene holder was still away
        Sprite tile = find(activeScene(), Sprite.class, s -> s.getClass().getSimpleName().equals("Item"));
        for (Actor t : tile.getParent().getChildren())
            assertTrue(t.getX() % 160 == 0 && t.getY() >= 60 && t.getY() <= 380 && (t.getY() - 60) % 160 == 0);
        // cells 0-7, 2-4, 3-6, 6-8 swapped: 6 1 8 / 7 5 3 / 2 9 4
        float[][] swaps = {{80, 140, 400, 300}, {80, 460, 240, 300}, {240, 140, 400, 140}, {400, 140, 400, 460}};
        for (float[] s : swaps) {
            drag(s[0], s[1] + 200, s[2], s[3] + 200);
            // the source cell grabbed again while the swapped tile is still sliding into it: nothing moves
            step(0.25f);
            drag(s[0], s[1] + 200, 240, 500);
            step(0.7f);
        }
        step(3.5f);
        takeGiftAndGoOn(74, 237, 260);
    }
}
