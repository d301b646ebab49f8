/*
 * Runs one puzzle scene in which the player pulls a rope, uses the fife on a microphone, drags an
 * egg and unlocks a door with a key. Pulling the rope to the bottom of its travel toggles the
 * microphone in or out of view. Using the fife on the shown microphone plays the trumpet and swaps
 * the ostrich sprites, and if the egg has been dragged far enough left this also breaks the egg
 * and reveals the key. Using the key on the lock drops it and calls checkSuccess, which leads to
 * onSuccess opening the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level067 extends GameScene {
    private Entry entry;
    private Sprite microphone, lock, rope;
    private Sprite ostrich0, ostrich1, egg, eggBroken, sand;
    private Entity key, fife;

    public Level067(){
        super();
        levelNumber = 67;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door2.jpg");
        // The sound path must match the one passed to AudioManager.play in the microphone's
        // onAction, which is the only place this level plays it.
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/trumpet.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background("gfx/game/stages/07/bg.jpg");
        entry = new Entry(levelNumber,"gfx/game/stages/07/");
        entry.setPosition(108f, 115f, 242f, 115f);

        egg = new Sprite(levelNumber,"egg.png");
        eggBroken = new Sprite(levelNumber,"egg_broken.png");
        lock = new Sprite(levelNumber,"lock.png");
        microphone = new Sprite(levelNumber,"microphone.png");
        ostrich0 = new Sprite(levelNumber,"ostrich-0.png");
        ostrich1 = new Sprite(levelNumber,"ostrich-1.png");
        rope = new Sprite(levelNumber,"rope.png");
        sand = new Sprite(levelNumber,"sand.png");
        key = new Entity(levelNumber, "key.png");
        fife = new Entity(levelNumber, "fife.png");

        // The egg starts at x 300, right of the x 150 threshold checked in the microphone action,
        // so it must be dragged left before the trumpet can break it.
        egg.setPosition(300, 28);
        eggBroken.setPosition(108, 9);
        lock.setPosition(215, 239);
        microphone.setPosition(227, 590);
        ostrich0.setPosition(42, 83);
        ostrich1.setPosition(12, 47);
        // The rope starts at y 518, which equals the drag listener's maxY, so it rests at the top
        // of its range.
        rope.setPosition(280, 518);
        sand.setPosition(0, 0);

        key.setPosition(136, -11);
        fife.setPosition(381, 250);

        // Actors draw in the order they are added, and in scene2d later actors sit on top and
        // receive hits first, so the key and fife end up above everything else.
        addActor(background);
        addActor(entry);
        addActor(sand);
        addActor(lock);
        addActor(ostrich0);
        addActor(ostrich1);
        addActor(rope);
        addActor(microphone);
        addActor(egg);
        addActor(eggBroken);
        addActor(key);
        addActor(fife);

        createLogic();
    }

    private void createLogic() {
        sand.touchableOff();
        ostrich0.touchableOff();
        ostrich1.touchableOff();
        microphone.touchableOff();
        eggBroken.touchableOff();

        // These actors start hidden and are revealed by puzzle steps; the key's scale of 0 lets
        // the later scaleTo(1, 1) grow it from nothing.
        key.hide();
        ostrich1.hide();
        eggBroken.hide();
        microphone.hide();
        microphone.setTouchRegionSize(80, microphone.getHeight() * 1.2f);
        key.setOriginToCenter();
        key.setScale(0);
        key.setTouchRegionSize(80, 80);
        lock.setTouchRegionSize(100, 100);

        DragListener dragListener = new DragListener() {
            // The rope can be pulled down at most 48 units, from 518 to 470.
            private float minY = 470, maxY = 518;
            // Set once the rope has reached minY during the current drag; dragStop reads it to
            // decide whether to toggle the microphone.
            private boolean isClicked;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // rope can't be grabbed while it or the microphone is still animating
                if (rope.getActions().size <= 0 && microphone.getActions().size <= 0) {
                    AudioManager.instance().playClick();
                    return super.touchDown(event, x, y, pointer, button);
                }

                return false;
            }

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                // With a tap square of 1, dragStart fires as soon as the pointer moves past 1
                // unit, so each new pull starts with the flag cleared.
                isClicked = false;
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The target is the current Y plus the pointer's offset from the grab point; for
                // example, with the rope at 518 and the pointer 10 below the grab point, the
                // target is 508, clamped to [470, 518].
                if (rope.getY() > minY) {
                    float targetY = rope.getY() + (y - getTouchDownY());
                    targetY = MathUtils.clamp(targetY, minY, maxY);
                    rope.setY(targetY);
                }
                else if(!isClicked){
                    AudioManager.instance().playClick();
                    isClicked = true;
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // A full pull toggles the microphone: it slides 250 down and becomes touchable if
                // hidden, otherwise it turns untouchable, slides back up and hides.
                if (isClicked) {
                    if (!microphone.isVisible()) {
                        AudioManager.instance().playExcellent();
                        microphone.show();
                        microphone.touchableOn();
                        microphone.addAction(Actions.moveBy(0, -250, 1, Interpolation.swingOut));
                    }
                    else{
                        microphone.touchableOff();
                        microphone.addAction(Actions.sequence(
                            Actions.moveBy(0, 250, 0.6f, Interpolation.swingIn),
                            Actions.hide()
                        ));
                    }
                }

                // Whether or not the pull was full, the rope springs back to maxY; touchDown
                // refuses new grabs until this action ends.
                rope.addAction(Actions.moveTo(rope.getX(), maxY, 0.3f, Interpolation.swingOut));
            }
        };
        dragListener.setTapSquareSize(1);
        rope.addListener(dragListener);

        microphone.addListener(new InventoryListener(fife, false) {
            @Override
            protected void onAction() {
                // While ostrich1 is visible the trumpet does nothing, so the effect cannot be
                // repeated during the swap.
                if (!ostrich1.isVisible()) {
                    AudioManager.instance().play("sfx/levels/trumpet.ogg");
                    VibrateManager.getInstance().vibrate();
                    ostrich0.change(ostrich1, 0.3f);

                    // The egg breaks only if it sits left of x 150; the drag clamp allows values
                    // down to 115.
                    if (egg.getX() < 150) {
                        AudioManager.instance().playBreak();
                        // The used inventory entity is consumed, and the microphone is made
                        // untouchable so this branch cannot run twice.
                        inventory.removeActiveEntity();
                        microphone.touchableOff();
                        egg.change(eggBroken, 0.5f);

                        key.show();
                        key.addAction(Actions.scaleTo(1, 1, 1, Interpolation.swingOut));
                    }
                    else {
                        // The delay is added to the scene rather than to an ostrich sprite, and
                        // after 1.5 s ostrich1 is changed back to ostrich0.
                        addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                ostrich1.change(ostrich0, 0.5f);
                            }
                        })));
                    }
                }
            }
        });

        DragListener eggDragListener = new DragListener() {
            // The egg can move horizontally only, between x 115 and 350.
            private float minX = 115, maxX = 350;

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The horizontal offset from the grab point is added to the egg's current X and
                // then clamped; a 20-unit move left from 300 gives 280.
                float targetX = egg.getX() + (x - getTouchDownX());
                targetX = MathUtils.clamp(targetX, minX, maxX);
                egg.setX(targetX);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                super.touchUp(event, x, y, pointer, button);
            }
        };
        eggDragListener.setTapSquareSize(1);
        egg.addListener(eggDragListener);

        lock.addListener(new InventoryListener(key) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();

                // Touch is turned off first so the key cannot trigger the lock again while it
                // falls.
                lock.setTouchable(Touchable.disabled);
                // The lock falls to y 40 while rotating to -60 degrees over 0.5 s, and only after
                // that does the runnable call checkSuccess.
                lock.addAction(Actions.sequence(
                    Actions.parallel(
                        Actions.moveTo(lock.getX(), 40, 0.5f, Interpolation.swingIn),
                        Actions.rotateTo(-60, 0.5f, Interpolation.swingIn)
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.instance().playBreak();
                            VibrateManager.getInstance().vibrate();
                            checkSuccess();
                        }
                    })
                ));
            }
        });

    }

    @Override
    protected boolean checkRequirement() {
        // Always true: this level adds no condition beyond the lock step that calls checkSuccess.
        return true;
    }

    @Override
    protected void onSuccess() {
        // Opens the door immediately, with no extra animation.
        entry.open();
    }
}
