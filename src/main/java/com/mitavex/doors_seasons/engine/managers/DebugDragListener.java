/*
 * Drag listener that lets an actor be repositioned with the mouse while left Control is held, then
 * logs the resulting position. On drag stop it reports either the actor's own x and y, or its
 * local origin converted to stage coordinates with 200 subtracted from y, depending on toStagePos.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

class DebugDragListener extends DragListener {
    ExtraManager owner;
    Vector2      pos;
    boolean      toStagePos;

    DebugDragListener(ExtraManager owner, boolean toStagePos) {
        this.pos = new Vector2(0, 0);
        this.owner = owner;
        this.toStagePos = toStagePos;
    }

    public void drag(InputEvent event, float x, float y, int pointer) {
        if (Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
            // x and y are local to the actor, so moving it by the offset from the touch-down point
            // keeps the grabbed spot under the pointer.
            event.getListenerActor().moveBy(x - this.getTouchDownX(), y - this.getTouchDownY());
        }
        super.drag(event, x, y, pointer);
    }

    public void dragStop(InputEvent event, float x, float y, int pointer) {
        Actor actor = event.getListenerActor();
        if (this.toStagePos) {
            // The position is reset to the local origin before conversion, so the reported value
            // is the actor's bottom-left corner in stage space.
            this.pos.set(0.0f, 0.0f);
            actor.localToStageCoordinates(this.pos);
            pos.y -= 200;
        } else {
            this.pos.set(actor.getX(), actor.getY());
        }
        // Coordinates are truncated to whole numbers and tagged with the actor's name.
        LogManager.instance().log("[SceneObject] xy",
                                     (int) this.pos.x + ", " + (int) this.pos.y + " (" + event.getListenerActor().getName() + ")");
        super.dragStop(event, x, y, pointer);
    }
}
