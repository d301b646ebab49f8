/*
 * Shows the game service's achievement list in a vertical scroll pane, with a back button
 * underneath. The list actor is fetched by casting the service's achievement object to the libGDX
 * implementation, so create() relies on the service holding that type. The isCreated flag comes
 * from Scene and makes repeated create() calls build the pane and button only once, so no
 * duplicate actors are added.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game_service.GameService;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.entities.achievements.AchievementServiceLibgdx;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class AchievementsScene extends Scene {

    private ScrollPane scrollPane;


    @Override
    public void create() {
        if(!isCreated) {
            Actor achievementsList = ((AchievementServiceLibgdx)GameService.getInstance().getAS()).getAchievementsList();
            // The pane runs from height 260 to the top of the 800-high layout, so it is 540 tall
            // and leaves the lower strip free for the back button at y 175.
            float autosaveLabelHeight = 260f;
            scrollPane = new ScrollPane(achievementsList);
            scrollPane.setSize(480, 800 - autosaveLabelHeight);
            scrollPane.setPosition(0, autosaveLabelHeight);
            scrollPane.setVelocityX(0);
            addActor(scrollPane);

        // BUTTON BACK
            Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(new TextureRegion(ResManager.instance().<Texture>get("gfx/gui/stages_scene/but_back.png")));
            buttonStyle.down = new TextureRegionDrawable(new TextureRegion(ResManager.instance().<Texture>get("gfx/gui/stages_scene/but_back_over.png")));
            Button buttonBack = new Button(buttonStyle);
            // Centres the button on x 240, half of the 480-wide layout.
            buttonBack.setPosition(240f - buttonBack.getPrefWidth() / 2, 175);
            buttonBack.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    AchievementsScene.this.back();
                }
            });
            addActor(buttonBack);

            isCreated = true;
        }
    }

}
