/*
 * Builds level 72, in which the lock opens only with a key that drops from beside the parrot. The
 * player uses the bottle from inventory on the Stand and triggers the Tilt pattern to shake it.
 * They then drag to aim the bottle and tap to pop the cork. A shot inside the target angle window
 * sends the parrot off and drops the key. Using the key on the lock swings the lock away and calls
 * checkSuccess, and onSuccess then drops the table and stand before opening the entry. Stand's
 * flags isBottlePlaced and isReady decide what its drag, click and tilt listeners do.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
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
import com.mitavex.doors_seasons.engine.entities.objects.Tilt;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level072 extends GameScene {
    private Sprite lock;
    private Entry entry;
    private Sprite table;
    private Sprite branch;
    private Sprite parrot;
    private Entity bottleInv;
    private Sprite parrotFeathers;
    private Entity key;
    private Stand stand;

    public Level072() {
        levelNumber = 72;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door2.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/lock.png");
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
        table = new Sprite(levelNumber, "table.png", 66f, 38f, this);
        branch = new Sprite(levelNumber, "branch.png", 304f, 276f, this);
        bottleInv = new Entity(levelNumber, "bottle_inv.png", -37f, -64f, this);
        key = new Entity(levelNumber, "key.png", 399f, 471f, this);
        parrot = new Sprite(levelNumber, "parrot.png", 369f, 428f, this);
        parrotFeathers = new Sprite(levelNumber, "parrot_feathers.png", 317f, 384f, this);

        lock.setTouchRegionSize(100f, 100f);
        // The key stays hidden and untouchable until a hit; its user object holds the floor spot
        // it falls to in shot(), the same x as its start but at y 53 instead of 471.
        key.setTouchable(Touchable.disabled);
        key.setUserObject(new Vector2(399f, 53f));
        // Centering the origin makes the later scaleTo(0.5f) in shot() shrink the parrot around
        // its middle rather than its corner.
        parrot.setOriginToCenter();

        stand = new Stand();
        stand.setPosition(216f, 268f);
        addActor(stand);

        parrotFeathers.hide(true);
        key.hide();

        // Touch is switched off before the animation so the lock can't be triggered again;
        // checkSuccess waits until the 0.7 s swing to (lock x + 50, 20) has finished.
        lock.addListener(new InventoryListener(key) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                lock.setTouchable(Touchable.disabled);
                lock.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(lock.getX() + 50f, 20f, 0.7f, Interpolation.swingIn),
                                Actions.rotateTo(60f, 0.7f, Interpolation.swingIn)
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
        // Table and stand both fall 500 units over 1 s, and the entry opens after a matching 1 s
        // delay, so the door moves only once they are gone.
        table.addAction(Actions.sequence(
                Actions.moveBy(0f, -500f, 1f, Interpolation.swingIn),
                Actions.hide()
        ));
        stand.addAction(Actions.sequence(
                Actions.moveBy(0f, -500f, 1f, Interpolation.swingIn),
                Actions.hide())
        );
        addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                entry.open();
            }
        })));
    }

    /**
     * Sprites for the stand, bottle, cork and splash, grouped so they rotate together, plus a
     * larger invisible Region that takes all touches for placing, aiming and firing the bottle.
     */
    private class Stand extends Group {
        /**
         * shot() counts a hit only when the bottle's rotation lies strictly between -43 and -27
         * degrees (-35 ± 8).
         */
        float targetAngle = -35f;
        float angleRange = 8f;

        private Group bottleGroup = new Group();
        private Sprite stand;
        private Sprite bottle;
        private Sprite bottleShaken;
        private Sprite cork;
        private Sprite splash;
        private Region region;

        private boolean isDragged;
        private boolean isBottlePlaced;
        private boolean isReady;

        private Stand () {
            // The sprite group ignores touches, so every input reaches the Region added after it.
            bottleGroup.setTouchable(Touchable.disabled);
            stand = new Sprite(levelNumber, "stand.png", 0f, 0f, bottleGroup);
            bottle = new Sprite(levelNumber, "bottle.png", 1f, -38f, bottleGroup);
            bottleShaken = new Sprite(levelNumber, "bottle_shaken.png", 1f, -38f, bottleGroup);
            cork = new Sprite(levelNumber, "cork.png", 12f, 53f, bottleGroup);
            splash = new Sprite(levelNumber, "splash.png", -15f, 41f, bottleGroup);

            addActor(bottleGroup);

            // The Region reaches 50 units past the group's origin on each side, giving a 150-unit
            // square that covers the stand and bottle.
            region = new Region(-50f, -50f, 150f, 150f);
            addActor(region);

            // Pivot for the aiming rotation; the cork and splash turn with the bottle because they
            // share this group.
            bottleGroup.setOrigin(22f, 7f);

            bottle.hide();
            bottleShaken.hide(true);
            // Cork and splash start hidden; reset() puts the cork back at the same (12, 53) it is
            // created at here.
            cork.hide();
            splash.hide(true);

            region.addListener(new InventoryListener(bottleInv) {
                @Override
                protected void onAction() {
                    isBottlePlaced = true;
                    bottle.show();
                    cork.show();
                }
            });

            DragListener dragListener = new DragListener() {
                float minRotation = -90f;
                float maxRotation = 90f;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Skips super.touchDown when the bottle is shaken, not yet placed, or still
                    // showing a splash, so the drag listener doesn't track that touch and aiming
                    // is only possible between placing and shaking.
                    return (isReady || !isBottlePlaced || splash.isVisible()) || super.touchDown(event, x, y, pointer, button);
                }

                public void drag (InputEvent event, float x, float y, int pointer) {
                    // The offset is measured from the touch-down point and applied to the current
                    // rotation on every drag event, so holding the finger 40 units right of where
                    // it went down turns the bottle 10 degrees further each event, stopping at -90
                    // or 90.
                    float targetRotation = MathUtils.clamp(bottleGroup.getRotation() - (x - getTouchDownX()) / 4, minRotation, maxRotation);
                    bottleGroup.setRotation(targetRotation);
                }

                @Override
                public void dragStart(InputEvent event, float x, float y, int pointer) {
                    isDragged = true;
                }
            };

            // A 1-unit tap square makes dragging start almost as soon as the finger moves.
            dragListener.setTapSquareSize(1);
            region.addListener(dragListener);

            region.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Without a splash, a tap fires only when the bottle is shaken. With a splash,
                    // a tap clears it, but not while the cork is still flying up.
                    if (!splash.isVisible()) {
                        if (isReady) {
                            AudioManager.instance().playBreak();
                            shot();
                        }
                    } else {
                        if (cork.getActions().size != 0) {
                            return true;
                        }

                        AudioManager.instance().playClick();
                        reset();
                    }


                    AudioManager.instance().playClick();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            // The callback acts only when a bottle is on the stand, it isn't already shaken, and
            // the shaken sprite is hidden. So after a shot the player has to shake again, since
            // shot() clears isReady and reset() hides bottleShaken.
            Tilt tilt = new Tilt(new float[] {2f, -2f, 2f, -2f, 2f}, new Runnable() {
                @Override
                public void run() {
                    if (isBottlePlaced && !isReady && !bottleShaken.isVisible()) {
                        isReady = true;
                        bottleShaken.show(0.4f);
                        AudioManager.instance().playExcellent();
                    }
                }
            }, 2, 0);
            addActor(tilt);

            isDragged = false;
            isBottlePlaced = false;
            isReady = false;
        }

        void shot() {
            boolean isHit = false;

            // Clearing isReady first means another tap does nothing until the bottle is reset and
            // shaken again.
            isReady = false;

            float rotation = bottleGroup.getRotation();

            if (rotation > targetAngle - angleRange &&
                    rotation < targetAngle + angleRange) {
                isHit = true;
            }

            if (isHit) {
                // Hit effects wait 0.25 s for the cork to travel. Removing the Region ends all
                // input to the stand, so the puzzle can't be replayed.
                addAction(Actions.delay(0.25f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        region.remove();
                        parrot.addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.scaleTo(0.5f, 0.5f, 0.3f, Interpolation.pow3In),
                                        Actions.moveBy(200f, 200f, 0.3f, Interpolation.pow3In)
                                ),
                                Actions.hide()
                        ));
                        parrotFeathers.show(0.4f);

                        key.show();
                        Vector2 keyTargetPos = (Vector2) key.getUserObject();
                        // The key falls from (399, 471) to its stored target (399, 53) and becomes
                        // touchable only on landing, so it can't be grabbed mid-fall.
                        key.addAction(Actions.sequence(Actions.moveTo(keyTargetPos.x, keyTargetPos.y, 1f, Interpolation.swingIn),
                                Actions.touchable(Touchable.enabled),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.instance().playBreak();
                                    }
                                }))
                        );
                    }
                })));
            }

            // The cork flies up 400 units and the splash appears on every shot, hit or miss; the
            // click listener waits for this cork move to end before allowing reset().
            cork.addAction(Actions.sequence(Actions.moveBy(0f, 400f, 0.4f, Interpolation.pow3In)));
            splash.show(0.3f);
        }

        /**
         * Restores the aim, cork and splash but leaves isReady false, so the next shot needs a
         * fresh shake.
         */
        void reset() {
            bottleGroup.setRotation(0f);
            bottleShaken.hide(true);
            cork.setPosition(12f, 53f);
            splash.hide(true);
        }
    }
}
