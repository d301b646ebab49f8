/*
 * Base for the scenes shown in Screen's scene holder, adding transitions and back-key handling to
 * a scene2d Group. show and hide run through the menu interface layer's open and close, switching
 * visibility and input around them, and pair start and end analytics timings keyed by the scene's
 * class name. back maps the active scene to where the back key leads.
 */
package com.mitavex.doors_seasons.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.mitavex.doors_seasons.engine.entities.gui.CustomDialog;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;
import com.mitavex.doors_seasons.engine.scenes.IGameScene;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.engine.scenes.LoadingScene;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;

public abstract class Scene extends Group {

    /**
     * Public flag left for subclasses and callers to set; nothing here sets or reads it.
     */
    public boolean isCreated = false;

    /**
     * The class name, as libGDX gave before Group.toString listed the children.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public void create() {
    }

    /**
     * An open rate-us dialog or CustomDialog takes the back press: the rate-us dialog is hidden
     * and nothing else happens.
     */
    public void back() {
        AudioManager.instance().playButtonClick();

        if (Game.instance().getScreen().getInterface().isShowedRateUsDialog() ||
                CustomDialog.isShowed()) {
            Game.instance().getScreen().getInterface().hideRateUsDialog();
            return;
        }
        Scene scene = SceneManager.getInstance().getActiveScene();

        // Back presses inside a game scene are not logged as clkBack.
        if (!(scene instanceof IGameScene))
            Game.instance().getActivity().logEvent("clkBack");

        // In a game scene back toggles the in-game menu; level list goes to stages, stages and any
        // other scene go to the main menu, and on the main menu nothing changes.
        if (scene instanceof IGameScene) {
            if (Game.instance().getScreen().getInterface().getToolbar().getGameMenu().isShowed()) {
                Game.instance().getScreen().getInterface().getToolbar().getGameMenu().hide(true);
            } else
                Game.instance().getScreen().getInterface().getToolbar().getGameMenu().show(true);
        } else if (scene instanceof LevelListScene)
            SceneManager.getInstance().changeScene(StagesScene.class);
        else if (scene instanceof StagesScene)
            SceneManager.getInstance().changeScene(MainMenuScene.class);
        else if (!(scene instanceof MainMenuScene))
            SceneManager.getInstance().changeScene(MainMenuScene.class);
    }

    public void show(final Runnable callbackBeforeShow, final Runnable callbackAfterShow) {
        // The event name is built from toString, so hide ends the same timed event as long as the
        // class name stays the same.
        Game.instance().getActivity().startTimeEvent("showScene_" + this.toString());

        // The caller's callback runs before the scene is made visible, so it can set up content
        // that should not flash on screen.
        Runnable callbackBeforeOpen = new Runnable() {
            @Override
            public void run() {
                if (callbackBeforeShow != null)
                    callbackBeforeShow.run();
                Scene.this.setVisible(true);
            }
        };

        Runnable callbackAfterOpen = new Runnable() {
            @Override
            public void run() {
                if (callbackAfterShow != null)
                    callbackAfterShow.run();
                // Input comes back only when the opening transition ends; hide clears it, so
                // nothing reacts to touches while a scene opens or closes.
                Gdx.input.setInputProcessor(Game.instance().getScreen().getInputProcessor());
            }
        };

        // LoadingScene skips the menu-interface transition and runs both callbacks at once; the
        // last argument to open and close is true only for GameScene.
        if (!(this instanceof LoadingScene)) {
            Game.instance().getScreen().getMenuInterface().show();
            Game.instance().getScreen().getMenuInterface().open(callbackBeforeOpen,
                    callbackAfterOpen, this instanceof GameScene);
        } else {
            callbackBeforeOpen.run();
            callbackAfterOpen.run();
        }
    }

    public void hide(final Runnable callbackAfterClose) {
        Game.instance().getActivity().endTimeEvent("showScene_" + this.toString());

        // Input is cleared for the whole closing transition and is restored by the next show.
        Gdx.input.setInputProcessor(null);

        Game.instance().getScreen().getMenuInterface().show();
        Game.instance().getScreen().getMenuInterface().close(new Runnable() {
            @Override
            public void run() {
                if (callbackAfterClose != null)
                    callbackAfterClose.run();
                // The caller's callback runs first and the scene is hidden afterwards.
                Scene.this.setVisible(false);
            }
        }, this instanceof GameScene);
    }
}
