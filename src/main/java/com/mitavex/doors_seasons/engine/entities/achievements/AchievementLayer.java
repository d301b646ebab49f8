/*
 * Shows each unlocked achievement in a popup that drops in, waits for a tap anywhere on the stage,
 * fades out, then shows the next queued one or hides the stage. A locked flag lets only one popup
 * run at a time: queuing while it is set just waits, and the fade-out callback clears it. create
 * must run before anything is queued, since it builds the popup, the queue and the tap listener.
 */
package com.mitavex.doors_seasons.engine.entities.achievements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.managers.ResManager;

import java.util.Stack;

public class AchievementLayer extends Stage {
    private Group root;
    private Group popupGroup;
    private Group achievementHolder;
    /**
     * Used first-in, first-out: push appends and showAchievement removes index 0, so achievements
     * appear in the order they were queued.
     */
    private Stack<AchievementLibgdx> achievementsStack;
    private AchievementLibgdx achievement;
    private Actor achievementImg;
    private int achievementImgZIndex;
    private Vector2 achievementImgPos;

    private Label description;

    private boolean locked;

    private ClickListener clickListener;

    public AchievementLayer() {
        root = getRoot();
        hide();
    }

    public void create() {
        Image bg = new Image((Texture) ResManager.instance().get("gfx/gui/achievements_scene/popup_bg.png"));
        popupGroup = new Group();
        popupGroup.setSize(bg.getWidth(), bg.getHeight());
        popupGroup.setOrigin(popupGroup.getWidth() / 2.0f, popupGroup.getHeight() / 2.0f);
        popupGroup.setPosition(240 - popupGroup.getWidth() / 2.0f, 500);

        popupGroup.addActor(bg);

        addActor(popupGroup);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ResManager.instance().getFont("default");
        style.font.setColor(Color.YELLOW);
        description = new Label("", style);
        // The vertical centre at 72% of the popup height uses the preferred height of the still
        // empty label, and it is never recomputed when text is set later.
        description.setPosition(popupGroup.getWidth() * 0.4f, popupGroup.getHeight() * 0.72f - description.getPrefHeight() / 2.0f);

        achievementHolder = new Group();
        achievementHolder.setTouchable(Touchable.disabled);
        popupGroup.addActor(achievementHolder);

        popupGroup.addActor(description);

        achievementsStack = new Stack<AchievementLibgdx>();

        // touchDown must return true for touchUp to arrive; releasing anywhere on the stage then
        // tries to dismiss the popup, which hideAchievement ignores until the fade-in is complete.
        clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                hideAchievement();
            }
        };

        achievementImgPos = new Vector2();

        hide();

        locked = false;
    }

    public void addAchievementToShow(AchievementLibgdx achievement) {
        achievementsStack.push(achievement);
        showAchievement(false);
    }

    /**
     * Only the fade-out callback passes true, after it has ended the current popup, so the next
     * entry starts at once.
     */
    private void showAchievement(boolean instantly) {
        if (instantly) {
            locked = false;
        }

        if (!locked && achievementsStack.size() != 0) {
            locked = true;

            achievement = achievementsStack.remove(0);
            achievementImg = achievement.getImage();
            // Centres the holder on the quarter-width point: a 100-wide medal on a 400-wide popup
            // gives x = 100 - 50 = 50.
            achievementHolder.setX(popupGroup.getWidth() * 0.25f - achievementImg.getWidth() / 2.0f);
            achievementHolder.setY(popupGroup.getHeight() * 0.48f);

            description.setText(achievement.getDesc());

            achievementImgZIndex = achievementImg.getZIndex();
            achievementImgPos.set(achievementImg.getX(), achievementImg.getY());
            achievementImg.setPosition(0, 0);

            // Children go straight into the holder's child array rather than through addActor, so
            // they are drawn in the holder without leaving their own group, and clearing the array
            // later leaves that group intact.
            if (achievementImg instanceof Group) {
                for (Actor actor : ((Group) achievementImg).getChildren()) {
                    achievementHolder.getChildren().add(actor);
                }
            } else {
                achievementHolder.getChildren().add(achievementImg);
            }

            // moveTo reads getY() after setY(800), so the popup slides to y = 550 while fading in
            // over 0.3 s; the scale-up takes 0.5 s.
            popupGroup.getColor().a = 0.0f;
            popupGroup.setY(800);
            popupGroup.setScale(0.0f);
            popupGroup.addAction(Actions.parallel(
                    Actions.alpha(1.0f, 0.3f, Interpolation.sineOut),
                    Actions.moveTo(popupGroup.getX(), popupGroup.getY() - 250, 0.3f, Interpolation.sineOut),
                    Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.sineOut)
            ));

            show();
        }
    }

    public void hideAchievement() {
        if (isVisible() && popupGroup.getColor().a >= 1.0f) {
            popupGroup.addAction(Actions.sequence(
                            Actions.alpha(0.0f, 0.3f, Interpolation.sineOut),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    achievementImg.setPosition(achievementImgPos.x, achievementImgPos.y);
                                    achievementHolder.getChildren().clear();
                                    description.setText("");

                                    locked = false;

                                    if (achievementsStack.size() > 0) {
                                        showAchievement(true);
                                    } else {
                                        hide();
                                    }
                                }
                            })
            ));
        }
    }

    public boolean isVisible() {
        return root.isVisible();
    }

    /**
     * hide clears every root listener, so the tap listener is added again each time the stage is
     * shown.
     */
    private void show() {
        root.setVisible(true);
        root.addListener(clickListener);
    }

    private void hide() {
        root.setVisible(false);
        root.getListeners().clear();
    }
}
