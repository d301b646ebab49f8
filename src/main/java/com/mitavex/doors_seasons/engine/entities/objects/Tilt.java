package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mitavex.doors_seasons.Config;
import com.mitavex.doors_seasons.engine.Game;

/**
 * Скрипт наклона телефона-игровых элементов.
 */
public class Tilt extends Actor
{
    /**
     * Thresholds on the X accelerometer offset from the baseline, reached in order. A positive
     * entry needs the reading to drop by at least that much. Zero or a negative entry needs the
     * offset at or below it.
     */
    private float[] angles;
    private int requiredIndex;
    private float defaultAccelerometerX;
    private float timeout;
    private float currentTime;
    private Runnable runnable;

    private int key;

    /**
     * On the desktop, which has no accelerometer, a press of the hot key (T by default) stands in
     * for the whole tilt and runs the callback as reaching the last threshold does. It listens on
     * the Screen, the first input processor, because InterfaceLayer swallows every key before the
     * scene holder.
     */
    private InputListener hotKeyListener = new InputListener() {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            if (keycode != key) {
                return false;
            }
            runnable.run();
            requiredIndex = 0;
            currentTime = 0;
            return true;
        }
    };

    public Tilt(float[] angles, Runnable runnable, float timeout, float accelerometer)
    {
        this.angles = angles;
        this.runnable = runnable;
        this.timeout = timeout;

        requiredIndex = 0;

        // -1 takes the current reading as the baseline.
        if (accelerometer == -1) {
            defaultAccelerometerX = Gdx.input.getAccelerometerX();
        } else {
            defaultAccelerometerX = accelerometer;
        }

        key = Input.Keys.T;
    }

    @Override
    public void act(float delta) {
        // angles must not be empty. super.act is not called, so actions added to this actor never
        // run.
        if (angles[requiredIndex] > 0) {
            if (defaultAccelerometerX - Gdx.input.getAccelerometerX() >= angles[requiredIndex]) {
                requiredIndex++;
            }
        } else {
            if (defaultAccelerometerX - Gdx.input.getAccelerometerX() <= angles[requiredIndex]) {
                requiredIndex++;
            }
        }

        // After the last threshold the callback fires and the sequence starts over.
        if (requiredIndex >= angles.length) {
            runnable.run();
            requiredIndex = 0;
            currentTime = 0;
        }

        // -1 disables the timeout. Otherwise progress is dropped every timeout seconds, counted
        // from the start or the last firing, e.g. timeout 2 means the whole sequence must fit in
        // one 2 s window.
        if (timeout != -1) {
            if (currentTime >= timeout) {
                requiredIndex = 0;
                currentTime = 0;
            }
            currentTime += delta;
        }
    }

    /**
     * The hot key is heard only while this actor is on a stage, so a level that is left or
     * restarted stops hearing it.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null && Config.IS_DESKTOP) {
            Game.instance().getScreen().addListener(hotKeyListener);
        } else {
            Game.instance().getScreen().removeListener(hotKeyListener);
        }
    }

    public void setHotKey(Integer keycode) {
        key = keycode;
    }
}
