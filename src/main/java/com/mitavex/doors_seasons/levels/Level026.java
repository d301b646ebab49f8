/*
 * Builds a puzzle where the player picks up a pick and a laser, cuts through a painted mark with
 * the lit laser, and then opens a door that fades through five frames. Clicking the pick image
 * puts the pick in the inventory, and four clicks on the hit region with the pick active drop a
 * crystal. Tilting the device lifts the laser into reach, and taking it removes the tilt listener.
 * Using that laser on the crystal grows a ray, clicking the ray yields the lit laser, and dragging
 * it over the paint raises the paint's alpha until the door opens. Inventory checks and hidden or
 * untouchable actors keep each later step waiting on the earlier ones.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.AccelerometerListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.NextLevel;
import com.mitavex.doors_seasons.engine.entities.objects.Particle;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level026 extends GameScene {
    private Door door;

    private AccelerometerListener accelerometerListener;
    private Particle particle;
    private Sprite crystal;
    private Sprite icicles;
    private Entity laserOff;
    private Entity laserOn;
    private Sprite laserPaint;
    private Region doorHoverRegion;
    private Region region;
    private Sprite laserRay;
    private Sprite laserOffImg;
    private Sprite laserTouch;
    private Sprite pickImg;
    private Entity pick;
    private Sprite smoke;

    /**
     * Seconds left before the welder sound may play again; act counts it down only while the laser
     * touch mark is visible.
     */
    private float welderDelay;

    public Level026()
    {
        levelNumber = 26;

        // These sounds are played by path later: the boom when the last door frame starts, the
        // lightsaber on the crystal, and the welder while cutting.
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/boom_kick.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/star_wars_lightsaber.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/welder.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);
        door = new Door();

        crystal = new Sprite(levelNumber, "crystal.png");
        crystal.setPosition(264, 57);
        icicles = new Sprite(levelNumber, "icicles.png");
        icicles.setPosition(0, 197);
        laserPaint = new Sprite(levelNumber, "laser_paint.png");
        laserPaint.setPosition(146, 169);
        laserRay = new Sprite(levelNumber, "laser_ray.png");
        laserTouch = new Sprite(levelNumber, "laser_touch.png");
        laserOffImg = new Sprite(levelNumber, "laser_off.png");
        pickImg = new Sprite(levelNumber, "pick_img.png");
        pickImg.setPosition(383, 351);
        smoke = new Sprite(levelNumber, "smoke.png");

        pick = new Entity(levelNumber, "pick.png");
        pick.setPosition(100, 200);

        laserOff = new Entity(levelNumber, "laser_off.png", new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Once the laser is taken, tilting no longer moves it.
                accelerometerListener.remove();
                getInventory().push(laserOff);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        laserOff.setPosition(70, 170);
        laserOff.setTouchable(Touchable.disabled);
        laserOn = new Entity(levelNumber, "laser_on.png");
        laserOn.setPosition(100, 200);

        region = new Region(170, 55, 150, 150);
        doorHoverRegion = new Region(200, 220, 80, 150);
        particle = new Particle("sparks.p");

        // Actors are added back to front, so the two click regions and the smoke sit above the
        // props, and doorHoverRegion lies over the door group until the paint is fully cut.
        addActor(background);
        addActor(door);
        addActor(laserRay);
        addActor(laserOff);
        addActor(icicles);
        addActor(crystal);
        addActor(laserPaint);
        addActor(laserOffImg);
        addActor(laserTouch);
        addActor(pickImg);
        addActor(pick);
        addActor(particle);
        addActor(laserOn);
        addActor(doorHoverRegion);
        addActor(region);
        addActor(smoke);

        // Starting at zero makes the first welder sound play on the first frame the touch mark
        // shows.
        welderDelay = 0;

        pick.hide();
        pickImg.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pickImg.remove();
                pick.setPosition(pickImg.getX() + 5, pickImg.getY() + 20);
                pick.show();
                getInventory().push(pick);
            }
        });
        crystal.hide();
        region.addListener(new ClickListener(){
            private int count = 3;
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every click made with the pick vibrates and plays the break sound. Because
                // count-- compares before it decrements, the values seen are 3, 2, 1, then 0, so
                // the crystal drops on the fourth such click.
                if(getInventory().isActiveEntityEquals(pick)) {
                    VibrateManager.getInstance().vibrate();
                    AudioManager.instance().playBreak();
                    if(count-- == 0) {
                        getInventory().removeActiveEntity();

                        // With the region at (170, 55, 150, 150), this gives (235, 100). The
                        // moveBy shifts it to (195, 100), the hop reaches (220, 140), and the
                        // bounce lands it at (235, 30).
                        crystal.setPosition(region.getX()+region.getWidth()/2-10, region.getY()+region.getHeight()/2-30);
                        crystal.setOriginToCenter();
                        // The crystal stays untouchable until the Actions.touchable step at the
                        // end of the fall, so it can't be used while it is moving.
                        crystal.setTouchable(Touchable.disabled);
                        crystal.show();
                        crystal.moveBy(-40, 0);
                        crystal.addAction(Actions.sequence(Actions.moveBy(25, 40, 0.2f, Interpolation.sineOut),
                                Actions.moveBy(15, -110, 0.9f, Interpolation.bounceOut), Actions.touchable(Touchable.enabled)));
                        // This plays a second break sound at 0.5 s, while the crystal is bouncing.
                        crystal.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();
                            }
                        })));

                        // Removing the region stops any later clicks from dropping the crystal
                        // again.
                        region.remove();
                    }
                }
            }
        });

        accelerometerListener = new AccelerometerListener(false, true, false){
            private float xMin = 30;
            private float yMin = 170;
            private float xMax = 50;
            private float yMax = 500;

            private boolean isDown = false;
            @Override
            protected void y(float y) {
                // Readings above 7 send the laser up and readings below 5 send it back. Values
                // from 5 to 7 change nothing, and isDown records which move ran last, so each
                // crossing starts only one animation.
                if(y>7) {
                    if(!isDown) {
                        // This cancels a half-finished return before the laser rises to (50, 500).
                        laserOff.clearActions();
                        // The laser becomes touchable only after it arrives at the raised spot.
                        laserOff.addAction(Actions.sequence(Actions.moveTo(xMax, yMax, 0.7f, Interpolation.bounceOut),
                                Actions.touchable(Touchable.enabled)));
                        laserOff.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();
                            }
                        })));
                        isDown = true;
                    }
                } else if(y<5) {
                    if(isDown) {
                        laserOff.clearActions();
                        // Touch is disabled at once, so the laser can't be grabbed while it drops
                        // back to (30, 170).
                        laserOff.setTouchable(Touchable.disabled);
                        laserOff.addAction(Actions.moveTo(xMin, yMin, 0.5f, Interpolation.swingOut));
                        laserOff.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();
                            }
                        })));
                        isDown = false;
                    }
                }
            }
        };
        addActor(accelerometerListener);

        // The laser rests rotated 85 degrees around its centre, with a 100 by 100 touch area.
        laserOff.setOriginToCenter();
        laserOff.setTouchRegionSize(100, 100);
        laserOff.setRotation(85);
        laserOffImg.hide();
        laserOffImg.setTouchable(Touchable.disabled);
        laserRay.hide();
        laserRay.setTouchable(Touchable.disabled);
        // The origin sits at 10% of the height, so the scale-up grows the ray from near its base.
        laserRay.setOrigin(laserRay.getWidth()/2, laserRay.getHeight()*0.1f);
        crystal.setTouchRegionSize(100, 100);
        crystal.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The crystal reacts only while the unlit laser is the active entity, and using it
                // consumes the laser.
                if(getInventory().isActiveEntityEquals(laserOff)) {
                    getInventory().removeActiveEntity();
                    crystal.remove();
                    AudioManager.instance().play("sfx/levels/star_wars_lightsaber.ogg");

                    laserOffImg.setPosition(270, 50);
                    // The ray is placed relative to the image at (270, 50): x is 237, and y is the
                    // image top minus 40.
                    laserRay.setPosition(laserOffImg.getX() - 33, laserOffImg.getY() + laserOffImg.getHeight() - 40);
                    laserOffImg.show();
                    laserRay.show();
                    // The ray grows from scale 0 to full size over 1.5 s. Touch is enabled only
                    // after that, so it can't be taken while growing.
                    laserRay.setScale(0);
                    laserRay.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1.5f, Interpolation.sineOut), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            laserRay.setTouchable(Touchable.enabled);
                        }
                    })));
                }
            }
        });
        laserOn.hide();
        laserOffImg.setTouchable(Touchable.disabled);
        laserRay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                laserOffImg.remove();
                laserRay.remove();
                // The image has been removed, but its x and y still hold (270, 50), so laserOn
                // lands at (240, 50).
                laserOn.setPosition(laserOffImg.getX() - 30, laserOffImg.getY());
                laserOn.show();
                getInventory().push(laserOn);
            }
        });
        particle.setTouchable(Touchable.disabled);
        // The paint starts fully transparent, and reaching alpha 1 marks the cut as finished for
        // both touchDown and drag.
        laserPaint.getColor().a = 0;
        laserTouch.hide();
        laserTouch.setTouchable(Touchable.disabled);
        smoke.setAlpha(0);
        smoke.setTouchable(Touchable.disabled);
        addListener(new DragListener(){
            // These offsets place the effect point away from the finger. A touch at (300, 300)
            // puts the particles at (235, 235) and laserTouch at (209, 202.5).
            float trX = -65;
            float trY = -65;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(getInventory().isActiveEntityEquals(laserOn)) {
                    // Once the paint is complete, a new touch does nothing.
                    if (laserPaint.getColor().a != 1) {
                        AudioManager.instance().playClick();
                        laserTouch.show();
                        laserTouch.setPosition(trX * 1.4f + x, trY * 1.5f + y);
                        particle.setPosition(trX + x, trY + y);
                        particle.restart();
                        // Only this branch starts drag tracking. Returning false lets the touch
                        // go, so drag and touchUp don't run for it.
                        return super.touchDown(event, x, y, pointer, button);
                    }
                }
                return false;
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if(laserPaint.getColor().a < 1) {
                    laserTouch.setPosition(trX * 1.4f + x, trY * 1.5f + y);
                    particle.setPosition(trX + x, trY + y);
                    // The hit test is made at the particle point and counts only touchable actors,
                    // so the paint counts only until it is disabled at the end.
                    Actor hitActor = hit(trX + x, trY + y, true);
                    if (hitActor != null && hitActor.equals(laserPaint)) {
                        // The alpha rises by 0.005 per drag event, not per second. From 0 it keeps
                        // stepping until less than 0.02 remains (4 * speed), so roughly 197 events
                        // over the paint snap it to 1. The smoke thickens along with it.
                        float speed = 0.005f;
                        if (1 - laserPaint.getColor().a > 4 * speed) {
                            laserPaint.getColor().a += speed;
                            smoke.getColor().a += speed;
                        } else {
                            laserPaint.getColor().a = 1;
                            particle.end();
                            // Removing doorHoverRegion and laserTouch here also hides the mark for
                            // good, which stops the welder loop in act.
                            doorHoverRegion.remove();
                            laserTouch.remove();
                            laserPaint.setTouchable(Touchable.disabled);

                            smoke.getColor().a = 1;
                            // Two actions run in parallel. The smoke rises 600 over 5 s and is
                            // then removed, while it sways 5 right and then swings between -5 and
                            // +5 every 1.6 s until it is removed.
                            smoke.addAction(Actions.sequence(Actions.moveBy(0, 600, 5f, Interpolation.sineIn), Actions.removeActor()));
                            smoke.addAction(Actions.sequence(Actions.moveBy(5, 0, 0.4f, Interpolation.sine),
                                    Actions.forever(Actions.sequence(Actions.moveBy(-10, 0, 0.8f, Interpolation.sine), Actions.moveBy(10, 0, 0.8f, Interpolation.sine)))));

                            door.open();

                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Hiding the mark on release also pauses the welder sound in act.
                super.touchUp(event, x, y, pointer, button);
                laserTouch.hide();
                particle.end();
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    /**
     * This runs the same door animation that finishing the cut starts.
     */
    @Override
    protected void onSuccess() {
        door.open();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(laserTouch.isVisible()) {
            welderDelay -= delta;
            // welderDelay is not reset on release, so a new touch within 1.5 s of the last sound
            // waits out the remainder before playing again.
            if(welderDelay<=0) {
                AudioManager.instance().play("sfx/levels/welder.ogg");
                welderDelay = 1.5f;
            }
        }
    }

    /**
     * A group that holds nextLevel beneath five stacked door frames, which open() crossfades in
     * turn.
     */
    private class Door extends Group {
        private NextLevel nextLevel = new NextLevel(levelNumber);
        private Array<Sprite> doors;

        private Door() {
            // nextLevel is added first and the frames are untouchable, so hits inside the group
            // pass through the frames to nextLevel.
            nextLevel.setPosition(150, 180);
            nextLevel.setSize(170, 250);
            addActor(nextLevel);

            doors = new Array<>();
            for(int i = 1; i <= 5; i++) {
                Sprite door = new Sprite(levelNumber, "door" + i + ".png");
                door.setTouchable(Touchable.disabled);
                // Only the first frame starts opaque, and the other four fade in one after
                // another.
                if(i != 1) {
                    door.getColor().a = 0;
                }
                addActor(door);
                doors.add(door);
            }
        }

        public void open() {
            AudioManager.instance().playExcellent();
            VibrateManager.getInstance().vibrate();

            final float duration = 1.5f;
            for(int i = 0; i < doors.size; i++) {
                // With duration 1.5, frame i starts at i * 0.75 s, fades in over 0.75 s, then
                // fades out over 0.75 s. The fade in and out overlap with the frames next to it.
                // The last frame starts at 3.0 s, stays at alpha 1, and is the only one left
                // visible.
                float startDelay = i*duration/2;
                final boolean isLast = i == doors.size-1;
                doors.get(i).addAction(Actions.delay(startDelay, Actions.sequence(
                        Actions.alpha(1, duration/2, Interpolation.sineOut),
                        Actions.alpha(isLast ? 1 : 0, duration/2, Interpolation.sineIn),
                        Actions.visible(isLast))));
            }

            // The boom plays at 3.0 s, as the last frame begins to fade in.
            addAction(Actions.delay((doors.size-1)*duration/2, Actions.run(new Runnable() {
                @Override
                public void run() {
                    AudioManager.instance().play("sfx/levels/boom_kick.ogg");
                    VibrateManager.getInstance().vibrate();
                }
            })));

            // At 3.75 s, when the last frame is fully opaque, the chime plays, and nextLevel is
            // made visible 0.4 s later, at 4.15 s.
            addAction(Actions.delay((doors.size)*duration/2, Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.instance().play("sfx/main/magical_thing.ogg");
                        }
                    }),
                    Actions.delay(0.4f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            nextLevel.setVisible(true);
                        }
                    }))));
        }
    }
}
