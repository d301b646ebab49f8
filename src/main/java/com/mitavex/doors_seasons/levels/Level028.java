/*
 * Runs a multi-step puzzle level, driven by touch listeners built in create() and by per-frame
 * checks in act(). The first step is a tilt gesture, which drops the upper box and reveals the
 * hairdryer and vacuum cleaner. Once both of those are taken, the lower box can be cleared away.
 * Holding the hairdryer on the snowman melts it and frees the carrot. The carrot, dropped into the
 * region, draws the rabbit and key to one spot. Holding the vacuum there lifts the rabbit until
 * the key falls, and the key then opens the lock, which calls checkSuccess().
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.entities.objects.Tilt;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Level028 extends GameScene {
    /**
     * The Sprite fields are scenery and effect images, while the Entity fields are the items that
     * the inventory checks compare against.
     */
    private Sprite lock, boxDown, snowman, boxUp, hairdryerImg, carrotImg, vacuumCleanerImg, hover, rabbit;
    private Region region;
    /**
     * Set once the vacuum has lifted the rabbit far enough. After that, the region's touch
     * handling and the lift branch in act() stop reacting.
     */
    private boolean isRabbitOff;
    private Entry entry;
    private Entity key, carrot, hairdryer, vacuumCleaner;
    private Tilt tilt;
    private Sound hairdryerSound;

    public Level028() {
        levelNumber = 28;
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/jingle_bells.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/hairdryer.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(140, 119, 241, 119);

        boxDown = new Sprite(levelNumber, "box_down.png");
        boxDown.setPosition(158, 89);

        boxUp = new Sprite(levelNumber, "box_up.png");
        boxUp.setPosition(161, 480);

        lock = new Sprite(levelNumber, "lock.png");
        lock.setPosition(217, 182);

        rabbit = new Sprite(levelNumber, "rabbit.png");
        rabbit.setPosition(85, 470);

        snowman = new Sprite(levelNumber, "snowman.png");
        snowman.setPosition(0, 47);

        vacuumCleanerImg = new Sprite(levelNumber, "vacuum_cleaner.png");
        vacuumCleanerImg.setPosition(250, 75);

        hairdryerImg = new Sprite(levelNumber, "hairdryer.png");
        hairdryerImg.setPosition(44, 117);

        carrotImg = new Sprite(levelNumber, "carrot.png");
        carrotImg.setPosition(355, 133);

        hover = new Sprite(levelNumber, "hover.png");
        hover.setPosition(311, 10);

        key = new Entity(levelNumber, "key.png");
        key.setPosition(61, 506);

        hairdryer = new Entity(levelNumber, "hairdryer.png");
        hairdryer.setPosition(119, 3);

        vacuumCleaner = new Entity(levelNumber, "vacuum_cleaner.png");
        vacuumCleaner.setPosition(167, 46);

        carrot = new Entity(levelNumber, "carrot.png");
        carrot.setPosition(34, 49);

        // Invisible hit area over the right side of the scene. It accepts the carrot drop and the
        // vacuum hold, and it is removed once the rabbit is off.
        region = new Region(300, 15, 180, 200);

        // Actors are added back to front. Because carrot comes before snowman, the snowman covers
        // it until it melts. Because region comes last, it receives touches in its area ahead of
        // the sprites under it.
        addActor(background);
        addActor(entry);
        addActor(lock);
        addActor(boxDown);
        addActor(boxUp);
        addActor(rabbit);
        addActor(carrot);
        addActor(snowman);
        addActor(carrotImg);
        addActor(vacuumCleanerImg);
        addActor(vacuumCleaner);
        addActor(hairdryerImg);
        addActor(hairdryer);
        addActor(hover);
        addActor(key);
        addActor(region);

        isRabbitOff = false;
        hairdryerSound = ResManager.instance().get("sfx/levels/hairdryer.ogg");

        // The rabbit pivots near its bottom edge, 10% of its height up, so the ±5 degree wobble
        // rocks it on its base.
        rabbit.setOrigin(rabbit.getWidth() / 2f, rabbit.getHeight() * 0.1f);
        rabbit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both checks read an empty action list, so the jingle and the wobble start
                // together and are not restarted while a wobble is still running.
                if (rabbit.getActions().size == 0)
                    AudioManager.instance().play("sfx/levels/jingle_bells.ogg");
                if (rabbit.getActions().size == 0)
                    rabbit.addAction(sequence(repeat(3, sequence(rotateTo(5, 0.2f, Interpolation.sine), rotateTo(-5, 0.2f, Interpolation.sine))),
                                    rotateTo(0, 0.2f, Interpolation.sine)));
            }
        });

        boxUp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playClick();
            }
        });

        vacuumCleaner.hide();
        hairdryer.hide();
        boxDown.hide();

        // The callback fires when the Tilt actor detects the given tilt pattern. It removes itself
        // first so the drop can only be triggered once.
        tilt = new Tilt(new float[]{-3, 3, -3, 3}, new Runnable() {
            @Override
            public void run() {
                tilt.remove();
                boxUp.addAction(
                    sequence(moveTo(boxDown.getX(), boxDown.getY(), 0.5f, Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    VibrateManager.getInstance().vibrate();
                                    AudioManager.instance().playBreak();
                                    boxUp.change(boxDown, 0.3f, null, null);
                                    vacuumCleaner.show(0.3f);
                                    hairdryer.show(0.3f);
                                }
                            })));
            }
        }, 2, 0);
        addActor(tilt);

        boxDown.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each item counts as dealt with if it is in the inventory or has no parent,
                // meaning it has already left the stage. Only when both pass does the box slide
                // off the bottom.
                if (getInventory().contains(hairdryer) || hairdryer.getParent() == null)
                    if (getInventory().contains(vacuumCleaner) || vacuumCleaner.getParent() == null) {
                        AudioManager.instance().playClick();
                        // Touch is disabled before the slide so that repeated taps cannot queue
                        // more moves.
                        boxDown.setTouchable(Touchable.disabled);
                        boxDown.addAction(sequence(moveTo(boxDown.getX(), -300, 0.5f, Interpolation.pow3In), Actions.hide()));
                    }
            }
        });

        hairdryerImg.hide();

        // The carrot stays untouchable under the snowman until act() finishes melting it.
        carrot.setTouchable(Touchable.disabled);

        snowman.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning the super result only when the hairdryer is active means touchUp is
                // delivered only for a real hairdryer press. Any other touch returns false and is
                // ignored.
                if (getInventory().isActiveEntityEquals(hairdryer)) {
                    AudioManager.instance().playClick();
                    hairdryerSound.play(AudioManager.instance().getSoundVolume());
                    // Clearing a pending hide fade keeps a quick release-and-press from leaving
                    // the blow image hidden.
                    hairdryerImg.clearActions();
                    hairdryerImg.show(0.2f);
                    return super.touchDown(event, x, y, pointer, button);
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Releasing stops the sound and hides the image. Because act() only melts while
                // hairdryerImg is visible, the melting pauses here.
                hairdryerSound.stop();
                hairdryerImg.hide(0.2f);
            }
        });

        hover.setTouchable(Touchable.disabled);

        carrotImg.hide();
        carrotImg.setOriginToCenter();

        vacuumCleanerImg.hide();

        key.setTouchable(Touchable.disabled);
        key.setOriginToCenter();

        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Using the carrot spends it from the inventory. Its image falls out of view, then
                // reappears scaled to 0.8 at the top and drops onto the rabbit's target spot at
                // 310,480.
                if (getInventory().isActiveEntityEquals(carrot)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    carrotImg.show();
                    carrotImg.addAction(sequence(moveTo(355, 15, 0.5f, Interpolation.pow4In),
                            scaleTo(0.8f, 0.8f),
                            moveTo(310, 552),
                            moveTo(310, 480, 0.3f, Interpolation.pow3In),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance().playBreak();
                                    AudioManager.instance().play("sfx/levels/jingle_bells.ogg");
                                    // The rabbit wobbles while it moves to 305,470, and the key
                                    // moves to 280,505 alongside it. act() later lifts the rabbit
                                    // from this height.
                                    rabbit.addAction(sequence(parallel(
                                            sequence(repeat(3, sequence(rotateTo(5, 0.2f, Interpolation.sine), rotateTo(-5, 0.2f, Interpolation.sine))),
                                                    rotateTo(0, 0.2f, Interpolation.sine)),
                                            moveTo(305, 470, 1f, Interpolation.pow3))));
                                    key.addAction(moveTo(280, 505, 1f, Interpolation.pow3));
                                }
                            })));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A vacuum press counts only after the carrot has been placed and while the rabbit
                // is still on. The hairdryer sound is reused as the motor noise.
                if (carrotImg.isVisible() && getInventory().isActiveEntityEquals(vacuumCleaner) && !isRabbitOff) {
                    AudioManager.instance().playClick();
                    hairdryerSound.play(AudioManager.instance().getSoundVolume());
                    vacuumCleanerImg.clearActions();
                    vacuumCleanerImg.show(0.2f);
                    return super.touchDown(event, x, y, pointer, button);
                } else {
                    // A carrot press must also return true, or clicked() would never fire for the
                    // drop.
                    if (getInventory().isActiveEntityEquals(carrot)) {
                        return super.touchDown(event, x, y, pointer, button);
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Letting go of the vacuum early snaps the rabbit and key back to their start
                // points, so the lift has to be held in one press. After the rabbit is off,
                // nothing is reset.
                if (!getInventory().isActiveEntityEquals(carrot) && !isRabbitOff) {
                    vacuumCleanerImg.hide(0.2f);
                    rabbit.addAction(moveTo(305, 470, 0.2f, Interpolation.sine));
                    key.addAction(moveTo(280, 505, 0.2f, Interpolation.sine));
                }
                hairdryerSound.stop();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        lock.setOriginToCenter();
        lock.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the active key works. The lock swings -90 degrees and drops, and when it
                // lands checkSuccess() runs, which opens the entry through onSuccess().
                if (getInventory().isActiveEntityEquals(key)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    lock.addAction(sequence(parallel(rotateTo(-90, .3f, Interpolation.pow3In), moveTo(218, 45, .3f, Interpolation.pow3In))
                            , run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance().playBreak();
                                    VibrateManager.getInstance().vibrate();
                                    checkSuccess();
                                }
                            })));
                }
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        // No extra condition applies: reaching checkSuccess() through the lock is enough.
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Each frame the hairdryer is held, the snowman's alpha drops by 0.005. The melt ends once
        // alpha falls to 0.1 (20 × 0.005): from full opacity that takes 180 frames, about 3 s at
        // 60 fps.
        if (hairdryerImg.isVisible() && snowman.isVisible()) {
            float deltaAlpha = 0.005f;
            float alpha = snowman.getAlpha();
            if (alpha > deltaAlpha * 20) {
                alpha -= deltaAlpha;
                snowman.setAlpha(alpha);
            } else {
                AudioManager.instance().playExcellent();
                hairdryerImg.hide(0.2f);
                // The snowman is hidden and removed, so the isVisible check stops this branch.
                // Removing it also exposes the carrot and makes it touchable, and the hairdryer is
                // spent.
                snowman.hide();
                snowman.remove();
                snowman.setAlpha(0);
                carrot.setTouchable(Touchable.enabled);
                getInventory().removeActiveEntity();
            }
        } else if (vacuumCleanerImg.isVisible() && !isRabbitOff) {
            if (rabbit.getY() < 490) {
                float deltaY = 0.1f;
                rabbit.moveBy(0, deltaY);
            } else {
                // The flag is set first so this branch and the region handlers stop at once. The
                // region is removed so no further drops or holds register.
                isRabbitOff = true;
                AudioManager.instance().playExcellent();
                getInventory().removeActiveEntity();
                region.remove();
                carrotImg.hide(0.3f);
                rabbit.addAction(
                    sequence(moveTo(305, 550, 0.5f, Interpolation.pow3Out),
                            scaleTo(1.2f, 1.2f),
                            moveTo(350, -40),
                            moveTo(350, -8, 0.5f, Interpolation.pow3Out)));
                vacuumCleanerImg.addAction(sequence(Actions.moveBy(0, 60, 1f, Interpolation.sine), Actions.hide()));
                // The key spins and falls to 230,40 and only becomes touchable after landing, so
                // it can be picked up there.
                key.addAction(sequence(parallel(rotateTo(400, 1f, Interpolation.pow3In), moveTo(230, 40, 1f, Interpolation.pow3In)), touchable(Touchable.enabled), run(new Runnable() {
                    @Override
                    public void run() {
                        VibrateManager.getInstance().vibrate();
                        AudioManager.instance().playBreak();
                    }
                })));
            }
        }
    }
}
