/*
 * Builds a find-the-key level: four socks hang in a row, one chosen at random hides a key, and
 * tapping a sock flips it over. Flipping the right sock drops the key, which only becomes tappable
 * once it lands. The key's listener can start an endless scene-level hint loop. The door's
 * listener calls checkSuccess only when the inventory's active entity is that key, and removes the
 * key first. onSuccess stops the scene's hint loop, hides the hint and opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Hint;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level004 extends GameScene {

    private Entry entry;

    private Entity entity;
    private Hint hint;

    private Sprite doorHolder;

    private Array<Sock> socks;

    public Level004() {
        this.levelNumber = 4;
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(128, 120, 243, 120);
        entry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the key, when it is the inventory's active entity, works on the door. It is
                // taken out of the inventory before success is checked.
                if (getInventory().isActiveEntityEquals(entity)) {
                    getInventory().removeActiveEntity();

                    checkSuccess();
                }
            }
        });
        addActor(entry);

        doorHolder = new Sprite(levelNumber, "holder.png");
        doorHolder.setPosition(116, 123);
        doorHolder.setTouchable(Touchable.disabled);
        addActor(doorHolder);

        entity = new Entity(levelNumber, "key.png");
        entity.setPosition(104, 19);
        entity.setOriginToCenter();
        // The key starts hidden and untouchable. The sock holding it shows the key and enables its
        // touch only after the drop animation ends.
        entity.hide();
        entity.setTouchable(Touchable.disabled);
        entity.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // If the inventory doesn't hold the key when this listener runs, the hint is
                // hidden. It is then replaced by an endless loop on the scene: point at the
                // inventory, wait 2.5 s, point at the door, wait 2.5 s. Because the loop lives on
                // the scene, onSuccess's clearActions is what stops it.
                if (!getInventory().contains(entity))
                    hint.hide(new Runnable() {
                        @Override
                        public void run() {
                            addAction(Actions.forever(Actions.sequence(
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            hint.play(70, 0, Hint.Animation.POINT_INVENTORY);
                                        }
                                    }),
                                    Actions.delay(2.5f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            hint.play(250, 250, Hint.Animation.POINT);
                                        }
                                    }),
                                    Actions.delay(2.5f)
                            )));
                        }
                    });
            }
        });
        addActor(entity);

        socks = new Array<>();
        socks.add(new Sock(20, 380));
        socks.add(new Sock(130, 380));
        socks.add(new Sock(240, 380));
        socks.add(new Sock(350, 380));

        for (Sock sock : socks)
            addActor(sock);
        // MathUtils.random(3) returns 0 to 3 inclusive, so exactly one of the four socks holds the
        // key.
        socks.get(MathUtils.random(3)).containsKey = true;

        hint = new Hint(Hint.Type.HAND);
        addActor(hint);
    }

    /**
     * A tappable sock sprite that flips upside down. The containsKey flag marks the one sock that
     * releases the key.
     */
    private class Sock extends Sprite {

        public boolean containsKey;

        private Sock(float x, float y) {
            super(levelNumber, "sock.png");

            setPosition(x, y);
            setOriginToCenter();

            containsKey = false;

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A sock reacts only when upright and idle, so taps during a flip are ignored.
                    // After flipping it sits at ±180 degrees and is made untouchable, so each sock
                    // flips at most once.
                    if (getRotation() == 0 && getActions().size == 0) {
                        AudioManager.instance().playClick();

                        // A random side picks which way the sock flips. The falling key reuses it
                        // so it spins the same way.
                        final float rotateSide = (MathUtils.randomBoolean() ? 1 : -1);

                        addAction(Actions.parallel(
                                Actions.rotateBy(180 * rotateSide, 0.5f, Interpolation.sine),
                                Actions.delay(0.3f, Actions.run(new Runnable() {
                                    @Override
                                        public void run() {
                                        setTouchable(Touchable.disabled);

                                        if (containsKey) {
                                            AudioManager.instance().playExcellent();

                                            // The key is placed at the sock's x plus half the
                                            // key's width, at the sock's y. It then falls to a
                                            // random height between 10 and 50 while rotating to
                                            // match the flip. For example, a sock at x 130 and a
                                            // 40-wide key give a start x of 150.
                                            entity.setPosition(getX() + entity.getWidth() / 2, getY());
                                            entity.show();
                                            entity.addAction(Actions.sequence(
                                                    Actions.parallel(
                                                            Actions.moveTo(entity.getX(), MathUtils.random(10f, 50f), 0.5f, Interpolation.pow4In),
                                                            Actions.rotateTo(180 * rotateSide, 0.5f, Interpolation.sine)
                                                    ),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AudioManager.instance().playBreak();
                                                            VibrateManager.getInstance().vibrate();

                                                            // Touch is enabled only after the drop, so the key
                                                            // can't be grabbed mid-fall. The hint then points at
                                                            // the key's centre.
                                                            entity.setTouchable(Touchable.enabled);

                                                            hint.play(
                                                                    entity.getX() + entity.getWidth() / 2,
                                                                    entity.getY() + entity.getHeight() * 0.5f,
                                                                    Hint.Animation.POINT_INVENTORY);
                                                        }
                                                    })
                                            ));

                                            // Cleared so the key is released only once.
                                            containsKey = false;
                                        }
                                    }
                                }))));
                    }
                }
            });
        }

    }


    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // Stops the endless inventory/door hint loop that the key's listener attached to the
        // scene.
        clearActions();
        hint.hide(false);

        entry.open();
    }

}
