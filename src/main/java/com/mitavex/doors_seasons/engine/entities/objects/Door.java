/*
 * Clickable door image that opens by squeezing to a fifth of its width over one second. A
 * right-side or reversed door also slides right so that its right edge stays in place. Both open
 * and close go through setActions, which replaces any running action, flips isOpened, plays the
 * sound and queues the optional runnable after the animation. Locking blocks both calls.
 * setPosition must run before a reversed door animates, because it records the base position the
 * slide uses.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class Door extends Group {

    public enum Type {
        DEFAULT
    }

    public enum Side {
        LEFT,
        RIGHT
    }

    private boolean isOpened = false;
    private boolean isLocked = false;
    private boolean isReverse = false;
    private boolean isClosable = false;
    /**
     * Path relative to the "sfx/" folder; null makes playSound do nothing.
     */
    private String fileSound = "doorOpen.ogg";

    private Runnable runnable;
    /**
     * Home position, captured only by the first setPosition call, so later moves do not change
     * where a reversed door slides from or back to.
     */
    private Vector2 vPos;
    private Image imgDoor;
    private EventListener listener;

    public Door(int levelId) {
        this(levelId, null, false);
    }

    public Door(int levelId, boolean isPng) {
        this(levelId, null, isPng);
    }

    public Door(int levelId, Side sideDoor) {
        this(levelId, sideDoor, false);
    }

    /**
     * A null side gives the file "door.jpg" or "door.png", LEFT gives "door1" and RIGHT gives
     * "door2" and also turns reversing on. The file name doubles as the actor name.
     */
    public Door(int levelId, Side sideDoor, boolean isPng) {
        String side = "";
        if (sideDoor == Side.LEFT) {
            side = "1";
        } else if (sideDoor == Side.RIGHT) {
            side = "2";
            isReverse = true;
        }
        String doorFile = "door" + side + (isPng ? ".png" : ".jpg");
        String doorPath = "gfx/game/levels/" + ExtraManager.instance().getLevelId(levelId) + "/" + doorFile;
        imgDoor = new Image((Texture) ResManager.instance().get(doorPath));
        setName(doorFile);
        createDoor();
    }

    public Door(Texture texture) {
        imgDoor = new Image(texture);
        setName("door");
        createDoor();
    }

    public Door(String path) {
        imgDoor = new Image((Texture) ResManager.instance().get(path));
        // Uses the five characters before a four-character extension: ".../door1.jpg" gives
        // "door1". A path shorter than nine characters throws.
        setName(path.substring(path.length()-9, path.length()-4));
        createDoor();
    }

    /**
     * Sizes the group to the image so hit testing covers the whole door. Every constructor calls
     * this after setting imgDoor.
     */
    public void createDoor() {
        setSize(imgDoor.getWidth(), imgDoor.getHeight());
        addActor(imgDoor);
        ExtraManager.instance().addDebugTranslatingToActor(this);
    }

    /**
     * Start opening door animation in the background
     */
    public void open() {
        if (isLocked) return;

        // An already open door closes again only when it is closable; otherwise the call does
        // nothing.
        if (isOpened) {
            if (isClosable) {
                close();
            }
        } else {
            setActions(true);
        }
    }

    public void close() {
        if (isLocked) return;

        if (isOpened) {
            setActions(false);
        }
    }

    private void setActions(boolean isOpen) {
        // Clearing first stops a half-finished open or close from fighting the new scale and move
        // actions.
        if (getActions().size > 0) getActions().clear();

        isOpened = isOpen;
        // Scales X to 0.2 when opening or back to 1 when closing, keeps Y at 1, over one second.
        ParallelAction pa = Actions.parallel(
                Actions.scaleTo(
                        isOpen ? .2f : 1f,
                        1f, 1f));

        // Example: a door 100 wide at base x 300 moves to 380 while shrinking to 20 wide, so its
        // right edge stays at 400; closing returns it to 300.
        if (isReverse) {
            float x = vPos.x;
            pa.addAction(Actions.moveTo(
                    x + (isOpen ? getWidth() * 0.8f : 0),
                    getY(), 1f));
        }
        // The runnable is queued after the animation on both opening and closing, not only after
        // opening.
        SequenceAction sa = Actions.sequence(pa);
        if (runnable != null) {
            sa.addAction(Actions.run(runnable));
        }
        addAction(sa);

        playSound();
    }

    private void playSound() {
        if (fileSound != null) {
            AudioManager.instance().play("sfx/" + fileSound);
        }
    }

    /**
     * Set "reverse" or "inverse" feature when door is moving slightly to the right side
     * @param isReverse Set to true to open door by reverse
     */
    public void setReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    public void setClosable(boolean isClosable) {
        this.isClosable = isClosable;
    }

    /**
     * DEFAULT is the only type: a click calls open, so the result follows open's lock and closable
     * rules.
     */
    public void setType(Type type) {
        switch (type) {
            case DEFAULT:
                listener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        open();
                        super.clicked(event, x, y);
                    }
                };
                break;
        }
        setListener(listener);
    }

    /**
     * Optional. The <code>Runnable</code> fires after door opening animation is finished
     * @param runnable Runnable instance
     */
    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setSound(String fileName) {
        this.fileSound = fileName;
    }

    /**
     * The listener is attached only when the actor has no listeners yet; otherwise only the field
     * changes.
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
        if (getListeners().size == 0) {
            addListener(listener);
        } else {
            this.listener = listener;
        }
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void lock() {
        isLocked = true;
    }

    public void unlock() {
        isLocked = false;
    }

    /**
     * Restores an opaque white tint and visibility; isOpened and the current scale are left as
     * they are.
     */
    public void reset() {
        setColor(1f, 1f, 1f, 1f);
        setVisible(true);
    }

    @Override
    public void setPosition(float x, float y) {
        if (vPos == null) vPos = new Vector2(x, y);
        super.setPosition(x, y);
    }

} //class end
