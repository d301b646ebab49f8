/*
 * Sets up a knock-code level. Using the mouse on the owl's click area makes the owl hoot each
 * digit of password as a group of hoots, forever. The player repeats the pattern by tapping the
 * lock, whose press logic counts taps per digit and calls checkSuccess after the last digit. Mouse
 * is an Entity looping through timed peeks from four start points; Owl bobs and shows a bubble on
 * each who call; Lock swaps pressed and released images and holds the tap counts. The inner
 * classes read the scene's password and mouse fields.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

import java.util.Arrays;

public class Level066 extends GameScene {
    private Entry entry;
    private Mouse mouse;
    private Owl owl;
    private Lock lock;

    /**
     * These are the hoot counts per digit that the owl plays and the lock expects. They are
     * assigned in create after the inner actors are built, which works because they are read only
     * when hooting or pressing.
     */
    private int[] password;

    public Level066() {
        levelNumber = 66;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door2.jpg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/owl.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/mouse.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/wood_hit.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background("gfx/game/stages/07/bg.jpg");
        entry = new Entry(levelNumber, "gfx/game/stages/07/");
        entry.setPosition(108, 115, 242, 115);

        // mouse must be built before new Owl(), whose InventoryListener receives the field's value
        // at construction.
        mouse = new Mouse();
        owl = new Owl();
        lock = new Lock();
        lock.setPosition(210, 180);

        addActor(background);
        addActor(entry);
        addActor(mouse);
        addActor(owl);
        addActor(lock);

        password = new int[] {2, 3, 4, 2};

        // Each 1 s step runs two moveBy actions together, netting (+2, +1) then (-2, -1), so every
        // 2 s loop returns the owl to its start and it never drifts.
        owl.addAction(Actions.forever(Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(5, -1, 1, Interpolation.sine),
                                Actions.moveBy(-3, 2, 1, Interpolation.sine)
                        ),
                        Actions.parallel(
                                Actions.moveBy(-1, 3, 1, Interpolation.sine),
                                Actions.moveBy(-1, -4, 1, Interpolation.sine))
                        )
                )
        );
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        // Touch is disabled first so further taps cannot reach press or the click region. The owl
        // shrinks to 0.4 around the origin set in the Owl constructor, and the entry opens from a
        // scene-level 1 s delay.
        lock.setTouchable(Touchable.disabled);
        owl.setTouchable(Touchable.disabled);
        lock.addAction(Actions.sequence(Actions.alpha(0f, 1f, Interpolation.sineIn), Actions.hide()));
        owl.addAction(Actions.scaleTo(0.4f, 0.4f,1, Interpolation.swing));
        addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {entry.open();}
        })));
    }

    private class Mouse extends Entity {
        private MouseData[] mouseData;

        private Mouse() {
            super(levelNumber, "mouse.png");

            setOriginToCenter();
            // Inserted at index 0 so it comes before any listener already on the entity; it stops
            // the peek loop and undoes mirroring and tilt, leaving the mouse upright at normal
            // scale.
            insertListener(0, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getActions().clear();
                    setScale(1);
                    setRotation(0);
                }
            });

            hide();

            // Each entry is a start point, a peek point, start and end rotation in degrees, and an
            // x scale; -1 mirrors the sprite for the two peeks with large x.
            mouseData = new MouseData[]{
                    new MouseData(new Vector2(-20, -120), new Vector2(-20, -50), 0, -30, 1),
                    new MouseData(new Vector2(-85, 500), new Vector2(-40, 480), 0, -50, 1),
                    new MouseData(new Vector2(400, 400), new Vector2(360, 470), 0, 20, -1),
                    new MouseData(new Vector2(450, -120), new Vector2(430, -70), 0, 20, -1)
            };

            Action a01 = createMouseAction(
                    mouseData[0].startPos, mouseData[0].endPos, mouseData[0].startRotate, mouseData[0].endRotate, mouseData[0].scaleX);
            Action a1 = Actions.delay(0.4f);
            Action a2 = createMouseAction(
                    mouseData[2].startPos, mouseData[2].endPos, mouseData[2].startRotate, mouseData[2].endRotate, mouseData[2].scaleX);
            Action a3 = Actions.delay(0.3f);
            Action a4 = createMouseAction(
                    mouseData[3].startPos, mouseData[3].endPos, mouseData[3].startRotate, mouseData[3].endRotate, mouseData[3].scaleX);
            Action a5 = Actions.delay(0.55f);
            Action a6 = createMouseAction(
                    mouseData[1].startPos, mouseData[1].endPos, mouseData[1].startRotate, mouseData[1].endRotate, mouseData[1].scaleX);
            Action a7 = Actions.delay(0.6f);
            Action a8 = createMouseAction(
                    mouseData[3].startPos, mouseData[3].endPos, mouseData[3].startRotate, mouseData[3].endRotate, mouseData[3].scaleX);
            Action a9 = Actions.delay(0.55f);
            Action a10 = createMouseAction(
                    mouseData[2].startPos, mouseData[2].endPos, mouseData[2].startRotate, mouseData[2].endRotate, mouseData[2].scaleX);
            Action a11 = Actions.delay(0.3f);

            // Hidden at first, the mouse starts after 1 s and loops peeks 0, 2, 3, 1, 3, 2; each
            // peek takes 1 s and the gaps add 2.7 s, so one pass lasts 8.7 s.
            addAction(Actions.delay(1, Actions.forever(Actions.sequence(a01, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11))));
        }

        /**
         * Builds one peek. The mouse jumps instantly to startPos with the start rotation and x
         * scale, then swings to endPos over 0.5 s. The mouse sound plays on the first frame of
         * that move. It slides back over 0.5 s and hides.
         */
        private Action createMouseAction(Vector2 startPos, Vector2 endPos, float startRotate, float endRotate, float scaleX) {
            return Actions.sequence(
                    Actions.parallel(
                            Actions.show(),
                            Actions.moveTo(startPos.x, startPos.y),
                            Actions.rotateTo(startRotate),
                            Actions.scaleTo(scaleX, 1)
                    ),
                    Actions.parallel(
                            Actions.moveTo(endPos.x, endPos.y, 0.5f, Interpolation.swingOut),
                            Actions.rotateTo(endRotate, 0.5f, Interpolation.swingOut),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() { AudioManager.instance().play("sfx/levels/mouse.ogg");}
                            })
                    ),
                    Actions.parallel(
                            Actions.moveTo(startPos.x, startPos.y, 0.5f, Interpolation.sineIn),
                            Actions.rotateTo(startRotate, 0.5f, Interpolation.sineIn)
                    ),
                    Actions.hide()
            );
        }

        private class MouseData {
            public Vector2 startPos;
            public Vector2 endPos;
            public float startRotate;
            public float endRotate;
            public float scaleX;

            private MouseData(Vector2 startPos, Vector2 endPos, float startRotate, float endRotate, float scaleX) {
                this.startPos = startPos;
                this.endPos = endPos;
                this.startRotate = startRotate;
                this.endRotate = endRotate;
                this.scaleX = scaleX;
            }
        }
    }

    private class Owl extends Group {
        private Sprite owlSprite;
        private Sprite whoSprite;
        private Region clickRegion;

        private Owl() {
            owlSprite = new Sprite(levelNumber, "owl.png");
            whoSprite = new Sprite(levelNumber, "owl_who.png");

            owlSprite.setPosition(68, 152);
            // Only this 150×150 region takes input; the two sprites have touch turned off below,
            // so taps are never hit on them.
            clickRegion = new Region(200, 435, 150, 150);

            addActor(owlSprite);
            addActor(whoSprite);
            addActor(clickRegion);

            owlSprite.touchableOff();
            whoSprite.touchableOff();

            whoSprite.setOriginToCenter();
            whoSprite.hide();
            // This group origin is the pivot for the 0.4 scale in onSuccess.
            setOrigin(480, 540);

            clickRegion.addListener(new InventoryListener(mouse) {
                @Override
                protected void onAction() {
                    LogManager.instance().log("clickRegion");
                    playPassword();
                }
            });
        }

        private void playPassword() {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    who();
                }
            };

            // Builds one pass: for each digit d, d hoots 0.5 s apart, an extra 0.5 s after the
            // group, then 2 s before repeating. A digit break is thus 1 s of silence against 0.5 s
            // between hoots. For {2, 3, 4, 2} that is 11 hoots and 5.5 + 2 + 2 = 9.5 s per pass.
            SequenceAction sa = new SequenceAction();
            for (int i = 0; i < password.length; ++i) {
                for (int j = 0; j < password[i]; ++j) {
                    sa.addAction(Actions.run(r));
                    sa.addAction(Actions.delay(0.5f));
                }
                sa.addAction(Actions.delay(0.5f));
            }

            sa.addAction(Actions.delay(2));

            RepeatAction ra = Actions.forever(sa);
            addAction(ra);
            LogManager.instance().log("who");
        }

        /**
         * Resetting actions, position, alpha and scale is needed because the 0.6 s bubble outlasts
         * the 0.5 s gap between hoots, so each call cuts the previous bubble off and restarts it.
         */
        public void who() {
            whoSprite.clearActions();
            whoSprite.setPosition(130, 450);
            whoSprite.show();
            whoSprite.setAlpha(0.0f);
            whoSprite.setScale(0.0f);
            // The bubble grows to full size in 0.3 s while drifting to (-50, 530) over 0.6 s, and
            // its alpha goes 0→1→0 over 0.2 + 0.2 + 0.2 s before it hides.
            Action action = Actions.sequence(
                    Actions.parallel(
                            Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut),
                            Actions.moveTo(-50, 530, 0.6f, Interpolation.sineIn),
                            Actions.sequence(
                                    Actions.alpha(1, 0.2f, Interpolation.sineIn),
                                    Actions.delay(0.2f),
                                    Actions.alpha(0, 0.2f, Interpolation.sineIn)
                            )
                    ),
                    Actions.hide()
            );
            whoSprite.addAction(action);
            AudioManager.instance().play("sfx/levels/owl.ogg");
        }
    }

    private class Lock extends Group {
        private Sprite lock0;
        private Sprite lock1;
        private int[] solution;
        private int index;

        private Lock() {
            lock0 = new Sprite(levelNumber, "lock_0.png");
            lock1 = new Sprite(levelNumber, "lock_1.png");

            lock0.setPosition(0, 0);
            // lock1, the pressed image, sits 37 units higher; the group height runs from y 0 to
            // its top so the bounds cover both images.
            lock1.setPosition(0, 37);

            addActor(lock0);
            addActor(lock1);
            setSize(lock0.getWidth(), lock1.getY() + lock1.getHeight());

            lock1.hide();

            // solution holds the taps counted per digit and index is the digit being entered; its
            // length of 4 matches password.
            solution = new int[4];
            reset();

            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Counting happens on touch down, so each tap registers at once; touch up only
                    // restores the released image.
                    AudioManager.instance().play("sfx/levels/wood_hit.ogg");
                    lock0.hide();
                    lock1.show();
                    press();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    lock0.show();
                    lock1.hide();
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        // Knocks within 0.5s of each other count toward the current digit; a longer pause moves to the next one.
        void press() {
            // No action left means the previous tap's 0.5 s timer expired: a correct count
            // advances to the next digit, and a wrong one restarts. On the very first tap
            // solution[0] is 0, so reset runs harmlessly before counting 1.
            if (getActions().size == 0) {
                if (solution[index] != password[index]) {
                    reset();
                } else {
                    ++index;
                }
            } else {
                // Still inside the window, the running timer is dropped so the one added below
                // restarts the 0.5 s. A tap beyond the digit's required count restarts entry, and
                // that tap counts as 1 toward digit 0.
                clearActions();
                if (solution[index] >= password[index]) {
                    reset();
                }
            }
            ++solution[index];

            addAction(Actions.delay(0.5f));

            LogManager.instance().log(Arrays.toString(solution));
            // The last digit succeeds as soon as its count is reached, with no closing pause. For
            // {2, 3, 4, 2}, two quick taps give solution[0] = 2 and a pause then a tap moves index
            // to 1. This repeats until the second quick tap of the last group gives [2, 3, 4, 2].
            if (index == password.length - 1 && solution[index] == password[index]) {
                checkSuccess();
            }
        }

        /**
         * Sets index to 0 and zeroes every count; it sets up the initial state and runs whenever a
         * tap breaks the code.
         */
        void reset() {
            index = 0;
            for (int i = 0; i < solution.length; ++i) {
                solution[i] = 0;
            }
        }
    }
}
