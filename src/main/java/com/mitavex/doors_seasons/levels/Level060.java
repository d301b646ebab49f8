/*
 * Runs a level where three shots in a row must land a ball in a hole. Clicking the bug adds the
 * hockey stick to the inventory, and using the balls item on the play area places a ball. Pressing
 * with the stick active starts the PowerIndicator sweeping, and releasing stops it and hits the
 * ball with the current power. Game then checks where the ball stopped: a hit lights the next flag
 * in ScoreIndicator and a miss clears all flags. The third straight hit calls checkSuccess, after
 * which Game takes no more touches and the entry opens.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level060 extends GameScene {
    private Sprite bug;
    private Entry entry;
    private Entity stick;
    private Game game;
    private PowerIndicator powerIndicator;
    private ScoreIndicator scoreIndicator;
    private Entity balls;

    public Level060() {
        this.levelNumber = 60;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/wood_hit.ogg");
    }

    public void create() {
        super.create();
        Background background = new Background("gfx/game/stages/06/bg.jpg");
        this.entry = new Entry(this.levelNumber, "gfx/game/stages/06/");
        this.entry.setPosition(117.0f, 120.0f, 238.0f, 120.0f);
        this.bug = new Sprite(this.levelNumber, "bug.png");
        this.stick = new Entity(this.levelNumber, "hockey_stick.png");
        this.balls = new Entity(this.levelNumber, "balls.png");
        this.bug.setPosition(-12.0f, 38.0f);
        this.stick.setPosition(26.0f, 107.0f);
        this.balls.setPosition(17.0f, -24.0f);
        this.game = new Game();
        this.scoreIndicator = new ScoreIndicator();
        this.powerIndicator = new PowerIndicator();
        this.scoreIndicator.setPosition(50.0f, 440.0f);
        this.powerIndicator.setPosition(420.0f, 65.0f);
        addActor(background);
        addActor(this.entry);
        addActor(this.stick);
        addActor(this.bug);
        // The game and both indicators are added above the stick and the bug, and the balls item
        // is added last so it is drawn on top.
        addActor(this.game);
        addActor(this.scoreIndicator);
        addActor(this.powerIndicator);
        addActor(this.balls);
        // The stick in the scene takes no touches; it reaches the inventory only through the bug
        // click.
        this.stick.touchableOff();
        this.bug.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Disabling the bug after its first click keeps the stick from being pushed into
                // the inventory again.
                bug.setTouchable(Touchable.disabled);
                inventory.push(stick);
            }
        });
    }

    protected boolean checkRequirement() {
        return true;
    }

    protected void onSuccess() {
        // Disabling the Game group stops any further ball placement and shots once the level is
        // solved.
        this.game.setTouchable(Touchable.disabled);
        this.entry.open();
    }

    private class Game extends Group {
        private Sprite ball;
        /**
         * True from the moment a ball is placed until the stick press that starts its shot. It
         * blocks both placing a second ball and shooting without one.
         */
        private boolean isReady;
        private Sprite hole;
        private Region holeRegion;
        private Sprite holeCover;
        private Region ballRegion;

        private Game() {
            this.ball = new Sprite(Level060.this.levelNumber, "ball.png");
            this.hole = new Sprite(Level060.this.levelNumber, "hole.png");
            this.holeCover = new Sprite(Level060.this.levelNumber, "hole_cover.png");
            this.hole.setPosition(330.0f, 20.0f);
            this.holeCover.setPosition(317.0f, 2.0f);
            // Regions are in Game coordinates: holeRegion is the 50 by 50 target around the hole
            // sprite, and ballRegion is the 300 by 100 strip that accepts ball drops and stick
            // presses.
            this.holeRegion = new Region(320.0f, 5.0f, 50.0f, 50.0f);
            this.ballRegion = new Region(10.0f, 0.0f, 300.0f, 100.0f);
            // The hole is drawn under the ball and holeCover over it, so a ball that shrinks in
            // the hole looks as if it drops inside.
            addActor(this.hole);
            addActor(this.ball);
            addActor(this.holeCover);
            addActor(this.holeRegion);
            addActor(this.ballRegion);
            this.ball.hide();
            this.isReady = false;
            // The origin is near the ball's bottom middle, so the scale to zero on a hit shrinks
            // it toward that point.
            this.ball.setOriginRelative(0.48f, 0.2f);
            this.ballRegion.addListener(new InventoryListener(Level060.this.balls, false) {
                protected void onAction() {
                    // Placement is refused while a ball is waiting for its shot or while the
                    // previous ball is still moving or shrinking.
                    if (!Game.this.isReady && Game.this.ball.getActions().size == 0) {
                        AudioManager.instance().playClick();
                        // The start x is a random integer from 30 to 100, since MathUtils.random
                        // with ints includes both ends, and y is fixed at 15. Setting the scale
                        // back to 1 undoes the shrink left by an earlier hit.
                        Game.this.ball.setPosition(MathUtils.random(30, 100), 15.0f);
                        Game.this.ball.setScale(1.0f);
                        Game.this.ball.show();
                        Game.this.isReady = true;
                    }
                }
            });
            this.ballRegion.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x,
                                         float y, int pointer, int button) {
                    // Only a press made with the stick as the active item on a ready ball starts
                    // aiming. Returning false otherwise means scene2d sends no touchUp for that
                    // press, so no shot is fired.
                    if (Level060.this.inventory.isActiveEntityEquals(Level060.this.stick) &&
                            Game.this.isReady) {
                        // Cleared at press time so the same ball cannot be shot twice or replaced
                        // while the power bar runs.
                        Game.this.isReady = false;
                        Level060.this.powerIndicator.reset();
                        Level060.this.powerIndicator.enable();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                    return false;
                }

                // Called only for presses accepted above; the power bar is frozen before shot
                // reads its value.
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    Level060.this.powerIndicator.disable();
                    Game.this.shot();
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Example: with power 0.5 the ball moves 200 px right over 1 s with pow3Out easing, plus a
         * random vertical drift of -10 to 10 px, and then checkBall judges where it stopped.
         */
        void shot() {
            VibrateManager.getInstance().vibrate();
            AudioManager.instance().play("sfx/levels/wood_hit.ogg");
            float power = Level060.this.powerIndicator.power;
            this.ball.addAction(Actions.sequence(
                Actions.moveBy(400.0f * power, MathUtils.random(-10, 10), 1.0f, Interpolation.pow3Out),
                Actions.run(new Runnable() {
                    public void run() {
                        Game.this.checkBall();
                    }
                })));
        }

        void checkBall() {
            // The tested point is 48% across and 30% up the ball, near its base. For example, a
            // ball placed at x 60 and hit at power 0.7 ends at x 340, so the point's x is 340 plus
            // 0.48 of the ball width.
            if (this.holeRegion.contains(this.ball.getX() + (this.ball.getWidth() * 0.48f),
                    this.ball.getY() + (this.ball.getHeight() * 0.3f))) {
                Level060.this.scoreIndicator.addScore();
                // On a hit the ball shrinks to nothing in 0.3 s and stays in the group at scale 0
                // until the next placement.
                this.ball.addAction(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.sineIn));
                AudioManager.instance().playExcellent();
                return;
            }
            // A miss resets the streak to zero and turns every flag off; the missed ball stays
            // where it stopped until the next placement moves it.
            Level060.this.scoreIndicator.reset();
        }
    }

    private class PowerIndicator extends Group {
        /**
         * The step is applied once per act call and is not scaled by delta, so a full sweep from 0
         * to 1 takes about 100 frames and its speed depends on the frame rate.
         */
        private final float deltaPower;
        private Sprite cover;
        private Sprite indicator;
        /**
         * Starts false. On the first update with power at 0 it flips to true, so every charge
         * begins by rising.
         */
        private boolean increase;
        private float power;
        private boolean toUpdate;

        private PowerIndicator() {
            this.deltaPower = 0.01f;
            this.indicator = new Sprite(Level060.this.levelNumber, "power_indicator.png");
            this.cover = new Sprite(Level060.this.levelNumber, "power_indicator_cover.png");
            addActor(this.indicator);
            addActor(this.cover);
            // The origin sits at the bottom middle, so the scaleY set from power grows the bar
            // upward.
            this.indicator.setOriginRelative(0.5f, 0.0f);
            reset();
        }

        public void reset() {
            this.power = 0.0f;
            this.indicator.setScaleY(0.0f);
        }

        public void enable() {
            this.toUpdate = true;
        }

        public void disable() {
            this.toUpdate = false;
        }

        public void act(float delta) {
            super.act(delta);
            if (this.toUpdate) {
                // Exact float comparison works here because clamp returns exactly 0 or 1 at the
                // ends: a step that passes 1 becomes 1.0, and the next frame sees 1.0 and starts
                // falling.
                if (this.power == 1.0f) {
                    this.increase = false;
                } else if (this.power == 0.0f) {
                    this.increase = true;
                }
                this.power = MathUtils.clamp(this.increase ? this.power + this.deltaPower : this.power - this.deltaPower, 0.0f, 1.0f);
                this.indicator.setScaleY(this.power);
            }
        }
    }

    private class ScoreIndicator extends Group {
        private Flag[] flags;
        public int score;

        private ScoreIndicator() {
            // Both drawables come from ResManager through a path built with the level id from
            // ExtraManager, and all three flags share them.
            TextureRegionDrawable flagOnTexture = new TextureRegionDrawable(new TextureRegion((Texture) ResManager.instance().get("gfx/game/levels/" + ExtraManager.instance().getLevelId(Level060.this.levelNumber) + "/flag_on.png")));
            TextureRegionDrawable flagOffTexture = new TextureRegionDrawable(new TextureRegion((Texture) ResManager.instance().get("gfx/game/levels/" + ExtraManager.instance().getLevelId(Level060.this.levelNumber) + "/flag_off.png")));
            // Three flags, one per required hit; addScore indexes them by the running score.
            this.flags = new Flag[]{new Flag(flagOnTexture, flagOffTexture), new Flag(flagOnTexture, flagOffTexture), new Flag(flagOnTexture, flagOffTexture)};
            float xPos = 0.0f;
            for (Flag flag : this.flags) {
                // xPos grows before each setX, so the flags sit at x 70, 140 and 210 inside the
                // indicator.
                xPos += 70.0f;
                flag.setX(xPos);
                addActor(flag);
            }
            this.score = 0;
        }

        public void addScore() {
            this.score++;
            // Score 1 lights flags[0], score 2 lights flags[1], and score 3 lights flags[2] and
            // then calls checkSuccess.
            this.flags[this.score - 1].turnOn();
            if (this.score == 3) {
                Level060.this.checkSuccess();
            }
        }

        public void reset() {
            this.score = 0;
            for (Flag flag : this.flags) {
                flag.turnOff();
            }
        }

        private class Flag extends Group {
            private Sprite flagOff;
            private Sprite flagOn;

            private Flag(TextureRegionDrawable flagOnTexture, TextureRegionDrawable flagOffTexture) {
                this.flagOn = new Sprite(flagOnTexture);
                this.flagOff = new Sprite(flagOffTexture);
                addActor(this.flagOn);
                addActor(this.flagOff);
                // flagOff is added after flagOn and stays visible, so a new flag shows its off
                // state.
                this.flagOn.hide();
            }

            public void turnOn() {
                this.flagOn.show();
                this.flagOff.hide();
            }

            public void turnOff() {
                this.flagOn.hide();
                this.flagOff.show();
            }
        }
    }
}
