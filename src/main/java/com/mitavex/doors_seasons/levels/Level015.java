/*
 * Runs a tilt puzzle in which the board slides up the left edge, across the top and down the right
 * edge, and can carry the ball from a left rest spot to a right one. Each accelerometer callback
 * moves the board first and then lets the ball react to the board's new position, and both
 * callbacks stop once the level is solved. Board.element is the shared state: while it holds the
 * ball, every board move repositions the ball on the board. checkRequirement holds once the ball's
 * center is past 80% of the board's width from its left edge.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mitavex.doors_seasons.engine.entities.objects.AccelerometerListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level015 extends GameScene {

    private Entry entry;

    private Board board;

    private Ball ball;

    public Level015() {
        levelNumber = 15;
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(125, 131, 240, 131);

        board = new Board();
        board.setPosition(30, 128);

        AccelerometerListener accelerometerListener = new AccelerometerListener(true, true, false) {
            @Override
            protected void x(float value) {
                if (!isSuccess()) {
                    // The board moves 0.5 and the ball 0.2 per unit of tilt, so a value of 4
                    // shifts the board by 2 and the ball by 0.8 before their clamps apply.
                    board.translateX(value * 0.5f);
                    ball.translateX(value * 0.2f);
                }
            }

            @Override
            protected void y(float value) {
                if (!isSuccess()) {
                    board.translateY(value * 0.5f);
                    ball.translateY(value * 0.2f);
                }
            }
        };
        accelerometerListener.setDeadZone(1.0f);

        ball = new Ball();
        // Starts at the left rest point (minX1, ballY).
        ball.setPosition(-15, 300);

        addActor(background);
        addActor(entry);
        addActor(board);
        addActor(ball);
        addActor(accelerometerListener);
    }

    @Override
    protected boolean checkRequirement() {
        // True when the ball's center lies beyond the board's x plus 0.8 times its width; with the
        // board at x 348 and width w, the center must exceed 348 + 0.8w.
        return !(ball.getX() + ball.getWidth() / 2f <= board.getX() + board.getWidth() * 0.8f);
    }

    @Override
    protected void onSuccess() {
        // Clearing element stops later board moves from dragging the ball, which is then parked at
        // the right rest point (405, 300).
        board.element = null;
        ball.setPosition(ball.maxX2, ball.ballY);
        entry.open();
    }

    private class Ball extends Sprite {
        public Ball() {
            super(levelNumber, "ball.png");
        }

        /**
         * The left rest range is x -15 to 35 and the right range is 355 to 405; the ball reacts
         * only while the board's y is between 285 and 300.
         */
        public float minX1 = -15;
        public float maxX1 = 35;
        public float minX2 = 345 + 10;
        public float maxX2 = 395 + 10;
        public float boardMinY = 285;
        public float boardMaxY = 300;
        public float ballY = 300;

        public void translateX(float value) {
            if (board.getY() >= boardMinY && board.getY() <= boardMaxY) {
                // The exact float comparison works because MathUtils.clamp returns the bound
                // itself whenever the board overshoots its limit.
                if (board.getX() == board.minX) {
                    float x = MathUtils.clamp(getX() + value, minX1, maxX1);
                    ball.setX(x);
                } else if (board.getX() == board.maxX && board.element == ball) {
                    float x = MathUtils.clamp(getX() + value, minX2, maxX2);
                    ball.setX(x);
                    checkSuccess();
                }
            }
        }

        public void translateY(float value) {
            if (board.getY() >= boardMinY && board.getY() <= boardMaxY) {
                if (board.getX() == board.minX) {
                    // At the left edge, a ball center past 30% of the board's width loads the ball
                    // onto the board; otherwise the board lets go and the ball snaps back to (-15,
                    // 300).
                    if (ball.getX() + ball.getWidth() / 2f > board.getX() + board.getWidth() * 0.3f) {
                        board.setElement(ball);
                    } else {
                        board.setElement(null);
                        ball.setPosition(minX1, ballY);
                    }
                } else if (board.getX() == board.maxX && board.element == ball) {
                    // At the right, a carried ball past 80% of the board is dropped at the right
                    // rest point, which solves the level.
                    if (ball.getX() + ball.getWidth() / 2f < board.getX() + board.getWidth() * 0.8f) {
                        board.setElement(ball);
                    } else {
                        board.setElement(null);
                        ball.setPosition(maxX2, ballY);
                        checkSuccess();
                    }
                }
            }
        }
    }

    private class Board extends Sprite {

        /**
         * The actor the board carries; Ball sets and clears it, and onSuccess clears it for good.
         */
        private Actor element;

        public float minX = 30;
        public float maxX = 348;

        public float minY = 128;
        public float maxY = 447;

        public Board() {
            super(levelNumber, "board.png");
        }

        public void translateX(float value) {
            // Horizontal travel happens only at the top, y 447, and vertical travel only at x 30
            // or 348, so the board follows a path up one side, across, and down the other.
            if (getY() == maxY) {
                float x = MathUtils.clamp(getX() + value, minX, maxX);

                setX(x);

                if (element != null) {
                    // A carried element is kept at an offset of (6, 5) from the board's corner
                    // after each move.
                    element.setPosition(getX() + 6, getY() + 5);
                }
            }
        }

        public void translateY(float value) {
            if (getX() == minX || getX() == maxX) {
                float y = MathUtils.clamp(getY() + value, minY, maxY);

                setY(y);

                if (element != null) {
                    element.setPosition(getX() + 6, getY() + 5);
                }
            }
        }

        public void setElement(Actor element) {
            this.element = element;
        }
    }
}
