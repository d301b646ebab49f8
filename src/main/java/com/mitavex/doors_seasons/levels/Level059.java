/*
 * Shows a level whose entry sits behind a row of shirts, with a Keyboard built from a digit string
 * and this scene and a KeyboardButton tied to it. The scene adds no requirement of its own. On
 * success it drops the shirts and their shadow out of view, and it opens the entry only once the
 * shirts are gone.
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

public class Level059 extends GameScene {
	private Entry entry;
	private Keyboard keyboard;
	private KeyboardButton keyboardButton;
    private Sprite shirts;
    private Sprite shirtsShadow;

	public Level059() {
    	levelNumber = 59;
    	resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg");
    	resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg");
    	resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg");
    }

    public void create() {
        super.create();
        Background background = new Background("gfx/game/stages/06/bg.jpg");
        this.entry = new Entry(this.levelNumber, "gfx/game/stages/06/");
        this.entry.setPosition(117.0f, 120.0f, 238.0f, 120.0f);
        this.shirts = new Sprite(this.levelNumber, "shirts.png");
        this.shirts.setPosition(0.0f, 170.0f);
        this.shirtsShadow = new Sprite(this.levelNumber, "shirts_shadow.png");
        this.shirtsShadow.setPosition(0.0f, 0.0f);
		// The keyboard gets this scene as well as the code string.
		this.keyboard = new Keyboard("322916", this);
		this.keyboardButton = new KeyboardButton(this.keyboard, new Sprite(this.levelNumber, "keyboard_icon.png"));
		this.keyboardButton.setPosition(-9.0f, -5.0f);
        addActor(background);
        addActor(this.entry);
        addActor(this.shirts);
        addActor(this.shirtsShadow);
        // The keyboard is added after its button, so it is drawn above every other actor in the
        // scene.
        addActor(this.keyboardButton);
        addActor(this.keyboard);
    }

	/**
	 * No extra condition is imposed; this always returns true.
	 */
	protected boolean checkRequirement() {
		return true;
	}

	protected void onSuccess() {
        AudioManager.instance().playExcellent();
        // Both sprites slide 400 px down over 0.8 s with swingIn easing and are then hidden. Only
        // the shirts' sequence opens the entry, so it opens once, after the shirts have left the
        // screen.
        this.shirts.addAction(Actions.sequence(
            Actions.moveBy(0.0f, -400.0f, 0.8f, Interpolation.swingIn),
            Actions.hide(),
            Actions.run(new Runnable() {
                public void run() {
                    Level059.this.entry.open();
                }
            })
        ));
        // Uses the same move and timing as the shirts so the shadow stays lined up with them while
        // they fall.
        this.shirtsShadow.addAction(Actions.sequence(
            Actions.moveBy(0.0f, -400.0f, 0.8f, Interpolation.swingIn),
            Actions.hide()
        ));
	}
}
