/*
 * A tappable digit actor. The texture is cut into ten equal horizontal strips, one per digit from
 * top to bottom, and draw shows the strip for curNumber. Each tap plays a sound, vibrates,
 * advances the digit with wrap-around and then runs the optional callback, which already sees the
 * new value.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;

/**
 * Цифра, которая по нажатию переключается на следующую (0-9).
 */
public class Numeral extends Actor {

    /**
     * Public and used directly as the row index in draw, so it must stay within 0–9.
     */
    public int curNumber;

    private Texture imgTexture;
    private TextureRegion[][] textureRegions;

    private String clickSfxPath;

    private Runnable runOnClick;

    public Numeral(int numVal, Texture texture, String sfxPath, Runnable runOnClick)
    {
        curNumber = numVal;
        setSize(100, 100);
        this.imgTexture = texture;
        TextureRegion textureRegion = new TextureRegion(imgTexture);
        // A 100×1000 texture gives ten rows of one 100×100 tile each, so textureRegions[d][0] is
        // digit d.
        textureRegions = textureRegion.split(imgTexture.getWidth(), imgTexture.getHeight() / 10);

        clickSfxPath = sfxPath;

        this.runOnClick = runOnClick;

        addListener(getClickListener());
    }

    private void numberUp() {
        // 9 wraps to 0, so the row index never reaches 10.
        if (curNumber < 9) {
            curNumber++;
        } else {
            curNumber = 0;
        }
    }

    private ClickListener getClickListener() {
        return new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().play(clickSfxPath);
                VibrateManager.getInstance().vibrate(100);
                numberUp();
                if (runOnClick != null) {
                    runOnClick.run();
                }
                super.clicked(event, x, y);
            }
        };
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, parentAlpha);
        batch.draw(textureRegions[curNumber][0],
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());

        super.draw(batch, parentAlpha);
    }
}
