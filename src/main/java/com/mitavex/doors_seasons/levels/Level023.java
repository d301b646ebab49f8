/*
 * Runs a lock-and-key puzzle in which the key is pried out of a nutcracker's jaws. Pulling the toy
 * down and releasing it toggles the light by fading the dark nutcracker image over the light one.
 * With the light on, tapping the jaw area uses the nut, then the pliers, then a final tap to
 * collect the key. Using the key on the lock drops it and calls checkSuccess, and onSuccess opens
 * the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level023 extends GameScene {
	
	private Sprite jawBg, jawUp, jawDown, nutcrackerDark, nutcrackerLight, toy, pliersHidden, nutsSprite, lock;
	private Entity pliers, nuts, key;
	
	private Entry entry;
	
	private boolean isLightOn;
	private boolean isFirstLightTurnOn;
	private boolean isJawOpened;
	
	public Level023() {
		levelNumber = 23;
		// Registers the two level-specific sounds played by the jaw listener.
		resources.put(ResManager.ResourceType.SOUND, "sfx/levels/whip_crack.ogg");
		resources.put(ResManager.ResourceType.SOUND, "sfx/levels/pliers_1.ogg");
	}
	
	@Override
	public void create() {
		
		super.create();
		
		Background bg = new Background(levelNumber);
		
		entry = new Entry(levelNumber);
		entry.setPosition(132, 120, 247, 120);
		
		jawBg = new Sprite(levelNumber, "jaw_bg.png");
		jawBg.setPosition(53, 98);
		
		jawUp = new Sprite(levelNumber, "jaw_up.png");
		jawUp.setPosition(55, 165);
		
		jawDown = new Sprite(levelNumber,"jaw_down.png");
		jawDown.setPosition(56, 78);
		
		nutcrackerDark = new Sprite(levelNumber, "nutcracker_dark.png");
		nutcrackerDark.setPosition(0, 0);
		
		nutcrackerLight = new Sprite(levelNumber, "nutcracker_light.png");
		nutcrackerLight.setPosition(0, 0);
		
		toy = new Sprite(levelNumber, "toy.png");
		toy.setPosition(222, 487);
		
		pliersHidden = new Sprite(levelNumber, "pliers_hidden.png");
		pliersHidden.setPosition(351, 493);
		
		nutsSprite = new Sprite(levelNumber, "nut.png");
		nutsSprite.setPosition(19, 117);
		
		lock = new Sprite(levelNumber, "lock.png");
		lock.setPosition(227, 241);
		
		key = new Entity(levelNumber, "key.png");
		key.setPosition(52, 106);
		
		nuts = new Entity(levelNumber, "nut.png");
		nuts.setPosition(434, 87);
		
		pliers = new Entity(levelNumber, "pliers.png");
		pliers.setPosition(351, 493);
		
		addActor(bg);
		addActor(entry);
		
		addActor(jawBg);
		addActor(key);
		addActor(nutsSprite);
		addActor(jawDown);
		addActor(jawUp);
		// nutcrackerDark is added after nutcrackerLight, so it is drawn on top. Fading its alpha
		// to 0 reveals the lit image.
		addActor(nutcrackerLight);
		addActor(nutcrackerDark);
		addActor(pliersHidden);
		addActor(toy);
		addActor(nuts);
		addActor(pliers);
		addActor(lock);
		
		isLightOn = false;
		isFirstLightTurnOn = true;
		isJawOpened = false;
		
		toy.setTouchRegionSize(100, -1);
		DragListener dl = new DragListener() {
			
			private boolean isClicked;
			private float minY = 450;
			private float maxY = 487;
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Refuses a new grab while the toy is still springing back from the previous
				// release.
				return toy.getActions().size > 0 ? false : super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				isClicked = false;
			}
			
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				if(toy.getY() > minY) {
					// Follows the finger, clamped to 450..487. Once the toy reaches exactly 450
					// the branch stops applying, so it stays at the bottom until release.
					float moveY = MathUtils.clamp(toy.getY() + (y - getTouchDownY()), minY, maxY);
					toy.setY(moveY);
				} else {
					// Plays one click per drag, when the toy first bottoms out.
					if(!isClicked){
						AudioManager.instance().playClick();
						isClicked = true;
					}
				}
			}
			
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				// The light toggles only if the toy reached the bottom during this drag. In every
				// case the toy springs back to 487 over 0.3s.
				if(isClicked) {
					AudioManager.instance().playClick();
					if(!isLightOn) {
						lightOn();
					} else {
						lightOff();
					}
				}
				toy.addAction(Actions.moveTo(toy.getX(), maxY, 0.3f, Interpolation.swingOut));
			}
			
		};
		// A 1-unit tap square makes almost any finger movement start a drag.
		dl.setTapSquareSize(1);
		toy.addListener(dl);
		
		pliers.setVisible(false);
		
		pliersHidden.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				pliersHidden.hide();
				pliers.show();
				// Picking up the hidden pliers swaps in the pliers entity and adds it to the
				// inventory.
				getInventory().push(pliers);
			}
		});
		
		key.setTouchable(Touchable.disabled);
		
		jawUp.setTouchable(Touchable.disabled);
		jawDown.setTouchable(Touchable.disabled);
		
		nutcrackerDark.setTouchable(Touchable.disabled);
		nutcrackerLight.setTouchable(Touchable.disabled);
		
		nutsSprite.hide();
		nutsSprite.setTouchable(Touchable.disabled);
		
		jawBg.setTouchRegionSize(100, 100);
		jawBg.addListener(new ClickListener() {
			
			// Jaw limits are captured from the starting positions: upper jaw 165 open, 140 shut;
			// lower jaw 78 open, 103 shut.
			float jawUpMaxY = jawUp.getY();
			float jawUpMinY = jawUpMaxY - 25;
			
			float jawDownMinY = jawDown.getY();
			float jawDownMaxY = jawDownMinY + 25;
			
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Taps count only with the light on and while neither jaw is animating, so a tap
				// cannot interrupt a close or pry.
				if(isLightOn && jawUp.getActions().size <= 0 && jawDown.getActions().size <= 0) {
					if(!nutsSprite.isVisible()) {
						AudioManager.instance().play("sfx/levels/whip_crack.ogg");
						VibrateManager.getInstance().vibrate();
						// Feeding the active nut closes the jaws onto it, 10 units short of shut
						// (upper 150, lower 93). Returning false skips touchUp, so they stay
						// clamped.
						if(getInventory().isActiveEntityEquals(nuts)) {
							getInventory().removeActiveEntity();
							nutsSprite.show();
							
							jawUp.addAction(Actions.moveTo(jawUp.getX(), jawUpMinY + 10, 0.1f, Interpolation.sineIn));
							jawDown.addAction(Actions.moveTo(jawDown.getX(), jawDownMaxY - 10, 0.1f, Interpolation.sineIn));
							return false;
						} else {
							// An empty snap shuts fully. Returning super.touchDown lets touchUp
							// reopen the jaws on release.
							jawUp.addAction(Actions.moveTo(jawUp.getX(), jawUpMinY, 0.1f, Interpolation.sineIn));
							jawDown.addAction(Actions.moveTo(jawDown.getX(), jawDownMaxY, 0.1f, Interpolation.sineIn));
							return super.touchDown(event, x, y, pointer, button);
						}
					} else {
						// With a nut held, the pliers pry the jaws fully open over 0.5s.
						// isJawOpened is set only once that move ends, using a delay on the key
						// actor.
						if(getInventory().isActiveEntityEquals(pliers)) {
							getInventory().removeActiveEntity();
							AudioManager.instance().play("sfx/levels/pliers_1.ogg");
							jawUp.addAction(Actions.moveTo(jawUp.getX(), jawUpMaxY, 0.5f, Interpolation.sineIn));
							jawDown.addAction(Actions.moveTo(jawDown.getX(), jawDownMinY, 0.5f, Interpolation.sineIn));
							nutsSprite.addAction(Actions.moveBy(0, -20f, 0.5f, Interpolation.sineIn));
							key.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
								@Override
								public void run() {
									isJawOpened = true;
								}
							})));
						} else {
							// A tap on the opened jaws hands over the key and clamps them back on
							// the nut, which returns 20 units up.
							if(isJawOpened) {
								AudioManager.instance().play("sfx/levels/whip_crack.ogg");
								VibrateManager.getInstance().vibrate();
								getInventory().push(key);
								
								jawUp.addAction(Actions.moveTo(jawUp.getX(), jawUpMinY + 10, 0.1f, Interpolation.sineIn));
								jawDown.addAction(Actions.moveTo(jawDown.getX(), jawDownMaxY - 10, 0.1f, Interpolation.sineIn));
								nutsSprite.addAction(Actions.moveBy(0, 20f, 0.1f, Interpolation.sineIn));
								isJawOpened = false;
							}
						}
					}
				}
				return false;
			}
			
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				jawUp.addAction(Actions.moveTo(jawUp.getX(), jawUpMaxY, 0.2f, Interpolation.sineIn));
				jawDown.addAction(Actions.moveTo(jawDown.getX(), jawDownMinY, 0.2f, Interpolation.sineIn));
				super.touchUp(event, x, y, pointer, button);
			}
			
			@Override
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}
		});
		
		lock.setTouchRegionSize(100, 100);
		lock.setOriginToCenter();
		lock.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only an active key opens the lock. It falls to y 30 while turning -60° over
				// 0.3s, then checkSuccess runs.
				if(getInventory().isActiveEntityEquals(key)) {
					getInventory().removeActiveEntity();
					AudioManager.instance().playClick();
					lock.setTouchable(Touchable.disabled);
					lock.addAction(Actions.sequence(
							Actions.parallel(
									Actions.moveTo(lock.getX(), 30, 0.3f, Interpolation.pow3In),
									Actions.rotateTo(-60, 0.3f, Interpolation.pow3In)
							),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									AudioManager.instance().playBreak();
									VibrateManager.getInstance().vibrate();
									
									checkSuccess();
								}
							})
					));
				}
			}
		});
		
	}
	
	private void lightOn() {
		isLightOn = true;
		nutcrackerDark.addAction(Actions.alpha(0f, 0.5f, Interpolation.sineOut));
		// The reward sound plays only on the first time the light is turned on.
		if(isFirstLightTurnOn) AudioManager.instance().playExcellent();
		isFirstLightTurnOn = false;
	}
	
	private void lightOff() {
		isLightOn = false;
		nutcrackerDark.addAction(Actions.alpha(1, 0.3f, Interpolation.sineIn));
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
