/*
 * Runs a level where a candy cane is dropped by a Tilt actor's callback, then used as the active
 * inventory entity to break the ice sprite with five clicks. Each qualifying click plays a break
 * sound, vibrates and shakes the ice around its starting spot. The fifth click removes the cane
 * from the inventory and drops the ice off screen before calling checkSuccess. checkRequirement
 * always returns true, and onSuccess disables the ice and opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.entities.objects.Tilt;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level008 extends GameScene {

    private Tilt tilt;
    private Sprite sprite;
    private Entry entry;
    /**
     * The candy cane: it must be the active inventory entity for clicks on the ice to count.
     */
    private Entity entity;


    public Level008() {
        super();
        levelNumber = 8;
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(116, 134, 236, 134);
        entry.setDoorOnTop(true);
        addActor(entry);

        sprite = new Sprite(levelNumber,"ice.png");
        sprite.setPosition(45, 159);
        sprite.addListener(new ClickListener(){
            // Counts the qualifying clicks still needed, so the fifth click with the cane starts
            // the fall; once it reaches 0, the hitCount > 0 guard ignores further clicks.
            private int hitCount = 5;
            // Captured once when the listener is built, after setPosition(45, 159), so every shake
            // uses absolute targets and ends back on the original spot even if clicks overlap.
            private float startX = sprite.getX(), startY = sprite.getY();

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks with any other active entity, or with none, do nothing at all.
                if (getInventory().isActiveEntityEquals(entity) && hitCount > 0) {
                    AudioManager.instance().playBreak();
                    VibrateManager.getInstance().vibrate();
                    // Six 0.05 s jumps to offsets of at most 3 units, then 0.1 s back to the
                    // start: 0.4 s per hit.
                    sprite.addAction(Actions.sequence(
                            Actions.moveTo(startX + 2, startY - 1, 0.05f, Interpolation.sineOut),
                            Actions.moveTo(startX - 3, startY + 2, 0.05f, Interpolation.sineOut),
                            Actions.moveTo(startX - 3, startY - 3, 0.05f, Interpolation.sineOut),
                            Actions.moveTo(startX + 2, startY - 1, 0.05f, Interpolation.sineOut),
                            Actions.moveTo(startX - 1, startY + 2, 0.05f, Interpolation.sineOut),
                            Actions.moveTo(startX + 2, startY - 3, 0.05f, Interpolation.sineOut),
                            Actions.moveTo(startX, startY, 0.1f, Interpolation.sineOut)
                    ));
                    hitCount--;
                    if (hitCount <= 0) {
                        // Consumes the cane as soon as the fifth hit lands, before the 1 s fall
                        // begins.
                        getInventory().removeActiveEntity();
                        // pow4In keeps the ice almost still at first, then speeds it 800 units
                        // down, far below its starting y of 159.
                        sprite.addAction(Actions.sequence(
                                Actions.moveBy(0, -800, 1, Interpolation.pow4In),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.instance().playBreak();
                                        VibrateManager.getInstance().vibrate();
                                        // checkSuccess runs only after the fall finishes, and the
                                        // sprite is hidden after it.
                                        checkSuccess();
                                        sprite.setVisible(false);
                                    }
                                })
                        ));
                    }
                }
            }
        });
        addActor(sprite);

        entity = new Entity(levelNumber, "candy_cane.png");
        entity.setPosition(211, 514);
        // A centered origin makes the 160 degree turn during the fall spin the cane around its
        // middle.
        entity.setOriginToCenter();
        // The cane stays untouchable until the tilt callback has dropped it.
        entity.setTouchable(Touchable.disabled);
        addActor(entity);

        // The callback first removes this Tilt from the scene. It then moves the cane to (220, 20)
        // while turning it to 160 degrees over 1 s, and only after a break sound and vibration
        // makes it touchable.
        tilt = new Tilt(new float[]{-2, 2, -2, 2}, new Runnable() {
            @Override
            public void run() {
                tilt.remove();
                entity.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(220, 20, 1, Interpolation.pow4In),
                                Actions.rotateTo(160, 1, Interpolation.pow4In)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();
                                VibrateManager.getInstance().vibrate();
                                entity.setTouchable(Touchable.enabled);
                            }
                        })
                ));
            }
        }, 3, 0);
        addActor(tilt);


    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // Disabling the ice stops further clicks from starting shake animations while the entry
        // opens.
        sprite.setTouchable(Touchable.disabled);
        entry.open();
    }

}
