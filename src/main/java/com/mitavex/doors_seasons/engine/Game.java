/*
 * Sets up the whole game at startup and hands libGDX a single Screen to render. create loads the
 * loading-scene atlas, then chains two runnables through TaskManager: the first shows LoadingScene
 * and queues the remaining atlases, fonts, music and sounds; the second registers fonts, builds
 * the screen's layers and StagesScene, and opens the main menu. Both runnables are driven later by
 * TaskManager.update, which Screen.render calls every frame. The instance also holds the platform
 * IActivity that scenes use for analytics.
 */
package com.mitavex.doors_seasons.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.mitavex.doors_seasons.Config;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.managers.TaskManager;
import com.mitavex.doors_seasons.engine.scenes.LoadingScene;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;

public class Game extends com.badlogic.gdx.Game {

    private static Game instance;

    /**
     * Creates the single Game on first call; the private constructor makes this the only way to
     * get one, so every caller shares the activity and screen held here.
     */
    public static Game instance() {
        if (instance == null)
            instance = new Game();
        return instance;
    }

    private Game() {
    }

    /**
     * Platform bridge supplied through setActivity; Scene.show and Scene.hide call it on every
     * transition, so it must be set before any scene is shown.
     */
    private IActivity activity;

    public IActivity getActivity() {
        return activity;
    }

    public void setActivity(IActivity activity) {
        this.activity = activity;
    }

    private Screen gameScreen;

    @Override
    public void create() {
        ExtraManager.instance().logTime("Game.create");

        // Headless desktop counts as desktop as well.
        Config.IS_DESKTOP = (Gdx.app.getType() == Application.ApplicationType.Desktop ||
                Gdx.app.getType() == Application.ApplicationType.HeadlessDesktop);

        // With pedantic off, libGDX does not throw when a shader is given a uniform or attribute
        // it does not declare.
        ShaderProgram.pedantic = false;

        // Only the loading scene's atlas is queued at first, so LoadingScene has its graphics
        // before the large batch starts.
        ResManager.instance().loadAtlas("gfx/atlas/loading_scene.atlas");
        ExtraManager.instance().logTime("loadPreloadRes");
        // First step of a two-step chain: this runnable is wrapped in RunOnLoadResources and
        // queued on TaskManager, and the inner runnable below is queued the same way after the
        // full asset batch is submitted.
        TaskManager.getInstance().addCommand(new TaskManager.RunOnLoadResources(new Runnable() {
            @Override
            public void run() {
                ExtraManager.instance().logTime("loadedPreloadRes");
                // The loading scene is shown before the bulk of the assets is queued, so it stays
                // on screen while they load.
                SceneManager.getInstance().changeScene(LoadingScene.class);
                ExtraManager.instance().logTime("Resources.put");
                ResManager.instance().loadAtlas("gfx/atlas/main.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/additional.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/game_scene.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/level_list_scene.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/main_menu_scene.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/stages_scene.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/achievements_scene.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/game_help.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/game_elements_basic.atlas");
                ResManager.instance().loadAtlas("gfx/atlas/particle.atlas");

                // Font page images, every file in mfx/ as music and every file in sfx/main/ as
                // sounds go into one batch submitted by a single load call.
                ResManager.ResourcesData allResources = new ResManager.ResourcesData();
                allResources.put(ResManager.ResourceType.TEXTURE, "font/sexsmith_24.png");
                allResources.put(ResManager.ResourceType.TEXTURE, "font/sexsmith_36.png");
                allResources.put(ResManager.ResourceType.TEXTURE, "font/sexsmith_48.png");
                allResources.put(ResManager.ResourceType.TEXTURE, "font/digit_font_36.png");
                putDirToResources(allResources, ResManager.ResourceType.MUSIC, "mfx/");
                putDirToResources(allResources, ResManager.ResourceType.SOUND, "sfx/main/");

                ResManager.instance().load(allResources);
                ExtraManager.instance().logTime("load allResources");

                TaskManager.getInstance().addCommand(new TaskManager.RunOnLoadResources(new Runnable() {
                    @Override
                    public void run() {
                        ExtraManager.instance().logTime("loaded allResources");
                        AudioManager.instance().playBackground("mfx/background_2.ogg");

                        // Each font pairs a .fnt file with the .png queued above as a texture and
                        // is registered under the key small, default, large or digit.
                        ResManager.instance().putFont("small", "font/sexsmith_24.fnt", "font/sexsmith_24.png");
                        ResManager.instance().putFont("default", "font/sexsmith_36.fnt", "font/sexsmith_36.png");
                        ResManager.instance().putFont("large", "font/sexsmith_48.fnt", "font/sexsmith_48.png");
                        ResManager.instance().putFont("digit", "font/digit_font_36.fnt", "font/digit_font_36.png");
                        ExtraManager.instance().logTime("font.putted");
                        // The screen's layers and StagesScene are built only here, once atlases
                        // and fonts from both batches are registered.
                        gameScreen.create();
                        SceneManager.getInstance().getScene(StagesScene.class).create();
                        ExtraManager.instance().logTime("Interface|StagesScene.created");
                        SceneManager.getInstance().changeScene(MainMenuScene.class);
                    }
                }));
            }
        }));

        // The inner runnable calls gameScreen.create(), so it must not run before this assignment
        // even though it is queued earlier in this method.
        gameScreen = new Screen();
        // libGDX's setScreen calls show and then resize on the new screen, which sizes all four
        // viewports.
        setScreen(gameScreen);
    }

    /**
     * Adds each direct child of an internal directory under the given type by its path;
     * subdirectories are not descended into, and an empty directory adds nothing.
     */
    private void putDirToResources(ResManager.ResourcesData data, ResManager.ResourceType type, String path) {
        FileHandle dir = Gdx.files.internal(path);
        for (FileHandle item : dir.list())
            data.put(type, item.path());
    }

    @Override
    public Screen getScreen() {
        return gameScreen;
    }
}
