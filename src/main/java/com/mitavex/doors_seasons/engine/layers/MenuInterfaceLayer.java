/*
 * A scene2d stage that drives the open and close transitions of the current screen's scene root,
 * either fading it or sliding it vertically. create() must run before open() or close(), because
 * it builds the Element helper and the DelayAction they use. close() restarts delayClosed and adds
 * it to this stage. open() then waits for whatever part of that delay has not yet elapsed, so a
 * new scene only appears after the close animation plus a short pause. The inner Element applies
 * the actual actions to the root group of the screen's scene holder, not to this stage.
 */
package com.mitavex.doors_seasons.engine.layers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.managers.AudioManager;

public class MenuInterfaceLayer extends Stage {
    /**
     * Timer that runs for the close animation plus closedDelay, 0.3 + 0.1 = 0.4 seconds; open()
     * reads its elapsed time to decide how long to wait.
     */
    private DelayAction delayClosed;
    private float closedDelay;
    private float openDuration;
    private float closeDuration;
    private Element element;
    /**
     * Only stored and reported by show(), hide() and isVisible(); nothing in this class reads it.
     */
    private boolean isVisible = true;

    public void create() {
        openDuration = .3f;
        closeDuration = .3f;
        closedDelay = .1f;

        element = new Element();
        element.setClosedPos(0, 0);
        element.setOpenedPos(480, 0);

        // Its time advances only while it sits in this stage's actions, which close() arranges.
        delayClosed = new DelayAction(closeDuration + closedDelay);
    }

    public void show() {
        this.isVisible = true;
    }

    public void hide() {
        this.isVisible = false;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void open(final Runnable callbackBeforeOpen, final Runnable callbackAfterOpen, final boolean isGameScene) {
        // Remaining close time, clamped at zero: 0.1 s after close() the wait is 0.4 - 0.1 = 0.3
        // s, and once the action has finished it is 0. On a fresh layer the elapsed time is 0, so
        // the first open still waits the full 0.4 s.
        float delayToOpen = Math.max(0, delayClosed.getDuration() - delayClosed.getTime());
        // Runs callbackBeforeOpen, then starts the animation, so that callback can swap the scene
        // content before it becomes visible.
        addAction(Actions.delay(delayToOpen, Actions.run(new Runnable() {
            @Override public void run() {
                if (callbackBeforeOpen != null) {
                    callbackBeforeOpen.run();
                }
                element.open(isGameScene);

                if (callbackAfterOpen != null) {
                    // Fires after the open animation, timed by openDuration rather than by the
                    // root's own action.
                    addAction(Actions.delay(openDuration, Actions.run(callbackAfterOpen)));
                }
            }
        })));
    }

    public void close(Runnable callbackAfterClose, final boolean isGameScene) {
        // The animation starts at once; restarting delayClosed below is what makes a following
        // open() wait.
        element.close(isGameScene);
        if (callbackAfterClose != null) {
            addAction(Actions.delay(closeDuration, Actions.run(callbackAfterClose)));
        }
        // Resets the elapsed time so a close during a pending wait measures again from now.
        delayClosed.restart();
        addAction(delayClosed);
    }


    private class Element {
        private Vector2 closedPos;
        private Vector2 openedPos;

        public void open(boolean isGameScene) {
            // Acts on the scene holder's root group, so the whole current scene moves or fades as
            // one.
            Group root = Game.instance().getScreen().getSceneHolder().getRoot();
            if (!isGameScene) {
                // Non-game scenes fade in from fully transparent in place. Game scenes are forced
                // opaque and slide down from y = 800 to 0 with a swoop sound.
                root.setPosition(0, 0);
                root.getColor().a = 0f;
                root.addAction(Actions.alpha(1, openDuration, Interpolation.sineIn));
            } else {
                root.getColor().a = 1f;
                root.setPosition(0, 800);
                root.addAction(Actions.moveTo(0, 0, openDuration, Interpolation.sineOut));
                AudioManager.instance().play("sfx/main/swoop.ogg");
            }
        }

        public void close(boolean isGameScene) {
            Group root = Game.instance().getScreen().getSceneHolder().getRoot();
            if (!isGameScene) {
                // Mirrors open(): a fade to transparent, or a slide from y = 0 up to 800, both
                // lasting closeDuration.
                root.setPosition(0, 0);
                root.addAction(Actions.alpha(0, closeDuration, Interpolation.sineIn));
            } else {
                root.setPosition(0, 0);
                root.addAction(Actions.moveTo(0, 800, closeDuration, Interpolation.sineIn));
                AudioManager.instance().play("sfx/main/swoop.ogg");
            }
        }

        public void setClosedPos(float x, float y) {
            this.closedPos = new Vector2(x, y);
        }

        public void setOpenedPos(float x, float y) {
            this.openedPos = new Vector2(x, y);
        }
    }
}
