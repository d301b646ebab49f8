/*
 * Base class for playable level scenes: each subclass supplies checkRequirement() and onSuccess(),
 * and checkSuccess() calls onSuccess() once until create() clears the latch. show() saves this
 * level as the one to continue and sizes the scene to the 480x600 play area above the toolbar. It
 * also wraps the caller's callbacks so the inventory, toolbar and help button are prepared before
 * showing, and the menu interface is hidden after. hide() reverses this and makes the level's
 * stage active again. restart() chains hide, show and create to replay the level.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.entities.Inventory;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.StagesManager;

public abstract class GameScene extends Scene implements IGameScene {
    protected int levelNumber;

    private boolean isSuccess;
    public ResManager.ResourcesData resources = new ResManager.ResourcesData();

    /**
     * This initializer runs during construction, so the game screen's toolbar must already exist
     * when a subclass is instantiated.
     */
    protected Inventory inventory = getInventory();

    @Override
    public void create() {
        isSuccess = false;
    }


    @Override
    public ResManager.ResourcesData getResources() {
        return resources;
    }

    public Inventory getInventory() {
        return Game.instance().getScreen().getInterface().getToolbar().getInventory();
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * The background layer is turned on for the transition and turned off again by the after-show
     * callback. create() runs as the before-show callback, so isSuccess is reset before the level
     * is seen again.
     */
    public void restart() {
        hide(null);
        getInventory().reset();
        Game.instance().getScreen().getBackgroundLayer().setVisible(true);
        Runnable callbackAfterShow = new Runnable() {
            @Override
            public void run() {
                Game.instance().getScreen().getBackgroundLayer().setVisible(false);
            }
        };
        show(new Runnable() {
            @Override
            public void run() {
                create();
            }
        },callbackAfterShow);
    }

    @Override
    public void show(final Runnable callBackBeforeShow, final Runnable callbackAfterShow) {
        // Stores this level as the one to continue and flushes it, so the choice is persisted each
        // time a level is shown.
        ProgressManager.getInstance().setContinueLevelId(levelNumber);
        ProgressManager.getInstance().flush();

        Game.instance().getScreen().getInterface().getToolbar().setLevelId(levelNumber);
        setSize(480, 600);
        setY(200);
        super.show(new Runnable() {
            @Override
            public void run() {
                if(callBackBeforeShow != null) callBackBeforeShow.run();
                getInventory().reset();
                Game.instance().getScreen().getInterface().getToolbar().show();
                Game.instance().getScreen().getInterface().showHelpButton();
            }
        },new Runnable() {
            @Override
            public void run() {
                if(callbackAfterShow != null) callbackAfterShow.run();
                Game.instance().getScreen().getMenuInterface().hide();
            }
        });
    }

    @Override
    public void hide(final Runnable callbackAfterClose) {
        Game.instance().getScreen().getInterface().getToolbar().hide();
        super.hide(new Runnable() {
            @Override
            public void run() {
                if(callbackAfterClose != null)callbackAfterClose.run();
                clear();
                // After clearing, the stage that owns this level becomes active, so the level list
                // built from getActiveStage() shows it on return.
                StagesManager.getInstance().setActiveStageId(ProgressManager.getInstance().getStageId(levelNumber));
                Game.instance().getScreen().getInterface().hideHelpButton();
            }
        });
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    protected abstract boolean checkRequirement();

    protected abstract void onSuccess();

    public final boolean checkSuccess() {
        // Returns false when success is already latched or the requirement is unmet. Only the
        // first passing check sets the latch and runs onSuccess().
        if(isSuccess || !checkRequirement()) return false;
        isSuccess = true;
        LogManager.instance().debugLog("SUCCESS");
        onSuccess();
        return true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

}
