/*
 * Keeps one instance of each scene class and switches the visible scene. changeScene hides the
 * current scene. The hide callback then fetches or creates the target, triggers ads on some level
 * transitions and positions the background logo. For game scenes it also queues the level's
 * resources and lets TaskManager wait for them before calling finishLoading. finishLoading shows
 * the new scene, removes the old one, unloads its level resources and makes the new one active.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.OrderedMap;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.scenes.GameScene;
import com.mitavex.doors_seasons.engine.scenes.IGameScene;
import com.mitavex.doors_seasons.engine.scenes.LoadingScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;

public class SceneManager {
    private static SceneManager instance;
    /**
     * Scenes created so far, keyed by their class; each class is built once and reused.
     */
    private OrderedMap<Class, Scene> scenes = new OrderedMap<Class, Scene>();
    private Scene activeScene = null;

    private SceneManager() {
    }

    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    /**
     * An unknown class is built through its no-argument constructor and stored hidden. If that
     * fails, the active scene is returned instead, which is null before the first change.
     */
    public Scene getScene(Class cls) {
        Scene scene = null;
        try {
            try {
                if (scenes.containsKey(cls)) {
                    scene = scenes.get(cls);
                } else {
                    scene = (Scene) cls.newInstance();
                    scenes.put(cls, scene);
                    scene.setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                scene = getActiveScene();
            }
        } finally {
            return scene;
        }
    }

    public Scene getActiveScene() {
        return activeScene;
    }

    /**
     * With no active scene the callback runs at once; otherwise it runs when the current scene's
     * hide finishes.
     */
    public void changeScene(final Class targetScene) {
        if (activeScene == null || activeScene.equals(targetScene) == false) {

            // The background layer is shown behind every target except game and loading scenes;
            // finishLoading hides it again once a GameScene is shown.
            if (targetScene != GameScene.class && targetScene != LoadingScene.class) {
                Game.instance().getScreen().getBackgroundLayer().setVisible(true);
            }

            Runnable callbackAfterClose = new Runnable() {

                @Override
                public void run() {

                    final Scene scene = getScene(targetScene);

                    /* ADS */
                    if (activeScene != null && activeScene instanceof GameScene &&
                            scene instanceof GameScene) {//level to level
                        final int levelId = ((GameScene) activeScene).getLevelNumber();
                        // Level to level, only levels from 56 up that are multiples of 3 show the
                        // full-screen ad, for example 57 and 60 but not 58.
                        if (levelId >= 56 && levelId % 3 == 0) {
                            Game.instance().getActivity().showAds("fullscreenDefault");
                        }
                    }

                    if (activeScene != null && activeScene instanceof GameScene) {//level to other
                        final int levelId = ((GameScene) activeScene).getLevelNumber();
                        // Leaving any level above 2 whose number plus 2 divides by 3, that is 4,
                        // 7, 10 and so on, fetches a banner.
                        if (levelId > 2 && (levelId + 2) % 3 == 0) {
                            Game.instance().getActivity().fetchAds("AdMobBanner");
                        }
                    }
                    /* END ADS */

                    if ((scene instanceof LoadingScene) == false) {
                        // The logo moves up only for the stages scene; the loading scene leaves it
                        // where it is.
                        boolean upLogo = scene instanceof StagesScene;
                        Game.instance().getScreen().getBackgroundLayer().setLogoPos(upLogo);
                    }

                    if (scene instanceof IGameScene) {
                        // Level resources are queued and the show is deferred: the task checks
                        // load progress each frame and calls finishLoading only once it reaches 1,
                        // with input disabled meanwhile.
                        ResManager.ResourcesData levelResources = LevelManager.getInstance().getLevelResources(scene);
                        ResManager.instance().load(levelResources);
                        TaskManager.getInstance().addCommand(new TaskManager.RunOnLoadResources(new Runnable() {
                            @Override
                            public void run() {
                                finishLoading(scene);
                            }
                        }));
                    } else {
                        finishLoading(scene);
                    }
                }

            };
            if (activeScene != null) {
                activeScene.hide(callbackAfterClose);
            } else {
                callbackAfterClose.run();
            }
        }
    }

    /**
     * activeScene still points to the old scene until the new scene's before-show callback runs.
     */
    public void finishLoading(final Scene scene) {
        try {
            Runnable callBackBeforeShow = new Runnable() {
                @Override
                public void run() {
                    // The new scene is added and created before the old one is removed, so both
                    // sit in the scene holder for a moment. The old scene's level resources are
                    // unloaded after that, and activeScene switches last.
                    Game.instance().getScreen().getSceneHolder().addActor(scene);
                    scene.create();
                    if (activeScene != null) {
                        activeScene.remove();
                        if (activeScene instanceof IGameScene) {
                            ResManager.instance().unload(LevelManager.getInstance().getLevelResources(activeScene));
                            activeScene.clear();
                        }
                    }
                    activeScene = scene;
                }
            };
            Runnable callbackAfterShow = new Runnable() {
                @Override
                public void run() {
                    if (scene instanceof GameScene) {
                        Game.instance().getScreen().getBackgroundLayer().setVisible(false);
                    }
                }
            };
            scene.show(callBackBeforeShow, callbackAfterShow);
        } catch (Exception e) {//load error
            e.printStackTrace();
            activeScene.show(null, null);
            Gdx.input.setInputProcessor(Game.instance().getScreen().getInputProcessor());
        }
    }
}
