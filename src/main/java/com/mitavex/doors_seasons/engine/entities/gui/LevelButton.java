/*
 * A group that draws one level's icon and number. It picks the texture for the level's progress
 * state, and a click opens the level, shows the locked alert or shows the rate dialog. setLevelId
 * and then update must run before the first draw or touch, because update fills state, curTexture
 * and the centring offsets from ProgressManager, and both draw and the listener read them.
 * Pressing animates the scale to 0.8 and releasing animates it to 0.6, so 0.6 is the resting scale
 * the listener returns to.
 */
package com.mitavex.doors_seasons.engine.entities.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LevelManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;

import java.util.HashMap;

public class LevelButton extends Group {
    /**
     * Needs an entry for every state ProgressManager can return for this level, or update gets a
     * null texture.
     */
    private HashMap<State, TextureRegion> textures;
    private TextureRegion curTexture;
    private int levelId;
    private State state;
    /**
     * Offset that centres the current texture inside the group's bounds.
     */
    private float trX, trY;
    private BitmapFont font;
    private String text;

    public LevelButton(HashMap<State, TextureRegion> textures, BitmapFont font) {
        this.textures = textures;
        this.font = font;

        addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            addAction(Actions.scaleTo(0.8f, 0.8f, 0.1f, Interpolation.sineOut));

                            // Only states whose int is at least AVAILABLE's are dimmed to 0.8
                            // alpha; touchUp restores 1 for every state.
                            if (state.getInt() >= State.AVAILABLE.getInt())
                                getColor().a = 0.8f;

                            // Calling super keeps ClickListener's press tracking, which clicked
                            // depends on.
                            return super.touchDown(event, x, y, pointer, button);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            addAction(Actions.scaleTo(0.6f, 0.6f, 0.1f, Interpolation.sineOut));
                            getColor().a = 1f;

                            super.touchUp(event, x, y, pointer, button);
                        }

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            Game.instance().getActivity().logEvent("clkLevel", "id", String.valueOf(levelId));
                            AudioManager.instance().play("sfx/main/button_click.ogg");

                            // States ranked at or above AVAILABLE open the level's scene. CLOSED
                            // shows the shared alert and MISSING shows the rate dialog. Any other
                            // state only logs and plays the sound.
                            if(state.getInt() >= State.AVAILABLE.getInt()) {
                                SceneManager.getInstance().changeScene(LevelManager.getInstance().getLevelClass(levelId));
                            }else if(state == State.CLOSED) {
                                CustomDialog.showAlert("First open the previous levels!", "BACK", Game.instance().getScreen().getInterface());
                            }
                            else if(state == State.MISSING)
                                Game.instance().getScreen().getInterface().showRateUsDialog();

                            super.clicked(event, x, y);
                        }
                    }
        );
    }

    public void update(){
        state = ProgressManager.getInstance().getLevelState(levelId);
        curTexture = textures.get(state);

        // The origin is the texture's centre, so the scale animations and rotation pivot around
        // the icon. Integer division rounds down, so a 151-wide region gives 75.
        setOrigin(curTexture.getRegionWidth()/2, curTexture.getRegionHeight()/2);
        // Example: with a group width of 200 and a region width of 150, trX = 25.
        trX = (getWidth() - curTexture.getRegionWidth()) / 2;
        trY = (getHeight() - curTexture.getRegionHeight()) / 2;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
        text = "" + this.levelId;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, getColor().a * parentAlpha);

        float x = getX() + trX;
        float y = getY() + trY;

        batch.draw(curTexture, x, y, getOriginX(), getOriginY(), curTexture.getRegionWidth(), curTexture.getRegionHeight(),
                getScaleX(), getScaleY(), getRotation());

        // The number is drawn for every state ranked at or above CLOSED.
        if (state.getInt() >= State.CLOSED.getInt()) {
            Color color = font.getColor();
            // The font alpha follows parentAlpha only, not this button's own dimming.
            color.a = parentAlpha;
            font.setColor(color);
            // x moves to the texture's centre and then left by about half the number's width. Id 1
            // shifts by 2, ids 2 to 9 by 4, 10 to 19 by 7, and 20 to 99 by 10. Example: id 15 with
            // a 120-wide region gives getX() + trX + 60 - 7.
            x += curTexture.getRegionWidth() / 2;
            if (levelId == 1) x -= 2;
            else if (levelId < 10) x -= 4;
            else if (levelId < 20) x -= 7;
            else if (levelId < 100) x -= 10;
            // The baseline sits a fixed 122 above the texture's bottom, and the text is not scaled
            // by the press animation.
            font.draw(batch, text, x, 122 + y);
        }

        // super.draw draws the children after the icon and number, so any children appear on top.
        super.draw(batch, parentAlpha);
    }


}
