package com.mitavex.doors_seasons.engine.entities.gui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class IconButton extends Button {
    private float iconX, iconY;
    private TextureRegionDrawable icon;

    public IconButton(IconButtonStyle style) {
        super(style);

        icon = style.icon;
    }

    /**
     * A button drawn as the icon picture itself, with an optional pressed picture and no icon on top.
     */
    public IconButton(TextureRegion up, TextureRegion down) {
        super(new TextureRegionDrawable(up), down == null ? null : new TextureRegionDrawable(down), null);
    }

    public void setCheckedTexture(TextureRegion checked) {
        getStyle().checked = new TextureRegionDrawable(checked);
    }

    public void setIconPosition(float x, float y) {
        iconX = x;
        iconY = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn after the background so it sits on top, at its natural size, offset from the
        // bottom-left. Buttons built from pictures have no icon.
        if (icon != null) icon.draw(batch, getX() + iconX, getY() + iconY, icon.getMinWidth(), icon.getMinHeight());
    }

    public static class IconButtonStyle extends Button.ButtonStyle {
        public TextureRegionDrawable icon;
    }
}
