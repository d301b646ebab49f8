/*
 * Runs a memory level in which eight lamps flash in a fixed series of steps, and the player types
 * a code based on that series to open the exit. The play area starts one run of the flashes. Each
 * step lights its lamps together, 0.6 s after the previous step, and a flag blocks a new run until
 * the last step ends. The code is built from the same step table, so changing the table changes
 * both the flashes and the answer. The keyboard area shows the keypad until the level is solved.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Level042 extends GameScene {

    /**
     * One row per flash step; each value is an index into lights, 0–3 on the left column and 4–7
     * on the right, from bottom to top.
     */
    private int[][] condition;
    private Group lightGroup;
    private Array<Sprite> lights;
    private Region regionPlay, regionKeyboard;
    private Entry entry;
    private Keyboard keyboard;
    private String password;
    /**
     * True while a flash run is in progress, so extra taps on the play area do not start
     * overlapping runs.
     */
    private boolean isStarted;

    public Level042() {
        super();
        this.levelNumber = 42;
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background(this.levelNumber);

        entry = new Entry(this.levelNumber);
        entry.setPosition(125, 123, 243, 123);

        lightGroup = new Group();

        lights = new Array<Sprite>();
        // Every lamp starts fully transparent and only shows while it flashes.
        for (int i = 0; i < 8; i++) {
            Sprite light = new Sprite(this.levelNumber, "light.png");
            light.setAlpha(0);
            lights.add(light);
            lightGroup.addActor(light);
        }

        lights.get(0).setPosition(13, 135);
        lights.get(1).setPosition(13, 242);
        lights.get(2).setPosition(13, 360);
        lights.get(3).setPosition(13, 467);
        lights.get(4).setPosition(402, 135);
        lights.get(5).setPosition(402, 241);
        lights.get(6).setPosition(402, 360);
        lights.get(7).setPosition(402, 467);

        regionPlay = new Region(186, 20, 100, 100);
        regionPlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                start();
            }
        });

        regionKeyboard = new Region(155, 430, 100, 150);
        regionKeyboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the keypad only if it is hidden and the level is not solved yet.
                if (!keyboard.isVisible() && !isSuccess()) {
                    keyboard.show();
                }
            }
        });

        condition = new int[][]{
                {0, 2, 5},
                {1, 3, 4, 6, 7},
                {1, 2, 3, 4, 5, 6},
                {0, 7},
                {0, 3, 4, 7},
                {1, 3, 4, 6, 7},
        };

        // the code is the number of lights in each flash step, read from the last step to the first
        password = "";
        // Row lengths are 3, 5, 6, 2, 4, 5, so reading them backwards gives the code "542653".
        for (int i = condition.length - 1; i >= 0; i--) {
            password += condition[i].length;
        }

        // The callback passed to the keypad with the code leads to checkSuccess and then to
        // onSuccess.
        keyboard = new Keyboard(password, new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);


        addActor(background);
        addActor(entry);
        addActor(lightGroup);
        addActor(regionKeyboard);
        addActor(regionPlay);
        addActor(keyboard);
        isStarted = false;
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // The two tap areas are removed, so the solved level can neither replay the flashes nor
        // reopen the keypad.
        regionPlay.remove();
        regionKeyboard.remove();
        entry.open();
    }

    private void start() {
        if (!isStarted) {
            isStarted = true;

            AudioManager.instance().playClick();
            // Delay before the current step; the local variable does not clash with the static
            // delay() action because variables and methods use separate names.
            float delay = 0;
            float duration = 0.6f;
            for (int[] row : condition) {
                for (int i : row) {
                    Sprite light = lights.get(i);
                    // Each lamp beeps, then fades in for 0.3 s and out for 0.3 s, so a flash fills
                    // exactly one 0.6 s step; a step with several lamps plays several beeps at
                    // once.
                    light.addAction(delay(delay, sequence(
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance().play("sfx/main/button_beep.ogg");
                                }
                            }),
                            fadeIn(duration / 2, Interpolation.sineOut),
                            fadeOut(duration / 2, Interpolation.sineIn)
                    )));
                }
                delay += duration;
            }
            // After six steps the delay is 3.6 s, when the last flash ends; only then is the flag
            // cleared so the flashes can be replayed.
            addAction(delay(delay, run(new Runnable() {
                @Override
                public void run() {
                    isStarted = false;
                }
            })));
        }
    }
}
