/*
 * Runs a memory puzzle. Tapping the door before success flashes the four snow sprites in the order
 * stored in `requirement`. Each of four button regions along the bottom lights its own sprite
 * while held and appends its index to `solution`, then calls `checkSuccess`. `checkRequirement`
 * accepts a correct prefix and waits, restarts from the latest press on a mismatch, and succeeds
 * once all six presses match, after which `onSuccess` hides the puzzle actors and opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level017 extends GameScene {

	private Entry entry;
	
	private Array<Sprite> sprites;
	/**
	 * `requirement` is the fixed sequence of sprite indices to repeat, and `solution` holds the
	 * player's presses so far.
	 */
	private IntArray solution, requirement;

	private Sprite snowHover;
	
	private Group spritesGroup, buttonRegionGroup;
	
	public Level017(){
		levelNumber = 17;
	}
	
	
	
	@Override
	public void create(){
		super.create();
		
		requirement = new IntArray(new int[]{2, 3, 0, 1, 3, 2});
		solution = new IntArray();
		
		Background background = new Background(levelNumber);
		entry = new Entry(levelNumber);
		entry.setPosition(120, 120, 240, 120);
		entry.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Replays the sequence on each door tap until the level is solved.
				if (!isSuccess())
					start();
			}
		});

		snowHover = new Sprite(levelNumber, "snow_hover.png");
		snowHover.hide();
		snowHover.setPosition(378, 248);
		
		spritesGroup = new Group();
		buttonRegionGroup = new Group();
		sprites = new Array<Sprite>();
		// Index `i` ties together `snow_(i+1).png`, `sprites[i]` and the button with index `i`.
		for (int i = 0; i < 4; i++){
			Sprite sprite = new Sprite(levelNumber, "snow_" + (i+1) + ".png");
			sprite.hide();
			spritesGroup.addActor(sprite);
			sprites.add(sprite);
			
			// Four 120-wide buttons sit side by side from x = 0 to 480, each spanning y 10 to 150.
			ButtonRegion buttonRegion = new ButtonRegion(i*120, 10, 120, 140, i);
			buttonRegionGroup.addActor(buttonRegion);
		}

		
		addActor(background);
		addActor(entry);
		addActor(spritesGroup);
		addActor(buttonRegionGroup);
		addActor(snowHover);
	}
	
	
	
	@Override
	protected boolean checkRequirement(){
    	// Compares only the presses made so far against the start of `requirement`.
    	for (int i = 0; i < solution.size; i++){
    		if (solution.get(i) != requirement.get(i)) {
				// On a mismatch only the latest press is kept, as the first press of a new
				// attempt. For example, [2, 3, 1] becomes [1], and [2, 2] becomes [2], which is
				// itself a correct start.
				int lastElement = solution.get(solution.size - 1);
    			solution.clear();
				solution.add(lastElement);
				LogManager.instance().debugLog(solution);
    	    	return false;
    		}
    	}
		LogManager.instance().debugLog(solution);
    	// A correct but shorter prefix returns false, so the player keeps going, and success needs
    	// all six presses.
    	return solution.size == requirement.size;
	}
	
	@Override
	protected void onSuccess(){
		// Hiding the groups stops further presses and flashes after success.
		spritesGroup.setVisible(false);
		buttonRegionGroup.setVisible(false);
		entry.open();
	}

	
	private void start(){
		// Check if animation
		for (Sprite sprite : sprites){
			if (sprite.getActions().size > 0)
				return;
		}

		float duration = 0.5f;
		float delay = 0.2f;

		// Starting animation
		for (int i = 0; i < requirement.size; i++){
			int index = requirement.get(i);

			// Each flash lasts 0.2 + 0.5 + 0.2 + 0.2 = 1.1 s. Setting alpha to 0 before `show`
			// makes it fade in from transparent.
			Action fadeInSequence = Actions.sequence(
					Actions.run(new Runnable(){
						@Override
						public void run(){
							AudioManager.instance().playExcellent();
						}
					}),
					Actions.alpha(0f),
					Actions.show(),
					Actions.alpha(1f, delay, Interpolation.sineIn),
					Actions.delay(duration),
					Actions.alpha(0f, delay, Interpolation.sineOut),
					Actions.hide(),
					Actions.delay(delay));

			// Step `i` starts at `i * 1.1` s, which equals one flash length, so flashes never
			// overlap. For example, the last step starts at 5.5 s, and a sprite that appears twice
			// gets two separately delayed actions.
			sprites.get(index).addAction(Actions.delay(i * (duration + 3*delay), fadeInSequence));
		}
	}

	
	private class ButtonRegion extends Region{

		private final int index;

		public ButtonRegion(float x, float y, float width, float height, int index){
			super(x, y, width, height);
			
			this.index = index;
			
			addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Check if animation
					for (Sprite sprite : sprites){
						if (sprite.getActions().size > 0)
							return false;
					}

					AudioManager.instance().playClick();
					snowHover.clearActions();
					// Here `getX`/`getWidth` refer to this button, so the hover is centred on it.
					// For button 2 its x is 240 + 60 − half the hover width.
					snowHover.setPosition(getX() + (getWidth()/2 - snowHover.getWidth()/2), getY() + (getHeight()/2 - snowHover.getHeight()/2));
					snowHover.show(0.1f);
					sprites.get(ButtonRegion.this.index).show(0.2f);
					solution.add(ButtonRegion.this.index);

					// The answer is checked on press, not on release.
					checkSuccess();
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Releasing undoes the press highlight, hiding the hover and this button's
					// sprite.
					snowHover.hide(0.1f);
					sprites.get(ButtonRegion.this.index).hide(0.2f);

					super.touchUp(event, x, y, pointer, button);
				}
			});
		}
	}

}
