/*
 * Pair of doors in front of a next-level actor. Once the default listener is added, a click plays
 * a sound, opens both doors after 0.4 s and shows the next-level actor one second after that.
 * isOpened makes this happen once. setPosition lays out the right door relative to the left one
 * and sizes the group and the next-level actor to cover both doors.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.managers.AudioManager;

public class Entry extends Group {
    private boolean isOpened;
    private Door leftDoor;
    private Door rightDoor;
    private InputListener defaultListener;
    private NextLevel nextLevel;

    public Entry(int levelId) {
        this(levelId, false);
    }

    /**
     * Door.Side.RIGHT makes the right door reversing, so it slides right while it shrinks.
     */
    public Entry(int levelId, boolean isPng) {
        leftDoor = new Door(levelId, Door.Side.LEFT, isPng);
        rightDoor = new Door(levelId, Door.Side.RIGHT, isPng);
        nextLevel = new NextLevel(levelId);
        create();
    }

    public Entry(int levelId, String doorsPath) {
        // doorsPath must end with a separator; reversing is set by hand because the path
        // constructor sets no side.
        leftDoor = new Door(doorsPath + "door1.jpg");
        rightDoor = new Door(doorsPath + "door2.jpg");
        rightDoor.setReverse(true);
        nextLevel = new NextLevel(levelId);
        create();
    }

    private void create() {
        // Both doors stay silent so that only the entry's own sound plays.
        leftDoor.setSound(null);
        rightDoor.setSound(null);
        addActor(leftDoor);
        addActor(rightDoor);
        addActor(nextLevel);
        isOpened = false;
        // Built here but attached only by addDefaultListener, so callers can open the entry some
        // other way.
        defaultListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                open();
            }
        };
    }

    /**
     * @param x Left door X position
     * @param y Left / right door Y position
     * @param xRightDoor Right door X position
     * @param yRightDoor Right door Y position
     */
    public void setPosition(float x, float y, float xRightDoor, float yRightDoor) {
        // The right door's coordinates are made local to the group, and the left door stays at the
        // origin. Example: x=100 and xRightDoor=250 place it at 150, so the width becomes 150 plus
        // the right door's width. That first call also fixes the base for its reverse slide.
        setPosition(x, y);
        rightDoor.setPosition(xRightDoor - x, yRightDoor - y);
        setSize(
                rightDoor.getX() + rightDoor.getWidth(),
                Math.max(leftDoor.getHeight(), rightDoor.getHeight()));
        nextLevel.setSize(getWidth(), getHeight());
    }

    public void setDoorOnTop(boolean isLeftOnTop) {
        if (isLeftOnTop) {
            // Moving the other door to index 0 draws it first, underneath; nextLevel stays above
            // both doors.
            rightDoor.setZIndex(0);
        } else {
            leftDoor.setZIndex(0);
        }
    }

    public void addDefaultListener() {
        addListener(defaultListener);
    }

    public void open() {
        // isOpened is set at once, before the delayed run, so repeated clicks within the 0.4 s do
        // not queue a second opening.
        if (!isOpened) {
            AudioManager.instance().play("sfx/main/magical_thing.ogg");
            addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    openDoors();
                    nextLevel.addAction(
                            Actions.delay(1f,
                                    Actions.show()));
                }
            })));
            isOpened = true;
        }
    }

    public void openDoors() {
        leftDoor.open();
        rightDoor.open();
    }

    public void closeDoors() {
        leftDoor.close();
        rightDoor.close();
    }

    /**
     * open's guard still applies when the delay ends, so an entry that is already open is left
     * alone.
     */
    public void openDelayed(float delay) {
        addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                open();
            }
        })));
    }

    public NextLevel getNextLevel() {
        return nextLevel;
    }

} //class end
