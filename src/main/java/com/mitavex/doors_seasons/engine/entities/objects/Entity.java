/*
 * Level object sprite that, unless it is given its own click listener, pushes itself into the
 * toolbar inventory when clicked. Textures come from the level folder mapped by ExtraManager, or
 * from a direct path. The class also adds fade-out hiding, fade-in showing and listener insertion
 * at a chosen position.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;

public class Entity extends Sprite {

    // Constants
    public static final int
            POS_XY          = 1,
            CPOS_XY         = 2,
            SCALE_XY        = 3,
            ROTATION        = 4,
            OPACITY         = 5,
            TINT            = 6;

    public Entity(int levelId, String file, float x, float y) {
        this(levelId, file);
        setPosition(x, y);
    }

    /**
     * parent must be non-null; the entity is attached to it after its position is set.
     */
    public Entity(int levelId, String file, float x, float y, Group parent) {
        this(levelId, file);
        setPosition(x, y);
        parent.addActor(this);
    }

    public Entity(int levelId, String file) {
        this(levelId, file, null);
    }

    /**
     * setName runs after the chained constructor, so the file name replaces the class-name default
     * set there.
     */
    public Entity(int levelId, String file, ClickListener listener) {
        this("gfx/game/levels/" + ExtraManager.instance().getLevelId(levelId) + "/" + file, listener);
        setName(file);
    }

    public Entity(String textureFile, ClickListener listener) {
        super(textureFile);
        // Keeps any name the superclass has already set; otherwise falls back to "Entity".
        if (getName() == null) setName(Entity.class.getSimpleName());

        // Listener for inventory letting
        if (listener == null) {
            // Default behaviour: a click hands this entity to the inventory of the current
            // screen's toolbar.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Game.instance().getScreen().getInterface().getToolbar().getInventory().push(Entity.this);
                }
            });
        } else {
            addListener(listener);
        }
    }

    /**
     * Fades to transparent over 0.3 s, then hides the actor and runs the callback, which may be
     * null.
     */
    public void hide(final Runnable runnable) {
        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(0f);
        alphaAction.setDuration(0.3f);

        RunnableAction runnableAction = new RunnableAction();
        runnableAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });

        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(alphaAction);
        sequenceAction.addAction(runnableAction);
        addAction(sequenceAction);
    }

    @Override
    public void show() {
        // Alpha is reset to zero first so the 0.1 s fade always starts from invisible.
        setColor(1f, 1f, 1f, 0f);
        setVisible(true);
        addAction(Actions.alpha(1f, 0.1F));
    }

    public boolean insertListener(int index, EventListener listener) {
        boolean result;
        // Uses an identity check, so a listener already present is not inserted twice and false is
        // returned. scene2d notifies listeners in array order, so index 0 puts this one first.
        if (!getListeners().contains(listener, true)) {
            getListeners().insert(index, listener);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

} //class end
