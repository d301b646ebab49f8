/*
 * Runs a light-switch puzzle. Pulling the rope sprite down to its lower limit and letting go
 * toggles `isLightOn`, which fades the lit-lamp and ultraviolet overlays in or out. Tapping the
 * region at (376, 238) then depends on that flag: with the light off it opens the keyboard, and
 * with it on it shows a full-screen hint and hides the region until the hint is tapped away. The
 * keyboard's callback runs `checkSuccess`, and `onSuccess` opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Scaling;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level016 extends GameScene {

    private Entry entry;
    private Keyboard keyboard;
    private Region region;
    private Sprite lampsUltraviolet, lampsOff, lampsOn, lampRope, keyboardHint;

    /**
     * Written by the rope listener and read by the region listener, so the pull-cord decides
     * whether a tap on the region opens the keyboard or the hint.
     */
    private boolean isLightOn;

    public Level016() {
        levelNumber = 16;
    }

    @Override
    public void create() {
        super.create();

        // Reset in `create` so every build of the scene starts with the light off, matching
        // `lampsOn` and `lampsUltraviolet` starting hidden.
        isLightOn = false;

        Background background = new Background(levelNumber);
        entry = new Entry(levelNumber);
        entry.setPosition(112, 130, 233, 130);

        lampsUltraviolet = new Sprite(levelNumber, "lamps_ultraviolet.png");
        lampsUltraviolet.hide();
        // The lamp overlays take no touches because they are added after the rope and would
        // otherwise be hit first over it.
        lampsUltraviolet.setTouchable(Touchable.disabled);
        lampsUltraviolet.setPosition(0, 180);

        lampsOff = new Sprite(levelNumber, "lamps_off.png");
        lampsOff.setPosition(0, 337);
        lampsOff.setTouchable(Touchable.disabled);

        lampsOn = new Sprite(levelNumber, "lamps_on.png");
        lampsOn.hide();
        lampsOn.setPosition(0, 348);
        lampsOn.setTouchable(Touchable.disabled);

        lampRope = new Sprite(levelNumber, "lamp_rope.png");
        lampRope.setPosition(-8, 275);
        DragListener dragListener = new DragListener() {

            private boolean isClicked;
            // The rope rests at `maxY` and can be pulled 29 px down to `minY`.
            private float minY = 246, maxY = 275;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false while the spring-back action from `dragStop` is still running
                // rejects a new pull until the rope has settled.
                return lampRope.getActions().size > 0 ? false : super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                // Clears the flag for each new drag, so a toggle needs the rope to reach the
                // bottom again.
                isClicked = false;
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {

                if (lampRope.getY() > minY) {
                    // `y` is local to the rope, so adding `y - touchDownY` makes the rope follow
                    // the finger. For example, with the rope at 275 and the finger 10 px lower, it
                    // moves to 265, after which the local offset drops back to 0.
                    float targetY = MathUtils.clamp(lampRope.getY() + (y - getTouchDownY()), minY, maxY);
                    lampRope.setY(targetY);
                } else if (!isClicked) {
                    AudioManager.instance().playClick();
                    isClicked = true;
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {

                // Toggles only when the rope reached the bottom during this drag, so a short tug
                // just springs back.
                if (isClicked) {
                    AudioManager.instance().playClick();

                    if (!isLightOn) {
                        lightOn();
                    } else
                        lightOff();
                }

                // Always returns the rope to `maxY`, and the running action also blocks
                // `touchDown` until it ends.
                lampRope.addAction(Actions.moveTo(lampRope.getX(), maxY, 0.3f, Interpolation.swingOut));
            }
        };
        // A tap square of 1 px makes almost any movement count as a drag rather than a tap.
        dragListener.setTapSquareSize(1);
        lampRope.addListener(dragListener);


        keyboardHint = new Sprite(levelNumber, "keyboard_hint.png");
        keyboardHint.setScaling(Scaling.none);
        // Sized to the whole scene, so a tap anywhere while it is shown hits the hint and
        // dismisses it.
        keyboardHint.setSize(getWidth(), getHeight());
        keyboardHint.hide();
        keyboardHint.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playClick();
                keyboardHint.hide(0.3f);
                // Brings back the region that was hidden when the hint was shown.
                region.setVisible(true);
                super.clicked(event, x, y);
            }
        });

        region = new Region(376, 238, 100, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Taps do nothing while the keyboard is open or after the level is solved.
                if (!keyboard.isVisible() && !isSuccess()) {
                    if (!isLightOn)
                        keyboard.show();
                    else {
                        AudioManager.instance().playExcellent();
                        keyboardHint.show(0.3f);
                        region.setVisible(false);
                    }
                }
            }
        });

        keyboard = new Keyboard("0246", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);

        // Add order is draw and hit order, with later actors on top, so the keyboard sits above
        // everything and the rope sits below the lamp overlays.
        addActor(background);
        addActor(entry);
        addActor(lampsUltraviolet);
        addActor(lampRope);
        addActor(lampsOff);
        addActor(lampsOn);
        addActor(keyboardHint);
        addActor(region);
        addActor(keyboard);
    }

    @Override
    protected boolean checkRequirement() {

        // Always true, so whenever the keyboard callback calls `checkSuccess`, this requirement
        // does not stop success.
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }

    private void lightOn() {
        isLightOn = true;

        lampsOn.show(0.3f);
        lampsUltraviolet.show(0.3f);
    }

    private void lightOff() {
        isLightOn = false;

        lampsOn.hide(0.3f);
        lampsUltraviolet.hide(0.3f);
    }
}
