/*
 * Builds a six-rocket level with two columns of three rockets, each column paired with three
 * staggered pointing hints. Touching a rocket starts its sparks, schedules them to end a second
 * later and calls checkSuccess. checkRequirement passes only when every rocket reports active,
 * meaning its sparks are visible, at the same moment. On success the hints fade, touch is blocked,
 * and each rocket tilts outward and flies off with sparks on. The door opens after two seconds.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Hint;
import com.mitavex.doors_seasons.engine.entities.objects.Particle;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level005 extends GameScene {

    private Entry entry;

    private Group rocketsGroup;
    private Array<Rocket> rockets;

    private Group hintsGroup;
    private Array<Hint> hints;

    public Level005() {
        this.levelNumber = 5;
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(125, 120, 240, 120);
        addActor(entry);

        // Rockets
        rocketsGroup = new Group();
        addActor(rocketsGroup);

        rockets = new Array<>();

        // Left side
        rockets.add(new Rocket(40, 410, rocketsGroup));
        rockets.add(new Rocket(40, 270, rocketsGroup));
        rockets.add(new Rocket(40, 130, rocketsGroup));

        // Right side
        rockets.add(new Rocket(400, 410, rocketsGroup));
        rockets.add(new Rocket(400, 270, rocketsGroup));
        rockets.add(new Rocket(400, 130, rocketsGroup));

        // Hints
        hintsGroup = new Group();
        addActor(hintsGroup);

        hints = new Array<>();
        for (int i = 0; i < 6; i++) {
            Hint hint = new Hint(Hint.Type.HAND);
            // Hints 0-2 point at the left column and are tilted -70 degrees; hints 3-5 point at
            // the right column and are tilted 40.
            hint.rotateBy(i < 3 ? -70 : 40);

            hints.add(hint);
            hintsGroup.addActor(hint);
        }

        // Point at each rocket
        hints.get(0).play(57, 425, Hint.Animation.POINT);
        hints.get(1).play(57, 285, Hint.Animation.POINT);
        hints.get(2).play(57, 145, Hint.Animation.POINT);
        hints.get(3).play(417, 425, Hint.Animation.POINT);
        hints.get(4).play(417, 285, Hint.Animation.POINT);
        hints.get(5).play(417, 145, Hint.Animation.POINT);

        // Act each (delay - ticks)
        hints.get(0).act(0);
        hints.get(3).act(0);

        hints.get(1).act(0.3f);
        hints.get(4).act(0.3f);

        hints.get(2).act(0.6f);
        hints.get(5).act(0.6f);
    }

    @Override
    protected boolean checkRequirement() {
        // Fails on the first rocket whose sparks aren't visible, so all six must be active
        // together.
        for (Rocket rocket : rockets)
            if (!rocket.isActive())
                return false;
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        VibrateManager.getInstance().vibrate(300);

        // Close hints
        hintsGroup.addAction(Actions.sequence(Actions.alpha(0.0f, 0.3f, Interpolation.sineOut), Actions.hide()));

        // Clear stuff
        rocketsGroup.setTouchable(Touchable.disabled);

        for (Rocket rocket : rockets) {
            // Clears each child's actions and the rocket's own, which drops any pending one-second
            // sparks.end. The sparks started next then stay on for the flight.
            for (Actor actor : rocket.getChildren())
                actor.clearActions();
            rocket.clearActions();

            // Sparks
            rocket.sparks.start();
        }

        // Fly away
        for (int i = 0; i < rockets.size; i++) {
            // Rockets 0-2 are the left column, so a direction of -1 tilts them +45 degrees and
            // moves them left. The right column tilts -45 degrees and moves right.
            int direction = i < 3 ? -1 : 1;
            rockets.get(i).addAction(Actions.sequence(
                    Actions.rotateBy(-45 * direction, 1.0f, Interpolation.sine),
                    Actions.moveBy(100 * direction, 100, 1.0f, Interpolation.pow3In),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Each rocket's sequence ends all six sparks. All sequences take the
                            // same 2 s, so this runs six times at about the same moment.
                            for (Rocket rocket : rockets)
                                rocket.sparks.end();
                        }
                    })
            ));
        }

        // The 2 s delay matches the 1 s tilt plus the 1 s flight.
        addAction(Actions.delay(2.0f, Actions.run(new Runnable() {
            @Override
            public void run() {
                entry.open();
            }
        })));
    }

    /**
     * A group holding one rocket sprite and its sparks particle. The group rotates about the
     * sprite's centre, and its active state is read from the sparks' visibility.
     */
    private class Rocket extends Group {

        private Sprite sprite;
        private Particle sparks;

        private Rocket(float x, float y, Group parent) {
            setPosition(x, y);
            // The rocket adds itself to the shared group at construction, so the caller only has
            // to keep it in the array.
            parent.addActor(this);

            // Sprite
            sprite = new Sprite(levelNumber, "rocket.png");
            addActor(sprite);

            setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

            // Particle
            sparks = new Particle("sparks.p");
            addActor(sparks);

            sparks.setPosition(sprite.getWidth() / 2, 10);

            // Region
            sprite.setTouchRegionSize(100, sprite.getHeight());
            sprite.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    AudioManager.instance().playClick();
                    VibrateManager.getInstance().vibrate();

                    sparks.start();

                    // Clearing first cancels any earlier pending end. Repeated touches therefore
                    // restart the one-second window instead of letting an old timer end the sparks
                    // early.
                    clearActions();
                    addAction(Actions.delay(1.0f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sparks.end();
                        }
                    })));

                    checkSuccess();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

        }

        /**
         * Moves only the children, with x quartered and y quadrupled; the group's own position
         * stays put. For example, the fly-away moveBy(±100, 100) shifts the sprite and sparks by
         * ±25 and 400 in the rocket's rotated local frame.
         */
        @Override
        public void moveBy(float x, float y) {
            sprite.moveBy(x / 4, y * 4);
            sparks.moveBy(x / 4, y * 4);
        }

        public boolean isActive() {
            return sparks.isVisible();
        }

    }

}
