/*
 * Runs a multi-step door puzzle: ropes are fitted to a stand, a held button lifts it, oil is set
 * under it, and cutting it with the handsaw drops it and spills the oil; after that, tilting the
 * device slides the stand. Click listeners on three regions test the inventory's active entity and
 * change which sprites are visible. act raises standGroup while isButtonOn is set, and the
 * accelerometer callback moves the stand only once the puddle is showing. Clicking the entry
 * checks success only when the stand is past x = 275, and onSuccess stops tilt input and opens the
 * door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.AccelerometerListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level040 extends GameScene {

	private Entry entry;

	private Sprite oilPuddle;
	private Sprite anchor;
	private Sprite stand;
	private Sprite oilJerrycanImg;
	private Sprite ropeLeftImg, ropeRightImg;

	private Entity handsaw;
	private Entity ropeLeft, ropeRight;
	private Entity oilJerrycan;

	private Region regionRope;
	private Region regionButton;
	private Region regionOil;

	private AccelerometerListener accelerometerListener;

	private Group standGroup;

	private boolean isButtonOn;

	public Level040() {
		levelNumber = 40;
		// Registers the drop sound as a SOUND resource; the same path is played when the stand
		// lands.
		resources.put(ResManager.ResourceType.SOUND, "sfx/levels/boom_kick.ogg");
	}
	@Override
	public void create() {
		super.create();

		Background background = new Background(levelNumber);
		entry = new Entry(levelNumber);
		entry.setPosition(134, 240 - 113, 239, 240 - 113);

		oilPuddle = new Sprite(levelNumber, "oil_puddle.png");
		oilPuddle.setPosition(90, 0);

		ropeLeftImg = new Sprite(levelNumber, "rope_left_img.png");
		ropeLeftImg.setPosition(157, 244);

		ropeRightImg = new Sprite(levelNumber, "rope_right_img.png");
		ropeRightImg.setPosition(228, 244);

		anchor = new Sprite(levelNumber, "anchor.png");
		anchor.setPosition(170, 447);

		stand = new Sprite(levelNumber, "stand.png");
		stand.setPosition(95, -6);

		oilJerrycanImg = new Sprite(levelNumber, "oil_jerrycan.png");
		oilJerrycanImg.setPosition(197, 20);

		handsaw = new Entity(levelNumber, "handsaw.png", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				regionOil.setVisible(true);
				// Picking up the saw also makes the oil region visible. Until then the region is
				// invisible and receives no touches.
				getInventory().push(handsaw);
			}
		});
		handsaw.setPosition(168, 32);

		oilJerrycan = new Entity(levelNumber, "oil_jerrycan.png");
		oilJerrycan.setPosition(381, 11);

		ropeLeft = new Entity(levelNumber, "rope_left.png");
		ropeLeft.setPosition(20, 0);

		ropeRight = new Entity(levelNumber, "rope_right.png");
		ropeRight.setPosition(370, 60);

		// regionRope is added to standGroup so it rises with the stand, while regionButton and
		// regionOil stay children of the level.
		regionRope = new Region(150, 240, 200, 210);
		regionButton = new Region(350, 240 - 25, 80, 130);
		regionOil = new Region(80, 0, 300, 100);

		standGroup = new Group();
		standGroup.addActor(anchor);
		standGroup.addActor(ropeLeftImg);
		standGroup.addActor(ropeRightImg);
		standGroup.addActor(stand);

		standGroup.addActor(regionRope);

		addActor(background);
		addActor(entry);
		addActor(oilPuddle);
		addActor(regionOil);
		addActor(handsaw);
		addActor(oilJerrycanImg);
		addActor(standGroup);
		addActor(ropeLeft);
		addActor(ropeRight);
		addActor(oilJerrycan);
		addActor(regionButton);

		ropeLeftImg.hide();
		ropeRightImg.hide();
		regionRope.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each rope entity is used up to reveal its rope image. The button responds only
				// once both rope images are visible.
				if (getInventory().isActiveEntityEquals(ropeLeft)) {
					getInventory().removeActiveEntity();
					AudioManager.instance().playClick();
					ropeLeftImg.show(0.2f);
				} else if (getInventory().isActiveEntityEquals(ropeRight)) {
					getInventory().removeActiveEntity();
					AudioManager.instance().playClick();
					ropeRightImg.show(0.2f);
				} else if (getInventory().isActiveEntityEquals(handsaw)) {
					// Cutting requires the jerrycan image to be showing under the stand. Otherwise
					// the error sound plays and the saw is not used up.
					if (oilJerrycanImg.isVisible()) {
						getInventory().removeActiveEntity();
						AudioManager.instance().playClick();

						// Moves the anchor from standGroup onto the level, adding the group's y so
						// it keeps its place on screen (the group's x is 0). For example, with the
						// group raised to 130, the anchor's y goes from 447 to 577. Adding it to
						// the level removes it from the group, so it does not fall with the group.
						anchor.moveBy(0, standGroup.getY());
						addActor(anchor);
						regionRope.remove();
						regionButton.remove();
						// Clearing the flag stops act from lifting the stand during and after the
						// drop.
						isButtonOn = false;
						ropeLeftImg.hide(0.3f);
						ropeRightImg.hide(0.3f);

						// Drops the group to y 0 with an accelerating curve over 0.4 s. It then
						// plays the impact sound, vibrates, and swaps the jerrycan image for the
						// oil puddle, which turns on tilt control.
						standGroup.addAction(Actions.sequence(
								Actions.moveTo(0, 0, 0.4f, Interpolation.pow4In),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										AudioManager.instance().play("sfx/levels/boom_kick.ogg");
										VibrateManager.getInstance().vibrate();

										oilJerrycanImg.hide();
										oilPuddle.show(0.2f);
									}
								})
						));
					} else {
						AudioManager.instance().playError();
					}
				}
			}
		});

		isButtonOn = false;
		regionButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning false ignores the press until both ropes are shown, so touchUp is not
				// called for that press either.
				if (!ropeLeftImg.isVisible() || !ropeRightImg.isVisible()) return false;
				AudioManager.instance().playClick();
				// Stays true while the button is held, and act lifts the stand every frame until
				// release.
				isButtonOn = true;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.instance().playClick();
				isButtonOn = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});

		oilPuddle.hide();
		oilJerrycanImg.hide();
		regionOil.setVisible(false);
		regionOil.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveEntityEquals(oilJerrycan)) {
					getInventory().removeActiveEntity();
					AudioManager.instance().playClick();
					regionOil.remove();
					oilJerrycanImg.show(0.2f);
				}
			}
		});

		accelerometerListener = new AccelerometerListener(true, false, false) {
			@Override
			protected void x(float value) {
				// Ignores tilt until the puddle appears, and ignores readings within ±5.
				if (!oilPuddle.isVisible() || Math.abs(value) <= 5) return;

				// Moves by half the reading per call, so a reading of 8 moves 4 px, clamped to
				// 95..300. Only the stand sprite moves, not the group.
				float targetX = stand.getX() + 0.5f * value;
				stand.setX(MathUtils.clamp(targetX, 95, 300));
			}
		};
		addActor(accelerometerListener);

		entry.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isSuccess()) return;
				// Success needs the stand past 275, which the tilt clamp allows up to 300.
				if(stand.getX() > 275) checkSuccess();
			}
		});
	}

	@Override
	protected boolean checkRequirement() {
		return true;
	}

	@Override
	protected void onSuccess() {
		// Stops tilt input and blocks further rope or saw clicks once the door opens.
		accelerometerListener.remove();
		standGroup.setTouchable(Touchable.disabled);
		entry.open();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Raises the group 30 px per second while the button is held, capped at 130. At 60 fps
		// each frame adds 0.5 px, so a full lift from 0 takes about 4.3 s.
		if (isButtonOn && standGroup.getY() < 130) {
			float targetY = Math.min(standGroup.getY() + 30 * delta, 130);
			standGroup.setY(targetY);
		}
	}
}
