package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * This class necessary to simplify work with the accelerometer
 * values provided by devices with the Android OS.
 *
 * There are 3 available axes
 *
 *            Y
 *       _____ ____
 *       |\  |  /  |\
 *       | \    ^  | \ Z
 *       |  \   |  |  \
 *       |   \  |  |   \
 *     X _____\____/    |
 *         \ |   / |    |
 *          \|__/__|_____\
 *
 *
 */
public class AccelerometerListener extends Actor {

    // Fields
    /** <code>True</code> for turning X axis on */
    private boolean isX;
    /** <code>True</code> for turning Y axis on */
    private boolean isY;
    /** <code>True</code> for turning Z axis on */
    private boolean isZ;
    /** Minimum accelerometer value on X axis to trigger the <code>AccelerometerListener.x</code> method */
    private float deadZoneX;
    /** Minimum accelerometer value on Y axis to trigger the <code>AccelerometerListener.y</code> method */
    private float deadZoneY;
    /** Minimum accelerometer value on Z axis to trigger the <code>AccelerometerListener.z</code> method */
    private float deadZoneZ;
    /** Special variables to use the arrow keys whether test on PC without real accelerometer */
    private float debugValue;
    /**
     * Amount added to or taken from debugValue on each call while an arrow key is held.
     */
    private float debugRange;

    /**
     * Constructor. Create new listener to accelerometer and turn x, y or z axes on
     * @param isX Enable or disable work with X axis
     * @param isY Enable or disable work with Y axis
     * @param isZ Enable or disable work with Z axis
     */
    public AccelerometerListener(boolean isX, boolean isY, boolean isZ) {
        this.isX = isX;
        this.isY = isY;
        this.isZ = isZ;
        deadZoneX = 0f;
        deadZoneY = 0f;
        deadZoneZ = 0f;
        debugValue = 0f;
        debugRange = 0.15f;
    }

    /**
     * This method is called whenever <code>Gdx.input.getAccelerometerX()</code> value
     * meets the dead zone conditions. If enabled in the constructor
     * @param value Accelerometer <code>x</code> (negated).
     */
    protected void x(float value) {
        // Empty body
    }

    /**
     * This method is called whenever <code>Gdx.input.getAccelerometerY()</code> value
     * meets the dead zone conditions. If enabled in the constructor
     * @param value Accelerometer <code>y</code> (negated).
     */
    protected void y(float value) {
        // Empty body
    }

    /**
     * This method is called whenever <code>Gdx.input.getAccelerometerZ()</code> value
     * meets the dead zone conditions. If enabled in the constructor
     * @param value Accelerometer <code>z</code>.
     */
    protected void z(float value) {
        // Empty body
    }

    /**
     * Each frame, every enabled axis is read. Its callback fires only when the absolute value is
     * strictly greater than the dead zone, so a reading of exactly 0 never fires at the default
     * dead zone.
     */
    @Override
    public void act(float delta) {
        if (isX) { // Work with X axis
            // X and Y are negated before the dead-zone test and the callback. Z is passed as read.
            float value = -Gdx.input.getAccelerometerX();
            if (Math.abs(value) > deadZoneX) {
                x(value);
            }
        }
        if (isY) { // Work with Y axis
            float value = -Gdx.input.getAccelerometerY();

            if (Math.abs(value) > deadZoneY) {
                y(value);
            }
        }
        if (isZ) { // Work with Z axis
            float value = Gdx.input.getAccelerometerZ();
            if (Math.abs(value) > deadZoneZ) {
                z(value);
            }
        }
    }

    /**
     * Set the dead zone for all axes at once including enabled and disabled ones
     * @param value Must be 0 or greater
     */
    public void setDeadZone(float value) {
        // Disabled axes are set too, but act never reads them.
        deadZoneX = value;
        deadZoneY = value;
        deadZoneZ = value;
    }

    /**
     * Special method for testing this listener on PC
     * using left and right arrows instead of the Accelerometer
     */
    private void desktopHotKeysAct() {
        // One axis at a time, with X checked first. Holding an axis key with LEFT or RIGHT moves
        // debugValue by 0.15 per call, so 10 calls reach 1.5. All axes share one value, and
        // releasing every axis key resets it to 0.
        if ((isX && Gdx.input.isKeyPressed(Input.Keys.X))) { //X
            if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                debugValue -= debugRange;
            } else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
                debugValue += debugRange;
            }

            if (Math.abs(debugValue) > deadZoneX) {
                x(debugValue);
            }
        } else if ((isY && Gdx.input.isKeyPressed(Input.Keys.Y))){ //Y
            if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                debugValue -= debugRange;
            } else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
                debugValue += debugRange;
            }

            if (Math.abs(debugValue) > deadZoneY) {
                y(debugValue);
            }
        } else if ((isZ && Gdx.input.isKeyPressed(Input.Keys.Z))) { //Z
            if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                debugValue -= debugRange;
            } else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
                debugValue += debugRange;
            }

            if (Math.abs(debugValue) > deadZoneZ) {
                z(debugValue);
            }
        } else {
            debugValue = 0;
        }
    }

} //class end
