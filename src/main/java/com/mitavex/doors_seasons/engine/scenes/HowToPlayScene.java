/*
 * Shows a fixed, word-wrapped instruction text in the large white font, and goes back to the main
 * menu when the back action is taken. create() has no isCreated guard, so each call adds another
 * label.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;

public class HowToPlayScene extends Scene {

    private Label text;


    @Override
    public void create() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ResManager.instance().getFont("large");

        style.fontColor = Color.WHITE;

        text = new Label("To advance to the next level " +
                "you have to click the portal. " +
                "To do this you have to open door. " +
                "To open door use your fingers, " +
                "tilts of your device and items.", style);
        // The label box spans x 30 to 450, centred in the 480-wide layout.
        text.setBounds(30, 200, 420, 400);
        text.setWrap(true);
        addActor(text);
    }

    @Override
    public void back() {
        SceneManager.getInstance().changeScene(MainMenuScene.class);
    }
}
