/*
 * An Image subclass for game pictures. Textures come from ResManager by path, and the level
 * constructors build that path as gfx/game/levels/<level id from ExtraManager>/<fileName>. Every
 * constructor ends up registering the actor with ExtraManager's debug translating. Helpers cover
 * position, size, origin and touch area, instant or timed show and hide through alpha, and a
 * crossfade to another Sprite with an optional sound and completion callback.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;

/**
 * Скрипт спрайта.
 */
public class Sprite extends Image {

    /**
     * levelId selects the level folder. The name becomes the bare fileName, replacing the full path
     * set by Sprite(String).
     */
    public Sprite(int levelId, String fileName, float x, float y) {
        this("gfx/game/levels/" + ExtraManager.instance().getLevelId(levelId) + "/" + fileName, x, y);

        setName(fileName);
    }

    public Sprite(int levelId, String fileName, float x, float y, Group parent) {
        this("gfx/game/levels/" + ExtraManager.instance().getLevelId(levelId) + "/" + fileName, x, y, parent);

        setName(fileName);
    }

    public Sprite(String fileName, float x, float y) {
        this(fileName);
        setPosition(x, y);
    }

    public Sprite(String fileName, float x, float y, Group parent) {
        this(fileName);
        setPosition(x, y);
        parent.addActor(this);
    }

    public Sprite(int levelId, String fileName) {
        this("gfx/game/levels/" + ExtraManager.instance().getLevelId(levelId) + "/" + fileName);

        setName(fileName);
    }

    public Sprite(String fileName) {
        super((Texture) ResManager.instance().get(fileName));

        ExtraManager.instance().addDebugTranslatingToActor(this);

        // A new actor has no name yet, so the path is used here.
        if (getName() == null) {
            setName(fileName);
        }
    }

    public Sprite(TextureRegion region) {
        super(region);

        ExtraManager.instance().addDebugTranslatingToActor(this);
    }

    public Sprite(TextureRegionDrawable region) {
        super(region);

        ExtraManager.instance().addDebugTranslatingToActor(this);
    }

    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    public Vector2 getPosition(Vector2 vec) {
        // Fills the given vector instead of allocating a new one.
        return vec.set(getX(), getY());
    }

    public void setPosition(float xy) {
        setPosition(xy, xy);
    }

    public void setPosition(Vector2 position) {
        setPosition(position.x, position.y);
    }

    public void setPosition(Actor actor) {
        setPosition(actor.getX(), actor.getY());
    }

    public void setSize(Actor actor) {
        setSize(actor.getWidth(), actor.getHeight());
    }

    public void setTouchRegionSize(float w, float h) {
        // Passing -1 keeps the current width or height.
        if (w == -1) {
            w = getWidth();
        }
        if (h == -1) {
            h = getHeight();
        }

        // Scaling.none keeps the picture at its own size inside the larger box, and shifting by
        // half the growth keeps the centre still. For example, a 40×40 sprite at (100, 100) given
        // setTouchRegionSize(80, -1) moves to (80, 100) and becomes 80×40. The picture stays in
        // place because Image centres it.
        setScaling(Scaling.none);
        moveBy(-(w - getWidth()) / 2, -(h - getHeight()) / 2);
        setSize(w, h);
    }

    public void setOriginToCenter() {
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void setOriginRelative(float x, float y) {
        setOrigin(getWidth() * x, getHeight() * y);
    }

    /**
     * Unlike show(), this also forces alpha to 1 at once.
     */
    public void show(boolean noVisible) {
        setVisible(true);
        setAlpha(1);
    }

    /**
     * Hides and sets alpha 0, so a later show(float) fades in from transparent.
     */
    public void hide(boolean noVisible) {
        setVisible(false);
        setAlpha(0);
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public void show(float seconds) {
        show();
        // The fade starts from the current alpha, so a sprite already at alpha 1 appears at once.
        addAction(Actions.alpha(1, seconds, Interpolation.sineIn));
    }

    public void hide(float seconds) {
        // The sprite stays visible while fading and is hidden only once alpha reaches 0.
        addAction(Actions.sequence(Actions.alpha(0, seconds, Interpolation.sineIn),
                Actions.hide()));
    }

    public void change(Sprite nextImage, float seconds) {
        change(nextImage, seconds, null, null);
    }

    public void change(Sprite nextImage, float seconds, final String clickSfxFile) {
        change(nextImage, seconds, clickSfxFile, null);
    }

    public void change(Sprite nextImage, float seconds, final String clickSfxFile, Runnable completeAction) {
        // null plays no sound, an empty string plays the default click, and any other string is
        // played as a path.
        if (clickSfxFile != null) {
            if (clickSfxFile.equals("")) {
                AudioManager.instance().playClick();
            } else {
                AudioManager.instance().play(clickSfxFile);
            }
        }
        // This sprite fades out and hides while nextImage is shown and fades in over the same
        // duration, so the two crossfade.
        this.addAction(Actions.sequence(
                Actions.fadeOut(seconds, Interpolation.sineIn),
                Actions.hide())
        );
        nextImage.addAction(Actions.sequence(
                Actions.show(),
                Actions.fadeIn(seconds, Interpolation.sineIn))
        );
        if (completeAction != null) {
            // Runs as an action of this sprite after the same delay, so it fires as both fades
            // end.
            addAction(Actions.delay(seconds, Actions.run(completeAction)));
        }
    }

    public float getAlpha() {
        return getColor().a;
    }

    public void setAlpha(float alpha) {
        // Writes the alpha of the actor's own colour, which Image draws with.
        getColor().a = alpha;
    }

    public void touchableOn() {
        setTouchable(Touchable.enabled);
    }

    public void touchableOff() {
        setTouchable(Touchable.disabled);
    }
}
