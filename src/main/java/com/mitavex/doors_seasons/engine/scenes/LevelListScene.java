/*
 * Shows the active stage's level map together with a background roll, a gift counter and a scaled
 * back button. The static decorations are built once, guarded by this class's own isCreated field.
 * Every create() call still fetches the active stage from StagesManager, refreshes it and adds it.
 * It then sets the counter to the number of opened levels on that stage out of 10.
 * GameScene.hide() sets the active stage, so returning from a level lands on that level's stage.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.entities.gui.Stage;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LanguageManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.StagesManager;

public class LevelListScene extends Scene {

    private boolean isCreated = false;

    private Label giftCount;
    private Group giftGroup;

    private Stage stage;

    @Override
    public void create() {
        super.create();

        if(!isCreated) {
            Image bgRoll = new Image(ResManager.instance().getTexture("bg_roll", "gfx/atlas/main.atlas"));
            // Centred horizontally on x 240 and vertically on y 490 (400 + 80 + 10).
            bgRoll.setPosition(240 - bgRoll.getPrefWidth() / 2, 400 + 80 - bgRoll.getPrefHeight() / 2 + 10);
            addActor(bgRoll);

            Image gift = new Image(ResManager.instance().getTexture("gift", "gfx/atlas/main.atlas"));
            Label.LabelStyle labelStyle = new Label.LabelStyle(ResManager.instance().getFont("default"), Color.WHITE);
            giftCount = new Label("", labelStyle);
            // Places the count just right of the gift image, 2.5% of the image width past its
            // right edge.
            giftCount.setPosition(gift.getWidth() * 1.025f, 18);
            giftGroup = new Group();
            // Puts the gift's right edge at x 230, so the image and the count after it sit around
            // the screen centre.
            giftGroup.setPosition(240 - gift.getWidth() - 10, 190);
            giftGroup.addActor(giftCount);
            giftGroup.addActor(gift);
            addActor(giftGroup);

            // BUTTON BACK
            TextButton.TextButtonStyle mainButtonStyle = new TextButton.TextButtonStyle();
            mainButtonStyle.up = new TextureRegionDrawable(ResManager.instance().getTexture("but_large", "gfx/atlas/main.atlas"));
            mainButtonStyle.down = new TextureRegionDrawable(ResManager.instance().getTexture("but_large_over", "gfx/atlas/main.atlas"));
            mainButtonStyle.font = ResManager.instance().getFont("large");
            mainButtonStyle.fontColor = Color.WHITE;

            // The group holding the button is scaled to 0.65 about its origin, so the visible
            // width is the texture width times 0.65. Centring subtracts half of that: a 300-wide
            // texture gives 240 - 97.5 = 142.5.
            float x = 240f - mainButtonStyle.up.getMinWidth()/2*0.65f;
            TextButton backButton = new TextButton(LanguageManager.get("dialog_button_back"), mainButtonStyle);
            backButton.padBottom(10);
            backButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Game.instance().getActivity().logEvent("clkBack");
                    AudioManager.instance().playButtonClick();
                    back();
                }
            });

            Group buttonBackGroup = new Group();
            buttonBackGroup.setScale(0.65f);
            buttonBackGroup.setPosition(x, 60);
            buttonBackGroup.addActor(backButton);

            addActor(buttonBackGroup);

            isCreated = true;
        }

        stage = StagesManager.getInstance().getActiveStage();
        stage.update();
        // The stage is added after the decorations so it draws above them.
        addActor(stage);

        // The total of 10 is fixed here rather than taken from the stage.
        giftCount.setText(ProgressManager.getInstance().getOpenedLevelsCountOnStage(stage.getId()) + "/" + 10);
    }

}
