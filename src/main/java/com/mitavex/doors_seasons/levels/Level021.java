/*
 * Opens the entry through a hidden code keypad: clicking the 100 by 150 area at 355, 240 shows the
 * keypad, and its callback calls checkSuccess. onSuccess then opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level021 extends GameScene {

    private Entry entry;
    private Region region;

    private Keyboard keyboard;

    public Level021() {
        levelNumber = 21;
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);

        entry.setPosition(
                134, 127,
                236, 127
        );

        region = new Region(355, 240, 100, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This region stays visible after success, so only the isSuccess test keeps the
                // keypad from showing again.
                if (!keyboard.isVisible() && !isSuccess()) {
                    keyboard.show();
                }
            }
        });

        keyboard = new Keyboard("1917", new Runnable() {
            @Override
            public void run() {
                // With checkRequirement always true, this callback is the only path to
                // checkSuccess here.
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
        entry.open();
    }
}
