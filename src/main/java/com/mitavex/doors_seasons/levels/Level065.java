/*
 * Sets up a code-entry level in which a nameplate slides into view shortly after creation. A
 * KeyboardButton is linked to a Keyboard built with a fixed code string and this scene. onSuccess
 * lowers the nameplate before opening the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.KeyboardButton;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level065 extends GameScene {
    private Entry entry;
    private Sprite nameplate;
    private Keyboard keyboard;
    private KeyboardButton keyboardButton;

    public Level065() {
        levelNumber = 65;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door2.jpg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background("gfx/game/stages/07/bg.jpg");
        entry = new Entry(levelNumber, "gfx/game/stages/07/");
        entry.setPosition(108, 115, 242, 115);
        nameplate = new Sprite(levelNumber, "nameplate.png");
        // Starts 300 units below its resting place; the sequence in create shows it after 0.5 s
        // and moves it up by that same 300 to y 0.
        nameplate.setPosition(17, -300);
        keyboard = new Keyboard("192837", this);
        keyboardButton = new KeyboardButton(keyboard);
        keyboardButton.setPosition(10, 265);

        addActor(background);
        addActor(entry);
        addActor(nameplate);
        addActor(keyboardButton);
        // The keyboard is added last so it draws over the button and the nameplate.
        addActor(keyboard);

        nameplate.hide();
        nameplate.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.show(),
                Actions.moveBy(0, 300, 0.5f, Interpolation.sineOut)));
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        // The entry opens only after the nameplate's 0.8 s, 200-unit drop finishes.
        nameplate.addAction(Actions.sequence(Actions.moveBy(0, -200, 0.8f, Interpolation.swingOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {entry.open();}
                })));
    }
}
