/*
 * Builds a code-entry scene in which a KeyboardButton is tied to a Keyboard created with the code
 * string "3212322" and this scene. A cover sprite lies over the door, and on success it spins away
 * before the entry opens. checkRequirement returns true, so the keyboard interaction is the only
 * condition this file depends on.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.KeyboardButton;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level068 extends GameScene {
    private Entry entry;
    private Sprite cover;
    private KeyboardButton keyboardButton;
    private Keyboard keyboard;

    public Level068(){
        super();
        levelNumber = 68;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door2.jpg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background("gfx/game/stages/07/bg.jpg");
        entry = new Entry(levelNumber,"gfx/game/stages/07/");
        entry.setPosition(108f, 115f, 242f, 115f);

        cover = new Sprite(levelNumber,"cover.png");
        cover.setPosition(0, 0);
        // The cover is untouchable, so touches pass through it to the actors beneath.
        cover.setTouchable(Touchable.disabled);

        keyboard = new Keyboard("3212322", this);
        keyboardButton = new KeyboardButton(keyboard);
        keyboardButton.setPosition(10,265);

        addActor(background);
        addActor(entry);
        addActor(cover);
        addActor(keyboardButton);
        addActor(keyboard);
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();

        // The spin and zoom pivot at 40% of the cover's width and half its height.
        cover.setOriginRelative(0.4f, 0.5f);
        // Over 2 s the cover grows tenfold and turns 720 degrees clockwise (two full turns),
        // accelerating with pow3In; the entry opens only after this finishes.
        cover.addAction(
            Actions.sequence(
                Actions.parallel(
                    Actions.scaleTo(10,10,2, Interpolation.pow3In),
                    Actions.rotateBy(-720,2, Interpolation.pow3In)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        entry.open();
                    }
                })
            )
        );
    }
}
