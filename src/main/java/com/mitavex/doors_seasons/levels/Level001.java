/*
 * Builds the first level: a background, a door entry, a holder sprite drawn over the door and a
 * hand hint pointing at it. Tapping the entry plays a click and calls checkSuccess. Because
 * checkRequirement always returns true, that tap is the whole puzzle. onSuccess hides the hint and
 * opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Hint;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level001 extends GameScene {

    private Entry entry;
    private Hint hint;

    private Sprite holder;

    public Level001() {
        this.levelNumber = 1;
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(130, 119, 250, 119);
        entry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playClick();
                checkSuccess();
            }
        });
        addActor(entry);

        holder = new Sprite(levelNumber, "holder.png");
        holder.setPosition(115, 120);
        // The holder is added after the entry, so it is drawn over it. Disabling its touch lets
        // taps on it fall through to the entry's listener.
        holder.setTouchable(Touchable.disabled);
        addActor(holder);

        hint = new Hint(Hint.Type.HAND);
        addActor(hint);

        hint.play(260, 250, Hint.Animation.POINT);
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
