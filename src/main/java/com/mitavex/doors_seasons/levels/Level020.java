/*
 * Shows a hidden code keypad when the 100 by 150 area at 251, 202 is clicked, and the keypad's
 * callback calls checkSuccess. onSuccess hides that area and opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level020 extends GameScene {

    private Entry entry;
    private Region region;

    private Keyboard keyboard;

    public Level020() {
        levelNumber = 20;
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);

        entry.setPosition(
                124, 131,
                238, 131
        );

        region = new Region(251, 202, 100, 150);
        // The listener reads the keyboard field at click time, so creating the keyboard after it
        // is fine. Clicks are ignored while the keypad is already showing or after success.
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyboard.isVisible() && !isSuccess()) {
                    keyboard.show();
                }
            }
        });

        keyboard = new Keyboard("84106", new Runnable() {
            @Override
            public void run() {
                // checkRequirement returns true, so this callback is the only path to checkSuccess
                // in this class.
                checkSuccess();
            }
        });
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
        // Hiding the region stops it from taking further clicks once the entry is open.
        region.setVisible(false);

        entry.open();
    }
}
