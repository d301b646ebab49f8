/*
 * Wraps an achievement's image in a pressable group that stays greyed out until open is called,
 * and holds the id and description that the service and the popup read. Pressing scales the group
 * up around its centre and, once unlocked, dims it slightly; releasing restores both.
 */
package com.mitavex.doors_seasons.engine.entities.achievements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class AchievementLibgdx extends Group {
    private String id;
    private String desc;
    private Actor image;
    private boolean isUnlocked;

    public AchievementLibgdx(final String id, final String desc, final Actor image) {
        this.id = id;
        this.desc = desc;
        this.image = image;

        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        // A centre origin makes the press scaling grow evenly around the middle.
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);

        isUnlocked = false;

        // A Group's colour does not tint its children in scene2d, so a group image is greyed by
        // tinting each child.
        if (image instanceof Group) {
            for (Actor actor : ((Group) image).getChildren()) {
                actor.setColor(Color.GRAY);
            }
        } else {
            image.setColor(Color.GRAY);
        }

        initClickListener();
    }

    private void initClickListener() {
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.sineOut));
                // This group's alpha is applied to the image inside it, so only unlocked
                // achievements visibly dim to 80% while pressed.
                if (isUnlocked) {
                    getColor().a = 0.8f;
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.sineOut));
                getColor().a = 1.0f;
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Resets the tint to white on the same actors the constructor greyed.
     */
    public void open() {
        if (image instanceof Group) {
            for (Actor actor : ((Group) image).getChildren()) {
                actor.setColor(Color.WHITE);
            }
        } else {
            image.setColor(Color.WHITE);
        }

        isUnlocked = true;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public Actor getImage() {
        return image;
    }

    /**
     * Same as open; used when restoring unlocks saved in preferences.
     */
    public void setUnlockedState() {
        open();
    }
}
