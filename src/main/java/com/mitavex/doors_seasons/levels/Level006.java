/*
 * Builds a stop-the-spinners level: four round sprites spin without end, and holding one down
 * stops it. A round stops on touch down and restarts 0.3 s after touch up, unless the level has
 * already succeeded. checkRequirement passes only when all four are stopped at once. onSuccess
 * clears their actions, blocks further touches and opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level006 extends GameScene {

    private Entry entry;

    private Group roundsGroup;
    private Array<Round> rounds;

    public Level006() {
        this.levelNumber = 6;
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(124, 120, 243, 120);
        addActor(entry);

        rounds = new Array<>();
        rounds.add(new Round(55, 150));
        rounds.add(new Round(55, 330));
        rounds.add(new Round(315, 150));
        rounds.add(new Round(315, 330));

        roundsGroup = new Group();
        for (Round round : rounds)
            roundsGroup.addActor(round);
        addActor(roundsGroup);
    }

    @Override
    protected boolean checkRequirement() {
        // Any round still spinning fails the check.
        for (Round round : rounds)
            if (round.isActive())
                return false;
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        VibrateManager.getInstance().vibrate();

        // Also drops any restart that is still waiting out its 0.3 s delay.
        for (Round round : rounds)
            round.clearActions();
        roundsGroup.setTouchable(Touchable.disabled);

        entry.open();
    }

    private class Round extends Sprite {

        private boolean isActive;

        private Round(float x, float y) {
            super(levelNumber, "round.png");
            setPosition(x, y);
            setOriginToCenter();
            rotate();

            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    AudioManager.instance().playClick();
                    // stop clears the round's actions before checkSuccess runs, so a tap during
                    // the 0.3 s restart delay also cancels that pending restart.
                    stop();

                    // The || short-circuits: when checkSuccess returns true, the base touchDown is
                    // skipped and true is returned. Otherwise the base result is returned.
                    return checkSuccess() ||
                            super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // After success the round stays stopped; otherwise it restarts 0.3 s after
                    // release.
                    if (!isSuccess())
                        addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                rotate();
                            }
                        })));
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Marks the round active and spins it one full turn over 1.5 s with a sine ease-in, then
         * one turn per second forever.
         */
        private void rotate() {
            isActive = true;

            addAction(Actions.sequence(
                    Actions.rotateBy(360, 1.5f, Interpolation.sineIn),
                    Actions.forever(Actions.rotateBy(360, 1))
            ));
        }

        private void stop() {
            isActive = false;

            clearActions();
        }

        private boolean isActive() {
            return isActive;
        }

    }

}
