/*
 * Builds an erase-the-frost level: a full-screen overlay sprite sits above the door, and dragging
 * on it fades it until it is hidden. The door's click listener only calls checkSuccess once the
 * overlay is invisible, so the drag handler is what unlocks the level. The drag handler also
 * switches the hint from an erasing gesture to pointing at the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Hint;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level003 extends GameScene {

    private Entry entry;
    private Sprite sprite;
    private Hint hint;

    public Level003() {
        this.levelNumber = 3;
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(110, 135, 239, 135);
        entry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps on the door do nothing while the frost is still showing.
                if (!sprite.isVisible()) {
                    AudioManager.instance().playClick();

                    checkSuccess();
                }
            }
        });
        addActor(entry);

        sprite = new Sprite(levelNumber, "frozen.jpg");
        sprite.setPosition(0, 0);
        sprite.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (sprite.isVisible()) {
                    // Each drag event takes 0.008 off the alpha. Starting from an alpha of 1,
                    // about 100 events bring it to the 0.2 threshold. At that point the overlay is
                    // hidden outright instead of fading further, and the hint is hidden and
                    // replayed pointing at the door.
                    if (sprite.getColor().a > 0.2f)
                        sprite.getColor().a -= 0.008f;
                    else {
                        sprite.setVisible(false);
                        AudioManager.instance().playExcellent();

                        hint.hide(true);
                        hint.play(250, 250, Hint.Animation.POINT);
                    }
                }
            }
        });
        addActor(sprite);

        hint = new Hint(Hint.Type.HAND);
        hint.play(260, 70, Hint.Animation.ERASING);

        addActor(hint);
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        hint.hide(false);

        entry.open();
    }

}
