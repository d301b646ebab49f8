/*
 * Keeps a Rectangle in step with the group's x, y and size. contains uses it to test a point, a
 * Vector2 or an actor's position against the region in the parent's coordinates.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;

/**
 * Скрипт региона. Содержит методы обработки региона, взаимодействия с точками.
 */
public class Region extends Group {

    private Rectangle rectangle;
    private Group grLine;

    public Region(float x, float y, float width, float height) {
        // Built from the same values as the bounds set next, so the rectangle and the actor match
        // from the start.
        rectangle = new Rectangle(x, y, width, height);

        setBounds(x, y, width, height);

        drawRectangle();

        ExtraManager.instance().addDebugTranslatingToActor(this);

        setName("Region [" + (int) width + ", " + (int) height + "]");
    }

    public boolean contains(Actor actor) {
        // Tests only the actor's x and y, its bottom-left corner, not its whole box.
        return contains(actor.getX(), actor.getY());
    }

    public boolean contains(Vector2 vector2) {
        return contains(vector2.x, vector2.y);
    }

    public boolean contains(float x, float y) {
        return rectangle.contains(x, y);
    }

    private void drawRectangle() {
    }

    @Override
    public void setSize(float width, float height) {
        // setX, setY and setSize each copy their value into the rectangle, since contains reads
        // only the rectangle.
        rectangle.setWidth(width);
        rectangle.setHeight(height);
        drawRectangle();
        super.setSize(width, height);
    }

    @Override
    public void setX(float x) {
        rectangle.setX(x);
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        rectangle.setY(y);
        super.setY(y);
    }

    @Override
    public void setColor(Color color) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
