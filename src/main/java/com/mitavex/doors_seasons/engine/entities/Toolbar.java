/*
 * Builds the in-game bottom bar: a background image, the three inventory slots in a table, a
 * settings button with the level number laid over it, and a pop-up game menu. The bar starts below
 * its parent's origin, and show/hide slide it in and out. The settings button toggles the menu.
 * The menu's restart, skip and exit buttons act on the active GameScene through the scene and
 * progress managers. Each menu button shows a glow only while it is pressed.
 */
package com.mitavex.doors_seasons.engine.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;

public class Toolbar extends Group {

	private Inventory inventory;
	private GameMenu gameMenu;
	private Label levelNumber;

	private Table layout;
	private Button settingsButton;

	public Toolbar() {
		super();

		// ============================== Init ===============================
		Image mainImage = new Image(
				ResManager.instance().getTexture("toolbar",
						"gfx/atlas/game_scene.atlas")
		);
		setSize(mainImage.getWidth(), mainImage.getHeight());

		inventory = new Inventory();
		Actor[] cells = inventory.getInventorySlots();

		layout = new Table();
		// The negative right padding makes neighbouring cells overlap by 5 units.
		layout.setPosition(-11, -6);
		layout.setSize(480, mainImage.getHeight() );
		layout.align(Align.left);
		for (Actor cell : cells) {
			layout.add(cell).padRight(-5f);
		}

		gameMenu = new GameMenu();
		// This overridden setBounds takes the shown x/y and the hidden x/y, not a size. The menu
		// opens at (20, 7) and closes back to (480, 7).
		gameMenu.setBounds(20, 7, 480, 7);
		// Centres the menu within 480 units for its first placement only. For example, a 400-wide
		// menu gets x = 40. Later hides still return to x = 480.
		gameMenu.setX(240-gameMenu.getWidth()/2);

		Button.ButtonStyle style = new Button.ButtonStyle();
		style.up = new TextureRegionDrawable(
				ResManager.instance().getTexture("but_settings",
						"gfx/atlas/game_scene.atlas")
		);
		style.down = new TextureRegionDrawable(
				ResManager.instance().getTexture("but_settings_over",
						"gfx/atlas/game_scene.atlas")
		);
		// Reusing the pressed image for the checked state keeps the button looking pressed while
		// the menu is open.
		style.checked = style.down;

		settingsButton = new Button(style);
		settingsButton.setPosition(355, -13);

		settingsButton.addListener(
				new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						AudioManager.instance().playButtonClick();

						// Passes false because the Button toggles its own checked state when
						// clicked.
						if (gameMenu.isShowed()) {
							gameMenu.hide(false);
						} else {
							gameMenu.show(false);
						}
					}
				}
		);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = ResManager.instance().getFont("large");
		labelStyle.fontColor = new Color(1, 0, 0, 0.9f);

		levelNumber = new Label("000", labelStyle);
		levelNumber.setTouchable(Touchable.disabled);
		levelNumber.setAlignment(Align.center);
		// The label covers the settings button at the same size, shifted 5 units left and 1 unit
		// up.
		levelNumber.setPosition(
				settingsButton.getX() - 5,
				settingsButton.getY() + 1
		);
		levelNumber.setSize(settingsButton.getWidth(),
				settingsButton.getHeight()
		);


		// ============================== Populate ===========================
		addActor(mainImage);
		addActor(layout);
		addActor(gameMenu);
		addActor(settingsButton);
		addActor(levelNumber);

		// Starts fully below y = 0. show() raises it.
		setY(-getHeight());
	}

	public Inventory getInventory() {
		return inventory;
	}

	public GameMenu getGameMenu() {
		return gameMenu;
	}

	public void setLevelId(int levelId) {
		// Pads the number with zeros, so 7 becomes "007" and 42 becomes "042".
		String levelIdStr = (levelId < 10 ? "00" : "0") + levelId;
		levelNumber.setText(levelIdStr);
	}

	public void show() {
		// Slides up to y = 80 over 0.3 s and keeps x unchanged.
		addAction( Actions.moveTo(getX(), 80, 0.3f, Interpolation.sineOut) );
	}

	public void hide() {

		addAction(
				Actions.moveTo(getX(), -getHeight(), 0.3f, Interpolation.sineIn)
		);

		// Also closes the menu and unchecks the settings button.
		gameMenu.hide(true);
	}

	// ============================= Inner class ==============================

	public class GameMenu extends Group {

		/**
		 * Slide targets stored by setBounds and used by show and hide.
		 */
		private float hiddenMenuX, hiddenMenuY, showedMenuX, showedMenuY;
		private boolean isShowed = false;

		private Image background = new Image(
				ResManager.instance()
						.getTexture("settings_bar", "gfx/atlas/game_scene.atlas")
		);

		private Actor closeButRegion;
		private Group buttonsGroup;

		public GameMenu() {
			super();

			// ============================== Init
			setSize(background.getWidth(), background.getHeight());

			// full-screen invisible area that closes the menu on tap
			closeButRegion = new Actor();
			// Shifts the 480×800 catch area so that it starts at the toolbar's left edge. Because
			// it is added before the background and buttons, those get hit-tested ahead of it.
			closeButRegion.setX(-(240-getWidth()/2));
			closeButRegion.setSize(480,800);
			closeButRegion.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide(true);
				}
			});
			closeButRegion.setVisible(false);

			// One glow region is shared by all three menu buttons, which stay transparent until
			// pressed.
			TextureRegion glowStrip =
					new TextureRegion(
							ResManager.instance()
									.getTexture(
											"glow",
											"gfx/atlas/game_scene.atlas"
									)
					);

			ImageButton restartButton = new ImageButton(glowStrip);
			restartButton.addListener(
					new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {

							Game.instance().getActivity().logEvent("clkRestart", "id", String.valueOf(
									((GameScene) SceneManager.getInstance().getActiveScene()).getLevelNumber()));

							AudioManager.instance().playButtonClick();

							Scene activeScene =
									SceneManager.getInstance().getActiveScene();
							if (activeScene instanceof GameScene) {
								((GameScene) activeScene).restart();
							}
						}
					}
			);

			ImageButton skipButton = new ImageButton(glowStrip);
			skipButton.addListener(
					new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							Game.instance().getActivity().logEvent("clkSkip", "id", String.valueOf(
									((GameScene) SceneManager.getInstance().getActiveScene()).getLevelNumber()));

							AudioManager.instance().playButtonClick();

							Scene activeScene =
									SceneManager.getInstance().getActiveScene();
							if (activeScene instanceof GameScene) {
								final int levelId =
										((GameScene) activeScene).getLevelNumber();

								// The level is marked skipped before the next available level,
								// searched from levelId + 1, is looked up.
								ProgressManager.getInstance().skipLevel(levelId);

								// Load next available level
								Class nextLevel =
										ProgressManager.getInstance().getNextLevel(
												levelId + 1
										);
								SceneManager.getInstance().changeScene(nextLevel);
								// Shows an ad only for level 56 or above, when the level number is
								// not a multiple of 3, when the next scene is not the level list,
								// and when the level is not opened. For example, 58 can qualify,
								// but 57 never does.
								if (levelId >= 56 && levelId%3!=0 && nextLevel != LevelListScene.class && !ProgressManager.getInstance().isLevelOpened(levelId)) {
									Game.instance().getActivity().showAds("fullscreenDirectTap");
								}
							}


						}
					}
			);

			ImageButton exitButton = new ImageButton(glowStrip);
			exitButton.addListener(
					new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {

							Game.instance().getActivity().logEvent("clkExitLevel", "id", String.valueOf(
									((GameScene) SceneManager.getInstance().getActiveScene()).getLevelNumber()));

							AudioManager.instance()
									.play("sfx/main/button_click.ogg");
							SceneManager.getInstance().changeScene(
									LevelListScene.class
							);
						}
					}
			);

			// Three 100×100 buttons placed along the menu bar at x = 42, 150 and 255.
			restartButton.setPosition(42, -2);
			skipButton.setPosition(150, -2);
			exitButton.setPosition(255, -2);

			restartButton.setSize(100, 100);
			skipButton.setSize(100, 100);
			exitButton.setSize(100, 100);

			buttonsGroup = new Group();
			buttonsGroup.addActor(restartButton);
			buttonsGroup.addActor(skipButton);
			buttonsGroup.addActor(exitButton);

			// ============================= Populate
			addActor(closeButRegion);
			addActor(background);
			addActor(buttonsGroup);

			// The background stays hidden until show(), which reveals it together with the buttons
			// and the catch area.
			background.setVisible(false);
		}

		@Override
		public void setBounds(float showedMenuX, float showedMenuY,
							  float hiddenMenuX, float hiddenMenuY) {
			this.showedMenuX = showedMenuX;
			this.showedMenuY = showedMenuY;
			this.hiddenMenuX = hiddenMenuX;
			this.hiddenMenuY = hiddenMenuY;
			// The menu starts at the hidden position.
			setPosition(hiddenMenuX, hiddenMenuY);
		}

		public boolean isShowed() {
			return isShowed;
		}

		public void show(boolean checkMenuButton) {

			if (checkMenuButton) {
				settingsButton.setChecked(true);
			}
			setTouchable(Touchable.enabled);
			// Cancels any hide still in progress, including its pending run that would hide the
			// children after this show.
			clearActions();

			background.setVisible(true);
			buttonsGroup.setVisible(true);
			closeButRegion.setVisible(true);

			addAction(Actions.moveTo(showedMenuX,
					showedMenuY,
					0.2f,
					Interpolation.sineOut
			));
			isShowed = true;
		}

		public void hide(boolean uncheckMenuButton) {

			if (uncheckMenuButton) {
				settingsButton.setChecked(false);
			}
			// Stops taking touches at once. The children are hidden only after the slide-out ends.
			setTouchable(Touchable.disabled);
			clearActions();

			addAction(
					Actions.sequence(
							Actions.moveTo(hiddenMenuX,
									hiddenMenuY,
									0.2f,
									Interpolation.sineOut
							),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									background.setVisible(false);
									buttonsGroup.setVisible(false);
									closeButRegion.setVisible(false);
								}
							})
					)
			);

			isShowed = false;
		}

		private class ImageButton extends Image {

			boolean isDown;

			private ImageButton(TextureRegion glowStrip) {
				super(glowStrip);
				this.setScaling(Scaling.none);
				this.setAlign(Align.center);

				// Fully transparent until a touch lands on it.
				getColor().a = 0;

				addListener(new ClickListener() {
					@Override
					public boolean touchDown(
							InputEvent event, float x, float y, int pointer,
							int button
					) {
						isDown = true;
						getColor().a = 1;
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void enter(
							InputEvent event, float x, float y, int pointer,
							Actor fromActor
					) {
						// The glow comes back if the pointer re-enters while still pressed. exit
						// and touchUp turn it off.
						if (isDown) {
							getColor().a = 1;
						}
						super.enter(event, x, y, pointer, fromActor);
					}

					@Override
					public void exit(
							InputEvent event, float x, float y, int pointer,
							Actor toActor
					) {
						getColor().a = 0;
						super.exit(event, x, y, pointer, toActor);
					}

					@Override
					public void touchUp(
							InputEvent event, float x, float y, int pointer,
							int button
					) {
						isDown = false;
						getColor().a = 0;
						super.touchUp(event, x, y, pointer, button);
					}
				});
			}

		}
	}

}
