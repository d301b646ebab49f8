/*
 * Draws a loading screen whose bar fill grows with ResManager's loading progress. create() places
 * the title and the bar frame and records the fill region's full width. Each frame, draw() crops
 * the fill to that width times the progress and draws it over the frame. back() is empty, so the
 * back action does nothing here.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class LoadingScene extends Scene {

    private TextureRegion loadLine;
    private Image loadBar;
    private Image loadTitle;

    private float loadLineWidth;

    @Override
    public void create() {
        loadTitle = new Image(ResManager.instance().getTexture("load_title", "gfx/atlas/loading_scene.atlas"));
        loadTitle.setPosition(240 - loadTitle.getWidth()/2, 416);
        addActor(loadTitle);

        loadBar = new Image(ResManager.instance().getTexture("load_bar", "gfx/atlas/loading_scene.atlas"));
        loadBar.setPosition(240 - loadBar.getWidth()/2, 240.00002f);
        addActor(loadBar);

        loadLine = new TextureRegion(ResManager.instance().getTexture("load_line", "gfx/atlas/loading_scene.atlas"));
        loadLineWidth = loadLine.getRegionWidth();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Passing alpha 1 draws the title and the frame fully opaque, whatever the parent alpha
        // is.
        super.draw(batch, 1f);
        // the bar fill is cropped to the current loading progress
        float loadingProgress = ResManager.instance().getLoadingProgress();
        // A 400-pixel fill at progress 0.5 is cropped to 200. The full width is kept in
        // loadLineWidth because setRegionWidth changes the region itself.
        loadLine.setRegionWidth((int)(loadLineWidth*loadingProgress));
        // The fill is inset 2 units from the bar frame's lower-left corner.
        batch.draw(loadLine, loadBar.getX()+2, loadBar.getY()+2);
    }

    @Override
    public void back() {
    }
}
