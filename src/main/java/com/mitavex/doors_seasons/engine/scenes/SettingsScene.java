/*
 * Builds a settings dialog in the constructor with two checkboxes and a close button, and hands it
 * out through getSettingsDialog for the caller to show. The sound checkbox sets sound and music
 * volume together to 1 or 0; the vibrate checkbox writes its state straight to the vibrate
 * manager. Both boxes read their starting state from those managers only when the dialog is built,
 * so changes made elsewhere later are not reflected in this instance.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;

public class SettingsScene extends Scene
{
	private Dialog settingsDialog;
	private CheckBox	checkBoxSound;
	private CheckBox	checkBoxVibrate;
	
	public SettingsScene(Stage stage)
	{
		// Title drawn in the large font in white over a background cut from dialog.png;
		// stageBackground is drawn behind the dialog over the rest of the stage while it is shown.
		Window.WindowStyle dialogWindowStyle = new Window.WindowStyle(ResManager.instance().getFont("large"), Color.WHITE, new TextureRegionDrawable(
				new TextureRegion((Texture)ResManager.instance().get("gfx/gui/main/dialog.png"))));
		dialogWindowStyle.stageBackground = new TextureRegionDrawable(ResManager.instance().getTexture("dialog_bg.png", "gfx/atlas/main.atlas"));
		
		// Cuts the image into 202x55 tiles; row 1 is the up state and row 0 the pressed state, so
		// the image must be at least two tiles tall.
		TextureRegion[][] smallT = new TextureRegion((Texture)ResManager.instance().get("gfx/menuButton.png")).split(202, 55);
		TextButton.TextButtonStyle smallStyle = new TextButton.TextButtonStyle();
		smallStyle.up = new TextureRegionDrawable(smallT[1][0]);
		smallStyle.down = new TextureRegionDrawable(smallT[0][0]);
		smallStyle.font = ResManager.instance().getFont("default");		

		TextButton close = new TextButton("CLOSE", smallStyle);			
		
		settingsDialog = new Dialog("SETTINGS", dialogWindowStyle);
		// Added through Dialog.button, so clicking it hides the dialog.
		settingsDialog.button(close);

		Texture textureCheckBox = new Texture(Gdx.files.internal("gfx/checkBox.png"));		
		CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
		// Top half of checkBox.png is the checked image and bottom half the unchecked one; for a
		// 64-pixel-high image that is rows 0-31 and 32-63.
		checkBoxStyle.checkboxOn = new TextureRegionDrawable(new TextureRegion(textureCheckBox, 0, 0, 
				textureCheckBox.getWidth(), textureCheckBox.getHeight()/2));
		checkBoxStyle.checkboxOff = new TextureRegionDrawable(new TextureRegion(textureCheckBox, 0, textureCheckBox.getHeight()/2, 
				textureCheckBox.getWidth(), textureCheckBox.getHeight()/2));		
		checkBoxStyle.font = ResManager.instance().getFont("default");	
		
		checkBoxSound = new CheckBox(" Play sounds", checkBoxStyle);
		// Unchecked only when sound volume equals exactly 0.0f; any other value starts checked.
		if(AudioManager.instance().getSoundVolume().equals(new Float(0.0f)))checkBoxSound.setChecked(false);
		else checkBoxSound.setChecked(true);
		checkBoxSound.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The checkbox has already flipped its own state when this listener runs, so
				// isChecked is the new value; one box drives both sound and music.
				if(checkBoxSound.isChecked())
				{
					AudioManager.instance().setSoundVolume(1);
					AudioManager.instance().setMusicVolume(1);
				}
				else
				{
					AudioManager.instance().setSoundVolume(0);
					AudioManager.instance().setMusicVolume(0);
				}
				super.clicked(event, x, y);
			}
		});		
		
		checkBoxVibrate = new CheckBox(" Vibrate ", checkBoxStyle);
		checkBoxVibrate.setChecked(VibrateManager.getInstance().isVibrate());
		checkBoxVibrate.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Copies the already-toggled state straight to the vibrate manager.
				VibrateManager.getInstance().setVibrate(checkBoxVibrate.isChecked());
				super.clicked(event, x, y);
			}
		});	
		
		// Sound row sits above the vibrate row in the content table.
		settingsDialog.getContentTable().add(checkBoxSound).pad(45, 0, 20, 0);
		settingsDialog.getContentTable().row();
		settingsDialog.getContentTable().add(checkBoxVibrate).pad(5, 0, 20, 44);
	}
	
	/**
	 * The same dialog built in the constructor is returned each time; callers show it on their own
	 * stage.
	 */
	public Dialog getSettingsDialog()
	{
		return settingsDialog;
	}
}
