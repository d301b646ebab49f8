/*
 * Runs a level where a rock drifts randomly and is pushed by the accelerometer inside a bottom
 * strip. A power indicator fills while the rock's origin point is inside buttonRegion and drains
 * otherwise. Each frame, Ball.act moves and clamps the rock and then feeds PowerIndicator.
 * PowerIndicator's vertical scale shows the percentage and calls checkSuccess at 100.
 * checkRequirement always returns true; onSuccess vibrates and opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level010 extends GameScene {

    private Ball ball;
    private PowerIndicator powerIndicator;
    private Region region, buttonRegion;
    private Entry entry;


    public Level010() {
        super();
        levelNumber = 10;
    }

    @Override
    public void create() {
        super.create();
        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(121, 130, 236, 130);
        addActor(entry);

        powerIndicator = new PowerIndicator(levelNumber, "indicator.png");
        powerIndicator.setPosition(56, 262);
        addActor(powerIndicator);

        // Bounds for the rock's origin point: x 0..480, y -30..110.
        region = new Region(0, -30, 480, 140);
        addActor(region);

        // Button area x 177..297, y 15..80; the indicator only gains while the origin point is in
        // here.
        buttonRegion = new Region(177, 15, 120, 65);
        addActor(buttonRegion);

        ball = new Ball(levelNumber, "rock.png");
        ball.setPosition(200, 100);
        addActor(ball);
    }


    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        VibrateManager.getInstance().vibrate();
        entry.open();
    }



    private class PowerIndicator extends Sprite {
        /**
         * Starts at 20, so the bar is a fifth of its height. From there it takes 400 frames inside
         * the button to fill (80 / 0.2), and each frame outside loses twice one frame's gain.
         */
        private float percent = 20;

        public PowerIndicator(int level, String file) {
            super(level, file);
            update();
        }

        public void increase() {
            setPercent(percent += 0.2f);
        }

        public void decrease() {
            setPercent(percent -= 0.4f);
        }

        /**
         * Clamps the value to 0..100; once isSuccess reports true, the clamp and redraw are
         * skipped.
         */
        private void setPercent(float percent) {
            if (!isSuccess()) {
                if (percent < 0) percent = 0;
                else if (percent > 100) percent = 100;
                this.percent = percent;
                update();
            }
        }

        private void update() {
            // Scales only the height, so 50 percent draws the sprite at half height; reaching 100
            // triggers checkSuccess.
            setScale(1, (percent / 100) * 1);
            if (percent >= 100) checkSuccess();
        }

    }


    private class Ball extends Sprite {

        /**
         * duration and time both start at 0, so the first act call finds time >= duration and
         * generates the first path.
         */
        private float startSpeed, speed, durationMin, durationMax, speedMin, speedMax, duration, time;
        private float distance, angle;
        private float angleRange;

        public Ball(int level, String file) {
            super(level, file);
            // The clamping and button test use this point, at mid-width and 45% of the height,
            // rather than the sprite's corner.
            setOrigin(getWidth() / 2, getHeight() * 0.45f);
            speedMin = 0.015f;
            speedMax = 0.03f;
            durationMax = 3.0f;
            durationMin = 1.0f;
            angleRange = 360;
            time = 0.0f;
        }

        @Override
        public void act(float delta) {

            // When a path's time runs out, a new one starts from zero distance with a random
            // duration of 1 to 3 s, a start speed of 0.015 to 0.03 and a random angle.
            if (time >= duration) {
                // Генерим длительность пути, начальную скорость и угол
                duration = MathUtils.random(durationMin, durationMax);
                startSpeed = MathUtils.random(speedMin, speedMax);
                speed = startSpeed;
                angle = MathUtils.random(angleRange);
                distance = 0;
                time = 0;
            }

            // distance adds up speed and is itself the per-frame step, so the drift keeps growing
            // while speed stays positive.
            distance += speed;
            // The slowdown grows with the elapsed fraction. For example, duration 2 and startSpeed
            // 0.02 give, at time 1, a drop of 0.5 × 0.001 = 0.0005 per frame.
            speed -= (time / duration) * (startSpeed / (duration * 10));
            time += delta;

            float xRandom = distance * (float) Math.cos(angle);
            float yRandom = distance * (float) Math.sin(angle);

            // Accelerometer readings are negated and divided by 4 before being added to the random
            // step.
            float xAccelerometer = -Gdx.input.getAccelerometerX() / 4;
            float yAccelerometer = -Gdx.input.getAccelerometerY() / 4;

            float xTr = xRandom + xAccelerometer;
            float yTr = yRandom + yAccelerometer;

            moveBy(xTr, yTr);
            float ballX = getX() + getOriginX();
            float ballY = getY() + getOriginY();

            // Each axis is clamped on its own, so the origin point stays inside the region and the
            // sprite's edges can extend past it.
            if (ballX < region.getX()) {
                ball.setX(region.getX() - getOriginX());
            } else if (ballX > region.getRight()) {
                ball.setX(region.getRight() - getOriginX());
            }

            if (ballY < region.getY()) {
                ball.setY(region.getY() - getOriginY());
            } else if (ballY > region.getTop()) {
                ball.setY(region.getTop() - getOriginY());
            }

            // Runs once per frame, so how fast the bar fills or drains depends on the frame rate.
            if(buttonRegion.contains(ballX, ballY)) {
                powerIndicator.increase();
                setColor(Color.WHITE);
            } else {
                powerIndicator.decrease();
                setColor(Color.CYAN);
            }

        }
    }

}
