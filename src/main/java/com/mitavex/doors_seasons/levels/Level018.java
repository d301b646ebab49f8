/*
 * Runs a three-step unlock puzzle. Each trigger of the `Tilt` actor's callback, when no snowfall
 * is running, drops the snow sprite and raises the cap's opacity by 0.2. Once the cap is nearly
 * opaque, the tilt is removed, the cap becomes draggable sideways and the key is revealed. Using
 * the key from the inventory on the lock consumes it, knocks the lock down and sets `isUnlocked`,
 * after which tapping the door calls `checkSuccess`; `onSuccess` then opens it.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.entities.objects.Tilt;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level018 extends GameScene {

    private Entry entry;
    private Entity key;
    private Sprite lock, cap;
    private Sprite snow;
    private Tilt tilt;

    /**
     * Set by the lock's click and read by the door listener, which ignores taps until it is true.
     */
    private boolean isUnlocked;

    public Level018() {
        levelNumber = 18;
    }

    @Override
    public void create() {
        super.create();

        isUnlocked = false;

        Background background = new Background(levelNumber);
        entry = new Entry(levelNumber);
        entry.setPosition(131, 121, 235, 121);
        entry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isUnlocked) {
                    AudioManager.instance().playClick();
                    checkSuccess();
                }
            }
        });

        lock = new Sprite(levelNumber, "lock.png");
        lock.setPosition(212, 188);
        lock.setTouchRegionSize(100, 100);
        lock.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false rejects the touch, so `clicked` can only run while the key is
                // the inventory's active entity.
                if (!getInventory().isActiveEntityEquals(key))
                    return false;

                AudioManager.instance().playClick();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The key is consumed, then the lock falls to y = 50, and the vibration and break
                // sound play only when the fall ends.
                getInventory().removeActiveEntity();
                AudioManager.instance().playClick();
                lock.addAction(Actions.sequence(
                        Actions.moveTo(lock.getX(), 50, 0.3f, Interpolation.pow3In),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                VibrateManager.getInstance().vibrate();
                                AudioManager.instance().playBreak();
                            }
                        })
                ));
                // Set at once rather than after the fall, so the door can be tapped while the lock
                // is still dropping.
                isUnlocked = true;
                super.clicked(event, x, y);
            }
        });

        cap = new Sprite(levelNumber, "cap.png");
        cap.setPosition(178, 56);
        cap.setTouchable(Touchable.disabled);
        cap.getColor().a = 0;
        cap.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // `x` is local to the cap, so the delta keeps it under the finger while clamping
                // it between its start at 178 and 100 px to the right.
                float targetX = MathUtils.clamp(cap.getX() + (x - getTouchDownX()), 178, 278);
                cap.setX(targetX);
            }
        });

        snow = new Sprite(levelNumber, "snow.png");
        snow.hide();
        snow.setPosition(100, 600);

        key = new Entity(levelNumber, "key.png");
        key.setPosition(202, 54);
        key.setTouchRegionSize(100, 100);
        key.setTouchable(Touchable.disabled);
        key.getColor().a = 0;

        tilt = new Tilt(new float[]{-2, 2, -2, 2, -2}, new Runnable() {
            @Override
            public void run() {
                // Triggers are ignored while a snowfall is still animating, so each accepted one
                // adds exactly one step of opacity.
                if (snow.getActions().size <= 0) {
                    VibrateManager.getInstance().vibrate();
                    AudioManager.instance().playBreak();
                    // The target is taken from the current alpha. The 0.9 s fade ends before the 1
                    // s snowfall, so alpha steps 0, 0.2, 0.4, 0.6, 0.8, 1.0, and the fifth
                    // snowfall is the first to reach 0.9.
                    cap.addAction(Actions.alpha(cap.getColor().a + 0.2f, 0.9f, Interpolation.pow5In));
                    // The snow is reset to the top each time, because the previous fall left it at
                    // y = −500.
                    snow.setPosition(100, 600);
                    snow.show();
                    snow.addAction(Actions.sequence(
                            Actions.moveTo(100, -500, 1f, Interpolation.pow3In),
                            Actions.hide(),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The check runs after the fall, by which time the cap's fade
                                    // has finished. After four falls the alpha is about 0.8 and
                                    // nothing happens.
                                    if (cap.getColor().a >= 0.9f) {
                                        // Removing the tilt stops further snowfalls once the key
                                        // is out.
                                        tilt.remove();
                                        cap.setTouchable(Touchable.enabled);

                                        key.show(0.3f);
                                        key.setTouchable(Touchable.enabled);
                                    }
                                }
                            })
                    ));
                }
            }
        }, 2, 0);

        // Later actors draw on top, so the cap covers the key and the falling snow passes over
        // everything except the tilt.
        addActor(background);
        addActor(entry);
        addActor(lock);
        addActor(key);
        addActor(cap);
        addActor(snow);
        addActor(tilt);
    }

    @Override
    protected boolean checkRequirement() {
        // Always true, so success only depends on the door listener calling `checkSuccess`, which
        // it does only after unlocking.
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }
}
