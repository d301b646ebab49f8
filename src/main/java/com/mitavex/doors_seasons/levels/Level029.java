/*
 * Runs a code-entry level: a left-side region toggles an overlay of figures, and a right-side
 * region opens a keyboard. Entering the keyboard's code calls checkSuccess(), which, with no extra
 * requirement, runs onSuccess() to clear the regions and open the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level029 extends GameScene {
    private Entry entry;
    private Region regionFigures, regionKeyboard;
    private Sprite figures;
    private Keyboard keyboard;

    public Level029() {
        levelNumber = 29;
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(139, 129, 230, 129);

        figures = new Sprite(levelNumber, "figures.png");
        figures.setPosition(0, 0);
        figures.hide();
        // Alpha starts at zero so the first show() fades in from transparent.
        figures.setAlpha(0);

        regionFigures = new Region(5, 245, 100, 150);
        regionFigures.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps are ignored while a show or hide fade is still running, so the toggle
                // cannot reverse mid-fade.
                if (figures.getActions().size == 0) {
                    AudioManager.instance().playClick();
                    if (figures.isVisible()) {
                        figures.hide(0.3f);
                    } else {
                        figures.show(0.3f);
                    }
                }
            }
        });

        regionKeyboard = new Region(355, 240, 100, 150);
        regionKeyboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The keyboard is not reopened while it is already up or once the level is solved.
                if (!keyboard.isVisible() && !isSuccess()) {
                    AudioManager.instance().playClick();
                    keyboard.show();
                }
            }
        });

        // The runnable runs when the keyboard's code is matched, which leads through
        // checkSuccess() to onSuccess().
        keyboard = new Keyboard("1811", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });

        keyboard.setVisible(false);

        addActor(background);
        addActor(entry);
        addActor(figures);
        addActor(regionFigures);
        addActor(regionKeyboard);
        addActor(keyboard);
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // Both regions are removed so that neither the figures nor the keyboard can be opened over
        // the open door.
        regionFigures.remove();
        regionKeyboard.remove();
        figures.hide(0.3f);
        entry.open();
    }
}
