/*
 * Runs a level where the gift is dragged up and released, then falls back to the floor. If it
 * lands with its x inside the button span, it launches the indicator upward by an amount set by
 * the drop height. Only a height fraction within 0.014 of 0.617 calls checkSuccess. The drag
 * listener, drop and kick all share isBoxLocked: it turns true when a drag starts and false once
 * the gift is at rest and any kick has finished. While it is true, a new drag cannot begin during
 * an animation. checkRequirement always returns true; onSuccess opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level011 extends GameScene {

    private Entry entry;
    private Gift gift;
    private Sprite indicator;
    private float indicatorMaxY, indicatorMinY, powerRange, needPower;
    private boolean isBoxLocked;

    public Level011() {
        super();
        levelNumber = 11;
    }

    @Override
    public void create() {
        super.create();
        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(114, 133, 235, 133);
        entry.setDoorOnTop(true);
        addActor(entry);

        indicator = new Sprite(levelNumber,"indicator.png");
        indicator.setPosition(410, 70);
        addActor(indicator);

        gift = new Gift();
        gift.setPosition(250, 30);
        // A bottom-center origin makes the landing squash and wobble pivot on the gift's base.
        gift.setOrigin(gift.getWidth() / 2,0);

        addActor(gift);
        isBoxLocked = false;

        // The indicator travels from y 70 at rest to y 515 at full power.
        indicatorMinY = 70;
        indicatorMaxY = 515;
        // The success test needs power strictly between 0.603 and 0.631. That matches a release
        // height between about 313.4 and 326.6 (30 + power × 470).
        needPower = 0.617f;
        powerRange = 0.014f;
    }


    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }



    private class Gift extends Sprite {

        /**
         * Drag bounds are x 0..275 and y 30..500; minY is also the floor, and the button spans x
         * 0..80.
         */
        private float minX = 0, minY = 30, maxX = 275, maxY = 500, buttonX = 0, buttonWidth = 80;

        public Gift() {
            super(levelNumber,"gift.png");
            addListener(new DragListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false while locked or after success keeps the drag from starting
                    // at all.
                    if (!isBoxLocked && !isSuccess()) {
                        AudioManager.instance().playClick();
                        return super.touchDown(event, x, y, pointer, button);
                    } else {
                        return false;
                    }
                }

                @Override
                public void dragStart(InputEvent event, float x, float y, int pointer) {
                    // The lock is set at drag start, not touch down, so a tap without movement
                    // never locks the gift.
                    isBoxLocked = true;
                }

                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    // Adds the finger's movement since touch down, in the gift's local
                    // coordinates, so the grabbed point stays under the finger.
                    float targetX = getX() + (x - getTouchDownX());
                    float targetY = getY() + (y - getTouchDownY());

                    // Each axis is clamped on its own: a target past a bound pins the gift to that
                    // bound.
                    if (targetX >= minX && targetX <= maxX) {
                        setX(targetX);
                    } else if (targetX < minX) {
                        setX(minX);
                    } else {
                        setX(maxX);
                    }

                    if (targetY >= minY && targetY <= maxY) {
                        setY(targetY);
                    } else if (targetY < minY) {
                        setY(minY);
                    } else {
                        setY(maxY);
                    }



                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer) {
                    // Released exactly on the floor, the gift does not drop and is unlocked
                    // immediately.
                    if (getY() > minY) {
                        drop();
                    } else {
                        isBoxLocked = false;
                    }
                }
            });
        }

        private void drop() {

            // Fraction of the drag range: y 500 gives 1, and y 265 gives 0.5.
            float power = (getY() - minY) / (maxY - minY);
            // The square root stretches short drops: power 0.25 falls in 0.25 s, and power 1 in
            // 0.5 s.
            float duration = (float)Math.sqrt(power) * 0.5f;
            addAction(Actions.sequence(
                    Actions.moveTo(getX(), minY, duration, Interpolation.pow3In), // падаем вниз :(
                    Actions.run(new Runnable() { @Override public void run() {
                        VibrateManager.getInstance().vibrate();
                        AudioManager.instance().playBreak();
                        // The gift's left edge must land in x 0..80 to kick; otherwise the lock is
                        // released right after landing.
                        if (getX() >= buttonX && getX() <= buttonX + buttonWidth) { // проверка, попали ли мы на кнопку
                            kick(power);
                        } else {
                            isBoxLocked = false;
                        }
                    } }),
                    Actions.parallel( // дребезжим
                            Actions.repeat(2, Actions.sequence(
                                    Actions.rotateTo(1, 0.1f, Interpolation.sine),
                                    Actions.rotateTo(-1, 0.1f, Interpolation.sine)
                            )),
                            Actions.sequence( // сжимаемся
                                    Actions.scaleTo(1, 0.8f, 0.2f, Interpolation.pow3Out),
                                    Actions.scaleTo(1, 1, 0.2f, Interpolation.pow3)
                            )

                    )
            ));

        }
    }

    /**
     * power is 0..1 because the drag clamps y. The rise takes sqrt(power) × 0.3 s, for example
     * about 0.236 s at 0.617.
     */
    private void kick(final float power) {

        LogManager.instance().debugLog("kick", power);
        float duration = (float) Math.sqrt(power) * 0.3f;

        // While squashing to 1 - power/2 of its height and back, the indicator rises to 70 + 445 ×
        // power, about 344.6 for power 0.617.
        indicator.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(1, 1 - (power / 2), duration / 2, Interpolation.pow3Out),
                                Actions.scaleTo(1, 1, duration / 2, Interpolation.sineOut)
                        ),
                        Actions.moveTo(indicator.getX(), indicatorMinY + (indicatorMaxY - indicatorMinY) * power, duration, Interpolation.pow3Out)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // On success, clearing the indicator's actions drops the queued return
                        // move and unlock, so the gift stays locked.
                        if (power > needPower - powerRange && power < needPower + powerRange) {
                            checkSuccess();
                            indicator.clearActions();
                        }
                    }
                }),
                Actions.moveTo(indicator.getX(), indicatorMinY, duration * 2, Interpolation.pow3In),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isBoxLocked = false;
                    }
                })
        ));
    }

}
