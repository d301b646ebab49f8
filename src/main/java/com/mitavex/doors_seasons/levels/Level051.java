/*
 * Level 51: dragging the welcome sign down reveals a swinging key, and using the key on the lock
 * drops the lock, lifts the sign back and opens the entry. The background, entry and lock textures
 * come from the shared stage 06 folder rather than the level's own folder, so the constructor
 * registers them directly.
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
import com.mitavex.doors_seasons.engine.entities.objects.Hint;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level051 extends GameScene {
    private Sprite welcome, roof, lock;
    private Entity key;
    private Hint hint;
    private Region welcomeRegion;
    private Entry entry;

    public Level051() {
        levelNumber = 51;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/lock.png");
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background("gfx/game/stages/06/bg.jpg");
        entry = new Entry(levelNumber, "gfx/game/stages/06/");
        entry.setPosition(117, 120, 238, 120);
        welcome = new Sprite(levelNumber, "welcome.png");
        welcome.setPosition(30, 430);
        roof = new Sprite(levelNumber, "roof.png");
        roof.setPosition(0, 466);
        lock = new Sprite("gfx/game/stages/06/lock.png");
        lock.setPosition(219, 196);
        key = new Entity(levelNumber, "key.png");
        key.setPosition(340, 283);
        welcomeRegion = new Region(185, 390, 100, 100);
        hint = new Hint(Hint.Type.HAND);
        // Hand hint sliding over the sign area; it is removed once the sign has been pulled far
        // enough.
        hint.play(310, 310, Hint.Animation.SLIDE);

        addActor(background);
        addActor(entry);
        addActor(welcome);
        addActor(roof);
        addActor(key);
        addActor(welcomeRegion);
        addActor(lock);
        addActor(hint);

        // The key starts hidden and fully transparent, so key.show(0.5f) can bring it in when the
        // sign is pulled down.
        key.hide();
        key.setAlpha(0);
        key.setOriginToCenter();
        // Endless sway between -5 and 5 degrees around the key's centre, 0.3 s each way.
        key.addAction(Actions.forever(Actions.sequence(
                Actions.rotateTo(-5, 0.3f, Interpolation.sine),
                Actions.rotateTo(5, 0.3f, Interpolation.sine)
        )));
        // pulling the welcome sign down reveals the key
        DragListener dragListener = new DragListener() {
            // Turns false once the sign has been pulled far enough, so later drags don't move it.
            private boolean isDrag = true;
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

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (isDrag) {
                    // The sign follows the drag vertically but stays between 250 and 430. Starting
                    // at 430, a drag of -175 gives 255, which crosses the 260 threshold; -200
                    // gives 250 because of the clamp.
                    float welcomeY = MathUtils.clamp(welcome.getY() + getDeltaY(), 250, 430);
                    welcome.setY(welcomeY);
                    // Crossing below 260 triggers the reveal only once, and removing the region
                    // stops any further drags.
                    if (welcomeY < 260) {
                        isDrag = false;
                        AudioManager.instance().playExcellent();
                        key.show(0.5f);
                        hint.remove();
                        welcomeRegion.remove();
                    }
                }
            }
        };
        // A tap square of 2 px makes even a tiny movement count as a drag.
        dragListener.setTapSquareSize(2);
        welcomeRegion.addListener(dragListener);
        // The sign itself ignores touches; all dragging goes through welcomeRegion.
        welcome.setTouchable(Touchable.disabled);
        // Larger touch area so the lock is easier to hit.
        lock.setTouchRegionSize(100, 100);
        lock.setOriginToCenter();
        lock.addListener(new InventoryListener(key) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                // Moves the sign 80 px up from wherever the drag left it, for example from 255 to
                // 335, over 1 s.
                welcome.addAction(Actions.moveBy(0, 80, 1, Interpolation.swingIn));
                // The lock turns -80 degrees and drops 140 px over 0.5 s. Only then does the break
                // sound play and checkSuccess open the entry, since the requirement is always
                // true.
                lock.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.rotateBy(-80, 0.5f, Interpolation.pow3In),
                                Actions.moveBy(0, -140, 0.5f, Interpolation.swingIn)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();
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
        entry.open();
    }
}
