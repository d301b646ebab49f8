/*
 * Resolves level numbers to level classes and builds the list of files each level needs. The
 * constructor precomputes class names for levels 51 to 75. getLevelClass loads each class by
 * reflection once and caches it by name. getLevelResources builds each level's resource list once
 * per scene class: every file in the level's graphics folder is added as a texture, then the
 * scene's own resources are merged in.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

import java.util.HashMap;

public class LevelManager {
    private static LevelManager instance;

    private ObjectMap<String, Class>                   levelsClassMap;
    private Array<String>                              levelClassNames;
    private HashMap<Class, ResManager.ResourcesData> levelsResources;

    /**
     * Builds class names for levels 51 through 75 (25 entries), e.g.
     * "com.mitavex.doors_seasons.levels.Level051".
     */
    public LevelManager() {
        levelsClassMap = new ObjectMap<String, Class>();
        levelsResources = new HashMap<Class, ResManager.ResourcesData>();
        // Anonymous Array subclass whose initializer block fills the list during construction.
        levelClassNames = new Array<String>() {{
            StringBuilder sb = new StringBuilder();
            int firstLevelId = 51;
            int lastLevelId = firstLevelId + 24;
            for (int id = firstLevelId; id <= lastLevelId; id++) {
                sb.setLength(0);
                sb.append("com.mitavex.doors_seasons.levels.Level");
                ExtraManager.instance().addLevelNumberToSb(id, sb);
                this.add(sb.toString());
            }
        }};
    }

    public ResManager.ResourcesData getLevelResources(Scene scene) {
        Class levelClass = scene.getClass();
        ResManager.ResourcesData dataInfo = this.levelsResources.get(levelClass);
        // Only the first request for a scene class builds the data; later calls return the cached
        // object.
        if (dataInfo == null) {
            // The scene must be a GameScene, or this cast throws on that first request.
            dataInfo = this.initResources((GameScene)scene);
            this.levelsResources.put(levelClass, dataInfo);
        }
        return dataInfo;
    }

    private ResManager.ResourcesData initResources(GameScene level) {
        int levelId = level.getLevelNumber();
        ResManager.ResourcesData dataInfo = new ResManager.ResourcesData();
        // gfx/game/levels/
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("gfx/game/levels/");
        ExtraManager.instance().addLevelNumberToSb(levelId, sb);
        FileHandle dirHandle = Gdx.files.internal(sb.toString());

        // Each file in the folder, for example gfx/game/levels/051, is registered as a texture,
        // whatever its kind.
        for (FileHandle entry: dirHandle.list()) {
            dataInfo.put(ResManager.ResourceType.TEXTURE, entry.path());
        }

        ResManager.ResourcesData levelResources = level.getResources();
        if (levelResources != null) {
            // Resources declared by the level are added after the folder scan.
            dataInfo.putAll(levelResources);
        }
        return dataInfo;
    }

    public Class getLevelClass(int levelId) {
        Class levelClass = null;
        try {
            // Maps level numbers to list indexes: 51 maps to 0 and 75 maps to 24.
            String className = this.levelClassNames.get(levelId - 1 - 50);
            levelClass = this.levelsClassMap.get(className);
            if (levelClass == null) {
                levelClass = Class.forName(className);
                this.levelsClassMap.put(className, levelClass);
            }
        } catch (Exception error) {
            Gdx.app.error("Level not found", this.levelClassNames.get(levelId - 1 - 50));
        }
        // Stays null when loading the class fails, after the error is logged.
        return levelClass;
    }

    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }
}
