/*
 * Lets a tap on the region open a keyboard built with the string "2347" and a callback, unless it
 * is already showing or the level is solved. The callback is this level's only call of
 * checkSuccess, and since checkRequirement returns true unconditionally, the level adds no
 * condition of its own beyond that callback; onSuccess opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level013 extends GameScene {

    private Entry entry;

    private Region region;

    private Keyboard keyboard;

    public Level013() {
        levelNumber = 13;
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(117, 138, 224, 138);

        region = new Region(380, 220, 100, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The visibility check stops a second tap from calling show again on a keyboard
                // that is already open.
                if (!keyboard.isVisible() && !isSuccess()) {
                    keyboard.show();
                }
            }
        });

        keyboard = new Keyboard("2347", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        // Starts hidden so the region tap is the only way it appears.
        keyboard.setVisible(false);

        addActor(background);
        addActor(entry);
        addActor(region);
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
