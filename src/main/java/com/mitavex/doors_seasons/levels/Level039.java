/*
 * Sets up a level where the player slides a cup to the right to uncover a touch region that opens
 * a code keyboard. The cup's drag listener moves it only horizontally, within a fixed range. The
 * region shows the keyboard while the keyboard is hidden and the level is unsolved, and the
 * keyboard is built with a code and a callback that runs checkSuccess. checkRequirement always
 * passes, so reaching that callback solves the level, and onSuccess opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level039 extends GameScene {

	private Entry entry;
	private Keyboard keyboard;
	private Region region;
	private Sprite sprite;

	public Level039() {
		levelNumber = 39;
	}

	@Override
	public void create() {
		super.create();

		Background background = new Background(levelNumber);
		entry = new Entry(levelNumber);
		entry.setPosition(135, 240 - 105, 238, 240 - 105);

		sprite = new Sprite(levelNumber, "cup.png");
		sprite.setPosition(408, 282);

		// Lies under the cup's start position at (408, 282). The cup is added after this region,
		// so the region only receives touches where the cup no longer covers it.
		region = new Region(409, 283, 48, 78);
		region.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!keyboard.isVisible() && !isSuccess()) {
					keyboard.show();
				}
			}
		});

		keyboard = new Keyboard("8715", new Runnable() {
			@Override
			public void run() {
				checkSuccess();
			}
		});
		keyboard.setVisible(false);

		addActor(background);
		addActor(entry);
		addActor(region);
		addActor(sprite);
		addActor(keyboard);

		DragListener dragListener = new DragListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.instance().playClick();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.instance().playClick();
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// x and getTouchDownX are both in the cup's local space, so their difference is
				// the finger's offset from the press point. For example, with the cup at 408, a
				// press at 10 and the finger at 25, the cup moves to 423.
				float targetX = sprite.getX() + (x - getTouchDownX());
				sprite.setX(MathUtils.clamp(targetX, 408, 450));
			}
		};
		// A tap square of zero makes any movement count as a drag.
		dragListener.setTapSquareSize(0);
		sprite.addListener(dragListener);
	}

	@Override
	protected boolean checkRequirement() {
		return true;
	}

	@Override
	protected void onSuccess() {
		entry.open();
	}
}
