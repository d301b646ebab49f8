/*
 * Opens a Keyboard when clicked. It draws a sprite centred in a w by h box, 100 by 130 by default,
 * or adds a plain Region of that size when the sprite is null. A click shows the keyboard only
 * while it is hidden and its parent GameScene has not reported success.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class KeyboardButton extends Group {
    public KeyboardButton(final Keyboard keyboard) {
        this(keyboard, 100, 130);
    }

    public KeyboardButton(final Keyboard keyboard, Sprite sprite) {
        this(keyboard, 100, 130, sprite);
    }

    public KeyboardButton(final Keyboard keyboard, float w, float h) {
        this(keyboard, w, h, new Sprite(ResManager.instance().getTexture("keyboard_icon", "gfx/atlas/game_elements_basic.atlas")));
    }

    public KeyboardButton(final Keyboard keyboard, float w, float h, Sprite sprite) {
        if (sprite == null) {
            Region region = new Region(0, 0, w, h);
            region.setTouchable(Touchable.disabled);
            addActor(region);
        } else {
            // Centres the sprite: a 60x80 sprite in a 100x130 box sits at (20, 25).
            sprite.setPosition((w - sprite.getWidth()) / 2, (h - sprite.getHeight()) / 2);
            sprite.touchableOff();
            addActor(sprite);
        }
        setSize(w, h);
        ExtraManager.instance().addDebugTranslatingToActor(this);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The cast needs the keyboard to be a child of a GameScene before the first click.
                if (!keyboard.isVisible() && !((GameScene) keyboard.getParent()).isSuccess()) keyboard.show();
            }
        });
    }
}
