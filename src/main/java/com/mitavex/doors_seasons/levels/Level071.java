/*
 * A two-stage puzzle. The player drops two kettlebells from the inventory onto a lifting area,
 * then drags the pair upward. On release the pair falls back, and if it was let go above a set
 * height it "breaks", which reveals a cover and a faded key. Using the key on the lock knocks the
 * lock away and runs checkSuccess. That check always passes, so opening the lock raises the
 * nameplate and opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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

public class Level071 extends GameScene {
    /**
     * The lifting area at (100, 40); the two kettlebells become its only children once they are
     * dropped.
     */
    private Group kettlebells;
    private Sprite lock, nameplate, cover;
    private Entity kettlebell0, kettlebell1, key;
    private Entry entry;

    public Level071() {
        levelNumber = 71;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door2.jpg");

    }

    /**
     * Populate the scene graph with actors.
     */
    @Override
    public void create() {
        super.create();

        Background background = new Background("gfx/game/stages/08/bg.jpg");
        addActor(background);

        entry = new Entry(levelNumber, "gfx/game/stages/08/");
        entry.setPosition(115, 130, 237, 130);
        addActor(entry);

        cover = new Sprite(levelNumber, "cover.png", 58, 0, this);
        lock = new Sprite(levelNumber, "lock.png", 211, 227, this);
        nameplate = new Sprite(levelNumber, "nameplate.png", 153, 324, this);
        key = new Entity(levelNumber, "key.png", 180, 30, this);

        kettlebell0 = new Entity(levelNumber, "kettlebell-0.png", 199, 402, this);
        kettlebell1 = new Entity(levelNumber, "kettlebell-1.png", 411, 93, this);
        kettlebells = new Group();
        kettlebells.setPosition(100, 40);
        kettlebells.setSize(280, 150);
        addActor(kettlebells);

        createLogic();
    }

    private void createLogic() {
        cover.hide();
        key.hide();
        nameplate.touchableOff();
        cover.touchableOff();
        key.setTouchRegionSize(80, 80);
        lock.setTouchRegionSize(100, 100);

        // Each kettlebell is placed inside the group at a fixed offset and made untouchable, so
        // later presses reach the group's own listeners. The z-indexes draw kettlebell0 over
        // kettlebell1 whichever is dropped first.
        kettlebells.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (inventory.isActiveEntityEquals(kettlebell0)) {
                    AudioManager.instance().playClick();
                    inventory.removeActiveEntity();
                    kettlebell0.setTouchable(Touchable.disabled);
                    kettlebell0.setPosition(109, 29);
                    kettlebell0.show();
                    kettlebells.addActor(kettlebell0);
                    kettlebell0.setZIndex(1);
                } else if (inventory.isActiveEntityEquals(kettlebell1)) {
                    AudioManager.instance().playClick();
                    inventory.removeActiveEntity();
                    kettlebell1.setTouchable(Touchable.disabled);
                    kettlebell1.setPosition(82, 31);
                    kettlebell1.show();
                    kettlebells.addActor(kettlebell1);
                    kettlebell1.setZIndex(0);
                }
            }
        });

        // minY matches the group's resting y of 40, and maxY caps how far it can be lifted.
        DragListener dragListener = new DragListener() {
            public float minY = 40;
            public float maxY = 500;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Declining the touch until both kettlebells are inside keeps the group from being
                // lifted empty or half loaded.
                if (kettlebells.getChildren().size != 2) {
                    return false;
                }
                AudioManager.instance().playClick();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The group follows the pointer's vertical offset from the press point. For
                // example, pulling up 380 from y 40 gives 420, and anything past 500 is clamped to
                // 500.
                float targetY = kettlebells.getY() + (y - getTouchDownY());
                targetY = MathUtils.clamp(targetY, minY, maxY);
                kettlebells.setY(targetY);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                // Read before the drop animation resets y to 40. A release at 420 breaks the pair,
                // while a release at 400 or below does not.
                final boolean isBroken = kettlebells.getY() > 400;
                // Touch stays off during the 0.3 s fall, and it is turned back on only when the
                // lift failed, so the player can try again.
                kettlebells.setTouchable(Touchable.disabled);
                kettlebells.addAction(Actions.sequence(
                        Actions.moveTo(100, 40, 0.3f, Interpolation.pow3In),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();
                                if (isBroken) {
                                    AudioManager.instance().playExcellent();
                                    VibrateManager.getInstance().vibrate();
                                    kettlebells.addAction(Actions.sequence(Actions.alpha(0, .2f), Actions.hide()));
                                    cover.show(0.3f);
                                    key.show();
                                    // The key starts invisible and fades to 0.6, so it looks
                                    // different until it is tapped.
                                    key.setAlpha(0);
                                    key.addAction(Actions.alpha(0.6f, 0.3f));
                                } else {
                                    kettlebells.setTouchable(Touchable.enabled);
                                }
                            }
                        })
                ));

                super.touchUp(event, x, y, pointer, button);
            }
        };
        // A one-pixel tap square makes almost any movement count as a drag instead of a tap.
        dragListener.setTapSquareSize(1);

        kettlebells.addListener(dragListener);

        // Inserted at index 0, so it runs before the key's other listeners and restores full
        // opacity on the tap that picks it up.
        key.insertListener(0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                key.setAlpha(1);
            }
        });

        // onAction runs when the key is used on the lock. The lock is disabled at once, so the
        // action cannot start twice.
        lock.addListener(new InventoryListener(key) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                lock.setTouchable(Touchable.disabled);
                // The lock swings down and to the right, turns 60° and fades, and only after that
                // animation does the level check for success.
                lock.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(lock.getX() + 50, -20, 0.5f, Interpolation.swingIn),
                                Actions.rotateTo(60, 0.5f, Interpolation.swingIn),
                                Actions.alpha(0.4f, 0.6f, Interpolation.sineIn)),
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

    /**
     * Make all of the various checks to verify level completion / failure.
     *
     * @return true if level has been completed
     */
    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        nameplate.addAction(Actions.moveBy(0, 100, 0.5f, Interpolation.sine));
        entry.open();
    }
}
