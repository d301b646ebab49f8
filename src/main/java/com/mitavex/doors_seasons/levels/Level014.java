/*
 * Combines five coloured buttons, a tilt-driven gifts sprite and a keyboard. Holding a button
 * shows its matching coloured image until release, and tilting along x slides the gifts sprite
 * between x -100 and 456. Tapping the keyboard region opens a keyboard built with "34798", whose
 * callback is this level's only call of checkSuccess. Because checkRequirement returns true
 * unconditionally, that callback is all the level checks before onSuccess opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.AccelerometerListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level014 extends GameScene {

    private Entry entry;

    private Region keyboardRegion;

    private Keyboard keyboard;

    private Sprite gifts;

    private Sprite redImage;

    private Sprite blueImage;

    private Sprite yellowImage;

    private Sprite greenImage;

    private Sprite purpleImage;

    private ButtonRegion redRegion;

    private ButtonRegion blueRegion;

    private ButtonRegion yellowRegion;

    private ButtonRegion greenRegion;

    private ButtonRegion purpleRegion;

    public Level014() {
        levelNumber = 14;

    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(126, 121, 232, 121);

        redImage = new Sprite(levelNumber, "el_red.png");
        // Each coloured image starts hidden and untouchable, so it can never take the press or
        // release meant for a button region.
        redImage.hide();
        redImage.setTouchable(Touchable.disabled);
        redImage.setPosition(27, 460 - 100);

        blueImage = new Sprite(levelNumber, "el_blue.png");
        blueImage.hide();
        blueImage.setTouchable(Touchable.disabled);
        blueImage.setPosition(98, 461 - 100);

        yellowImage = new Sprite(levelNumber, "el_yellow.png");
        yellowImage.hide();
        yellowImage.setTouchable(Touchable.disabled);
        yellowImage.setPosition(173, 462 - 100);

        greenImage = new Sprite(levelNumber, "el_green.png");
        greenImage.hide();
        greenImage.setTouchable(Touchable.disabled);
        greenImage.setPosition(252, 460 - 100);

        purpleImage = new Sprite(levelNumber, "el_purple.png");
        purpleImage.hide();
        purpleImage.setTouchable(Touchable.disabled);
        purpleImage.setPosition(329, 460 - 100);

        // The button regions form a row at y 468, each 70 by 70, and each one is wired to the
        // image of its own colour.
        redRegion = new ButtonRegion(55, 468, 70, 70, redImage);
        blueRegion = new ButtonRegion(127, 468, 70, 70, blueImage);
        yellowRegion = new ButtonRegion(202, 468, 70, 70, yellowImage);
        greenRegion = new ButtonRegion(280, 468, 70, 70, greenImage);
        purpleRegion = new ButtonRegion(356, 468, 70, 70, purpleImage);

        gifts = new Sprite(levelNumber, "gifts.png");
        gifts.setTouchable(Touchable.disabled);
        // Starts at x 456, the right end of its slide range; it is added above the regions, so it
        // is untouchable to keep taps passing through to them.
        gifts.setPosition(456, -10);

        AccelerometerListener accelerometerListener = new AccelerometerListener(true, false, false) {
            @Override
            protected void x(float value) {
                // Moves by half the tilt value per event, and only for strong tilts: below -7 it
                // slides left, above 2 it slides right, and anything between leaves it still. For
                // example, a value of -10 gives -5 and takes x from 456 to 451, while a value of 3
                // at x 455 gives 456.5, which is clamped to 456.
                float trX = value * 0.5f;
                if (value < -7) {
                    if (gifts.getX() > -100) {
                        gifts.setX(Math.max(-100, gifts.getX() + trX));
                    }
                } else if (value > 2) {
                    if (gifts.getX() < 456) {
                        gifts.setX(Math.min(456, gifts.getX() + trX));
                    }
                }
            }
        };

        keyboardRegion = new Region(366, 245, 100, 150);
        keyboardRegion.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyboard.isVisible() && !isSuccess()) {
                    keyboard.show();
                }
            }
        });

        // Hidden until the keyboard region is tapped; the runnable is the only code here that
        // leads to checkSuccess.
        keyboard = new Keyboard("34798", new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        });
        keyboard.setVisible(false);

        // Add order sets draw order: the images come first, then the button regions, the gifts,
        // the keyboard region, and finally the keyboard so it draws above everything else.
        addActor(background);
        addActor(accelerometerListener);
        addActor(entry);
        addActor(redImage);
        addActor(blueImage);
        addActor(yellowImage);
        addActor(purpleImage);
        addActor(greenImage);
        addActor(redRegion);
        addActor(blueRegion);
        addActor(yellowRegion);
        addActor(purpleRegion);
        addActor(greenRegion);
        addActor(gifts);
        addActor(keyboardRegion);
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

    /**
     * Region that shows its sprite while pressed and hides it on release, playing a click both
     * times.
     */
    private class ButtonRegion extends Region {

        private final Sprite sprite;

        public ButtonRegion(float x, float y, float width, float height, Sprite sprite) {
            super(x, y, width, height);

            this.sprite = sprite;

            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    AudioManager.instance().playClick();
                    // The sprite is shown before super.touchDown, whose result decides whether
                    // this listener receives the matching touchUp that hides it again.
                    sprite.show();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    AudioManager.instance().playClick();
                    // touchUp follows the pointer that pressed, so releasing anywhere, even
                    // outside the region, hides the sprite.
                    sprite.hide();
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }
    }
}
