/*
 * Level 50: tapping an area on the right opens a keyboard whose callback calls checkSuccess. The
 * requirement is always met, so the entry opens as soon as the keyboard runs that callback.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level050 extends GameScene {
    private Entry entry;
    private Keyboard keyboard;
    private Region region;

    public Level050() {
        levelNumber = 50;
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background(levelNumber);
        entry = new Entry(levelNumber);
        entry.setPosition(114, 129, 230, 129);
        region = new Region(380, 245, 100, 150);
        // The listener reads the keyboard field at click time, so creating the keyboard after this
        // line is fine.
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Won't reopen the keyboard while it is showing or after the level is solved.
                if (!keyboard.isVisible() && !isSuccess()) {
                    keyboard.show();
                }
            }
        });

        keyboard = new Keyboard("94321", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        // Hidden until the region is tapped.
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
