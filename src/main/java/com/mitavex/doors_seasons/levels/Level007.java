/*
 * Builds a keypad level: tapping a 100 by 150 region shows a Keyboard. The Keyboard is given the
 * string "5223" and a callback that calls checkSuccess. checkRequirement always returns true, and
 * onSuccess opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level007 extends GameScene {

    private Entry entry;

    private Region region;

    private Keyboard keyboard;

    public Level007() {
        this.levelNumber = 7;
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(125, 120, 240, 120);
        addActor(entry);

        region = new Region(369, 229, 100, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The region shows the keyboard only while it is hidden and the level hasn't
                // succeeded, so taps after the door opens do nothing.
                if (!keyboard.isVisible() && !isSuccess())
                    keyboard.show();
            }
        });
        addActor(region);

        keyboard = new Keyboard("5223", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        // Stays hidden until the region is tapped.
        keyboard.setVisible(false);
        addActor(keyboard);
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }

}
