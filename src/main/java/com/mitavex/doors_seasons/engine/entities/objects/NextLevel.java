/*
 * Shows the end-of-level reward. It is a 200×300 group holding a gift image and an arrow image,
 * and both images stay untouchable so every tap reaches the group's own click listener. The first
 * time the group is shown, the saved state of the current level picks the child: a shaking gift if
 * the level is not OPENED, otherwise the pulsing arrow. Tapping the gift opens the level in
 * ProgressManager, bursts the gift and brings up the arrow. Tapping while the arrow is visible
 * stores the next level id and switches the scene to it.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;

/**
 * Скрипт появления стрелочки к следующему уровню.
 */
public class NextLevel extends Group {

    private Region region;

    private int curLevelNumber;

    private Image nextLevelArrow;
    private Image gift;

    public NextLevel(int curNumber)
    {
        curLevelNumber = curNumber;

        // Создаём изображение-стрелку, изначально скрываем.
        nextLevelArrow = new Image(ResManager.instance().getTexture("arrow",
                "gfx/atlas/game_scene.atlas"));
        // The pivot sits at the horizontal centre and 10% up from the bottom, so the pulse scales
        // around the arrow's base. Alpha 0 and scale 0 let the pulse grow it in from nothing.
        nextLevelArrow.setOrigin(nextLevelArrow.getWidth() / 2f, nextLevelArrow.getHeight() * .1f);
        nextLevelArrow.setTouchable(Touchable.disabled);
        nextLevelArrow.setVisible(false);
        nextLevelArrow.getColor().a = 0f;
        nextLevelArrow.setScale(0f);
        addActor(nextLevelArrow);

        // Создаём подарок
        gift = new Image(ResManager.instance().getTexture("gift_orig", "gfx/atlas/main.atlas"));
        // A pivot 30% up keeps the squeeze and tilt anchored low, and scale 0 lets the shake loop
        // grow the gift up from nothing.
        gift.setOrigin(gift.getWidth() / 2f, gift.getHeight() * .3f);
        gift.setScale(0f);
        gift.setTouchable(Touchable.disabled);
        gift.setVisible(false);
        addActor(gift);

        // Размеры, позиция и обработка нажатий.
        setSize(200, 300);
        addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The arrow's visibility is the only step marker here: while it is hidden, the
                // gift is still waiting to be picked up.
                if (nextLevelArrow.isVisible()) {
                    goNext();
                } else {
                    pickUpGift();
                }
            }
        });

        // Actors start visible, and the override only acts on a hidden-to-shown change. Hiding
        // here makes the next setVisible(true) count as a first show that picks gift or arrow.
        setVisible(false);

        ExtraManager.instance().addDebugTranslatingToActor(this);
    }

    private void pickUpGift() {
        Game.instance().getActivity().logEvent("clkPickUpGift", "id", String.valueOf(curLevelNumber));
        // Saved and flushed before any animation runs, so the opened state does not depend on the
        // burst finishing.
        ProgressManager.getInstance().openLevel(curLevelNumber);
        ProgressManager.getInstance().flush();
        ProgressManager.getInstance().countOpenedLevels();
        // Stops the endless shake loop and straightens the gift so the burst starts upright.
        gift.clearActions();
        gift.setRotation(0);
        AudioManager.instance().play("sfx/main/pick_up.ogg");
        // Grows to 4× over 0.5 s while fading to alpha 0 over 1 s. The parallel ends with the
        // longer fade, after 1 s, and then the gift is hidden.
        gift.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(4, 4, .5f, Interpolation.sineOut)
                        ),
                        Actions.sequence(
                                Actions.alpha(0, 1, Interpolation.pow5Out)
                        )
                ),
                Actions.hide()
        ));
        // Made visible at once, so a second tap already goes to the next level, even while the
        // arrow is still at scale 0 during the 0.3 s delay.
        nextLevelArrow.setVisible(true);
        nextLevelArrow.addAction(Actions.delay(.3f, Actions.sequence(
                Actions.forever(
                        Actions.parallel(
                                Actions.sequence(
                                        Actions.scaleTo(.9f, 1, .5f, Interpolation.sine),
                                        Actions.scaleTo(1, .9f, .5f, Interpolation.sine)
                                ),
                                Actions.sequence(
                                        Actions.alpha(1, .5f, Interpolation.sine),
                                        Actions.alpha(.9f, .5f, Interpolation.sine)
                                )
                        )
                )
        )));
    }

    public void goNext() {
        Game.instance().getActivity().logEvent("clkNextLevel", "id", String.valueOf(curLevelNumber));
        // Stored and flushed before the scene change, e.g. 4 after finishing level 3.
        ProgressManager.getInstance().setContinueLevelId(curLevelNumber + 1);
        ProgressManager.getInstance().flush();
        Class nextLevelClass = ProgressManager.getInstance().getNextLevel(curLevelNumber + 1);
        SceneManager.getInstance().changeScene(nextLevelClass);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Centres both images horizontally; for an arrow 60 wide in the 200-wide group, x = 100 −
        // 30 = 70. The arrow sits at y 0 and the gift 5% up, which is 15 for a height of 300.
        nextLevelArrow.setPosition(getWidth() / 2 - nextLevelArrow.getWidth() / 2, getHeight() * 0);
        gift.setPosition(getWidth() / 2 - gift.getWidth() / 2, getHeight() * .05f);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The base setBounds stores the size without calling setSize, so without this call the
        // children would not be re-centred.
        setSize(width, height);
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setVisible(boolean visible) {
        // Runs only when going from hidden to shown, so repeated setVisible(true) calls do not
        // stack more endless actions. The level state is read at that moment.
        if (!this.isVisible() && visible) {
            State levelState = ProgressManager.getInstance().getLevelState(curLevelNumber);
            if (levelState != State.OPENED) {
                gift.setVisible(true);
                // Loops forever: the scale eases 0.8 → 0.7 over 0.8 s while the rotation swings ±2
                // degrees four times in the same 0.8 s.
                gift.addAction(Actions.forever(// Трясём и жамкаем подарок.
                        Actions.parallel(
                                Actions.sequence(
                                        Actions.scaleTo(.8f, .8f, .4f, Interpolation.sine),
                                        Actions.scaleTo(.7f, .7f, .4f, Interpolation.sine)
                                ),
                                Actions.sequence(
                                        Actions.rotateTo(2, .2f, Interpolation.sine),
                                        Actions.rotateTo(-2, .2f, Interpolation.sine),
                                        Actions.rotateTo(2, .2f, Interpolation.sine),
                                        Actions.rotateTo(-2, .2f, Interpolation.sine)
                                )
                        )
                ));
            } else {
                nextLevelArrow.setVisible(true);
                nextLevelArrow.addAction(Actions.sequence(
                        Actions.forever(
                                Actions.parallel(
                                        Actions.sequence(
                                                Actions.scaleTo(.9f, 1, .5f, Interpolation.sine),
                                                Actions.scaleTo(1, .9f, .5f, Interpolation.sine)
                                        ),
                                        Actions.sequence(
                                                Actions.alpha(1, .5f, Interpolation.sine),
                                                Actions.alpha(.9f, .5f, Interpolation.sine)
                                        )
                                )
                        )
                ));
            }
        }
        super.setVisible(visible);
    }
}
