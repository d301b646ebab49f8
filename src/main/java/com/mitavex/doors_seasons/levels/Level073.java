/*
 * Builds level 73, in which the key lies under water and is fished out with a rod. The rod, rope
 * and magnet are used from inventory on the FishRod one after another, and the finished rod then
 * swings left and right across the scene. A tap stops it and drops the magnet. The key is pulled
 * up and put into the inventory only if the rod stopped over the key spot. The stool and bucket
 * can be slid within 50 units, and a shark sprite loops behind them with no effect on play. Using
 * the key on the lock swings it away and calls checkSuccess, and onSuccess clears the props and
 * opens the entry.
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
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level073 extends GameScene {
    private Sprite lock;
    private Entry entry;
    private Sprite stool;
    private Sprite bucket;
    private Sprite slingshot;
    private Sprite shark;
    private Entity rodInv;
    private Sprite keyWater;
    private Entity magnetInv;
    private Entity ropeInv;
    private Sprite water;
    private Entity key;
    private FishRod fishRod;

    public Level073() {
        levelNumber = 73;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door2.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/lock.png");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/water.png");
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background("gfx/game/stages/08/bg.jpg");
        addActor(background);

        entry = new Entry(levelNumber, "gfx/game/stages/08/");
        entry.setPosition(115f, 130f, 237f, 130f);
        addActor(entry);

        lock = new Sprite("gfx/game/stages/08/lock.png", 213f, 295f, this);
        water = new Sprite("gfx/game/stages/08/water.png", 0f, 0f, this);
        magnetInv = new Entity(levelNumber, "magnet_inv.png", 300f, 57f, this);
        ropeInv = new Entity(levelNumber, "rope_inv.png", 55f, 183f, this);
        bucket = new Sprite(levelNumber, "bucket.png", 268f, 68f, this);
        stool = new Sprite(levelNumber, "stool.png", 44f, 52f, this);
        keyWater = new Sprite(levelNumber, "key_water.png", 76f, -18f, this);
        // The key starts exactly where keyWater sits; shot() swaps one for the other, and the key
        // never takes touches because it is pushed straight into the inventory.
        key = new Entity(levelNumber, "key.png", 76f, -18f, this);
        rodInv = new Entity(levelNumber, "fish-rod.png", 400f, 82f, this);
        slingshot = new Sprite(levelNumber, "slingshot.png", 160f, 50f, this);
        shark = new Sprite(levelNumber, "shark.png", 480f, 0f, this);

        fishRod = new FishRod();
        fishRod.setPosition(177f, 128f);
        addActor(fishRod);

        createLogic();
    }

    private void createLogic() {
        key.hide();
        key.touchableOff();
        shark.touchableOff();
        lock.setTouchRegionSize(100f, 100f);

        // Endless swim between just off the left edge (-shark width) and just past this scene's
        // right edge, flipping scaleX each way. The four legs take 5, 4, 7 and 6 s, so one cycle
        // lasts 22 s.
        shark.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1f, 1f),
                Actions.moveTo(-shark.getWidth(), 0f, 5f, Interpolation.sine),
                Actions.scaleTo(-1f, 1f),
                Actions.moveTo(getWidth() + shark.getWidth(), 0f, 4f, Interpolation.sine),
                Actions.scaleTo(1f, 1f),
                Actions.moveTo(-shark.getWidth(), 0f, 7f, Interpolation.sine),
                Actions.scaleTo(-1f, 1f),
                Actions.moveTo(getWidth() + shark.getWidth(), 0f, 6f,Interpolation.sine)
        )));

        DragListener stoolDragListener = new DragListener() {
            // The limits are read once when the listener is built, so the stool can only move from
            // its start at x 44 to 50 units right of it (44 to 94).
            float minX = stool.getX();
            float maxX = stool.getX() + 50f;

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // x is local to the stool, so x minus the touch-down x is how far the finger has
                // moved from its grab point; adding it keeps the stool under the finger within the
                // limits.
                float targetX = MathUtils.clamp(stool.getX() + (x - getTouchDownX()), minX, maxX);
                stool.setX(targetX);
            }

            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                super.touchUp(event, x, y, pointer, button);
            }
        };
        stoolDragListener.setTapSquareSize(1f);
        stool.addListener(stoolDragListener);

        DragListener bucketDragListener = new DragListener() {
            // The bucket mirrors the stool but slides left only, from 218 to its start at 268.
            float minX = bucket.getX() - 50f;
            float maxX = bucket.getX();

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                float targetX = MathUtils.clamp(bucket.getX() + (x - getTouchDownX()), minX, maxX);
                bucket.setX(targetX);
            }

            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                super.touchUp(event, x, y, pointer, button);
            }
        };
        bucketDragListener.setTapSquareSize(1f);
        bucket.addListener(bucketDragListener);

        lock.addListener(new InventoryListener(key) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                // Touch goes off at once so the key can't restart the animation; checkSuccess runs
                // after the lock reaches (lock x − 50, 110).
                lock.setTouchable(Touchable.disabled);
                lock.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(lock.getX() - 50f, 110f, 0.7f, Interpolation.swingIn),
                                Actions.rotateTo(-60f, 0.7f, Interpolation.swingIn)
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
        return true;
    }

    @Override
    protected void onSuccess() {
        // Touch is switched off before the stool and bucket slide back to their starting x, so
        // they can't be dragged while the slingshot and rod fall away and the entry opens 1 s
        // later.
        stool.touchableOff();
        bucket.touchableOff();

        stool.addAction(Actions.moveTo(44f, stool.getY(), 0.5f, Interpolation.swingOut));
        bucket.addAction(Actions.moveTo(268f, bucket.getY(), 0.5f, Interpolation.swingOut));
        slingshot.addAction(Actions.sequence(
                Actions.moveBy(0f, -500f, 1f, Interpolation.swingIn),
                Actions.hide()
        ));
        fishRod.addAction(Actions.sequence(
                Actions.moveBy(0f, -500f, 1f, Interpolation.swingIn),
                Actions.hide()
        ));

        addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                entry.open();
            }
        })));
    }

    /**
     * Pieces for the rod, magnet and rope, hidden until used from inventory, plus a Region that
     * takes all clicks for building, swinging and firing.
     */
    private class FishRod extends Group {
        Sprite rod;
        Sprite magnet;
        Sprite rope;
        Region region;

        private FishRod () {
            rod = new Sprite(levelNumber, "fish-rod.png", 0f, 0f, this);
            magnet = new Sprite(levelNumber, "magnet.png", 169f, 117f, this);
            rope = new Sprite(levelNumber, "rope.png", 192f, 158f, this);

            rod.touchableOff();
            magnet.touchableOff();
            rope.touchableOff();

            rod.hide();
            magnet.hide();
            rope.hide();

            // Bottom-centre origin for the rod, so the scaleX flip between -1 and 1 in play()
            // mirrors it in place.
            setOrigin(rod.getWidth() / 2, 0f);
            // Top-centre origin on the rope, so its vertical stretch in shot() grows downward
            // toward the magnet.
            rope.setOriginRelative(0.5f, 1f);
            region = new Region(-30f, 0f, 150f, 150f);
            addActor(region);

            region.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each piece needs the one before it: rod, then rope, then magnet. A wrong
                    // inventory item does nothing, and only the matching item is removed from the
                    // inventory.
                    if (inventory.isActiveEntityEquals(rodInv)) {
                        inventory.removeActiveEntity();
                        AudioManager.instance().playClick();
                        rod.show();
                    } else if (rod.isVisible() && inventory.isActiveEntityEquals(ropeInv)) {
                        inventory.removeActiveEntity();
                        AudioManager.instance().playClick();
                        rope.show();
                    } else if (rope.isVisible() && inventory.isActiveEntityEquals(magnetInv)) {
                        inventory.removeActiveEntity();
                        AudioManager.instance().playClick();
                        magnet.show();
                        // With the magnet on, the click area grows to 250 by 200 units so the
                        // swinging rod stays easy to tap.
                        region.setPosition(-80f, 0f);
                        region.setSize(250f, 200f);
                    } else if (magnet.isVisible()) {
                        // A rod with no actions (first tap, or after a miss) starts swinging. A
                        // swinging rod fires, but only once the previous rope stretch has ended.
                        if (getActions().size == 0) {
                            AudioManager.instance().playClick();
                            play();
                        } else if (rope.getActions().size == 0) {
                            AudioManager.instance().playClick();
                            shot();
                        }
                    }

                    super.clicked(event, x, y);
                }
            });
        }

        private void play() {
            // Swings right to x 480 and back to -100, flipping scaleX each way. With Y at 128 from
            // create() and width w, the rightward leg takes (352 − w) / 480 × 2.5 s, about 1.83 s
            // when w is 0, and the leftward leg takes 2 s.
            addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(1f, 1f),
                    Actions.moveTo(480f, getY(), (480 - getWidth() - getY()) / 480 * 2.5f, Interpolation.sine),
                    Actions.scaleTo(-1f, 1f),
                    Actions.moveTo(-100f, getY(), 2f,Interpolation.sine)
            )));
        }

        private void shot () {
            LogManager.instance().log(getX());
            // Clearing the swing freezes the rod where it is, with scaleX left at whichever of 1
            // or -1 its current leg set.
            getActions().clear();
            // Over 1 s the rope stretches to 2.5 times its height and back, while the magnet drops
            // 230 units and rises again.
            rope.addAction(Actions.sequence(Actions.scaleTo(1f, 2.5f, 0.5f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.5f, Interpolation.sine)));
            magnet.addAction(Actions.sequence(Actions.moveBy(0f, -230f, 0.5f, Interpolation.sine), Actions.moveBy(0f, 230f, 0.5f, Interpolation.sine)));

            float posX = getX();
            // The hit window depends on facing: with scaleX 1, X must lie strictly between -105
            // and -70; when flipped, between 85 and 120. For example, a stop at X = -90 while
            // facing right is a hit.
            if (posX > (85 + (getScaleX() == 1f ? -190 : 0f)) && getX() < (getScaleX() == 1f ? -190 : 0) + 120f) {
                region.remove();
                // The 0.5 s delay matches the magnet's drop, so the key appears as the magnet
                // reaches the bottom and then rises 230 units with it. Removing the Region stops
                // any further swings.
                addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.instance().playExcellent();
                        keyWater.hide();
                        key.show();
                        key.addAction(Actions.sequence(
                                Actions.moveBy(0f, 230f, 0.5f, Interpolation.sine),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        inventory.push(key);
                                    }
                                })
                        ));
                    }
                })));
            }
        }
    }
}
