/*
 * Holds one shared libGDX AssetManager, a texture cache and a table of font data, reached through
 * the lazily created instance(). Callers queue files with load or loadAtlas, which only enqueue
 * them. update must then be called each frame to do the loading, and getLoadingProgress reports
 * how far it has got. Once loaded, files are fetched with get, getCached or the getTexture
 * overloads. ResourcesData groups file names by ResourceType so a whole set can be loaded or
 * unloaded at once.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.scenes.LoadingScene;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;

import java.util.HashMap;
import java.util.Map;

public class ResManager {
    public static final String PATH_ELEMENTS = "gfx/game/";
    public static final String PATH_ELEMENTS_BASIC = "gfx/game/basic/";
    public static final String PATH_ELEMENTS_ITEMS = "gfx/game/items/";
    public static final String PATH_STAGES = "gfx/game/stages/";
    public static final String PATH_LEVELS = "gfx/game/levels/";
    public static final String PATH_BACKGROUNDS = "gfx/game/backgrounds/";
    public static final String PATH_BACKGROUND = "gfx/game/backgrounds/bg";
    public static final String PATH_ATLAS = "gfx/atlas/";
    public static final String PATH_SFX_MAIN = "sfx/main/";
    public static final String PATH_SFX_LEVELS = "sfx/levels/";
    public static final String PATH_MFX = "mfx/";
    public static final String ATLAS_MAIN = "gfx/atlas/main.atlas";
    public static final String ATLAS_GAME_ELEMENTS_BASIC = "gfx/atlas/game_elements_basic.atlas";
    public static final String ATLAS_MAIN_MENU_SCENE = "gfx/atlas/main_menu_scene.atlas";
    public static final String ATLAS_GAME_SCENE = "gfx/atlas/game_scene.atlas";
    public static final String ATLAS_LEVEL_LIST_SCENE = "gfx/atlas/level_list_scene.atlas";
    public static final String ATLAS_GAME_HELP = "gfx/atlas/game_help.atlas";
    public static final String ATLAS_LOADING_SCENE = "gfx/atlas/loading_scene.atlas";
    public static final String ATLAS_ACHIEVEMENTS = "gfx/atlas/achievements_scene.atlas";
    public static final String ATLAS_STAGES_SCENE = "gfx/atlas/stages_scene.atlas";
    public static final String ATLAS_ADDITIONAL = "gfx/atlas/additional.atlas";
    public static final String ATLAS_PARTICLE = "gfx/atlas/particle.atlas";
    /**
     * Created on the first call to instance() and kept from then on.
     */
    private static ResManager instance;
    /**
     * Maps a file name to the texture getCached returned for it the first time; nothing in this
     * class removes entries.
     */
    private HashMap<String, Texture> texturesCache = new HashMap<>();
    private AssetManager assetManager = new AssetManager();
    /**
     * Font descriptions keyed by the id given to putFont; getFont builds fonts from these.
     */
    private HashMap<String, FontData> fonts = new HashMap<>();

    private ResManager() {
    }

    public static ResManager instance() {
        if (instance == null) {
            instance = new ResManager();
        }
        return instance;
    }

    /**
     * Queues every file in the set under the class of its type, for example each ATLAS entry as
     * TextureAtlas; nothing is read until update runs. A null set does nothing.
     */
    public void load(ResourcesData dataToLoad) {
        if (dataToLoad != null) {
            for (ResourceType resourceType : ResourceType.values()) {
                for (String resource : dataToLoad.getResourcesByType(resourceType)) {
                    assetManager.load(resource, ResourceType.getClassByType(resourceType));
                }
            }
        }
    }

    /**
     * Unloads every listed file by name, walking the types in the same order as load; a null set
     * does nothing.
     */
    public void unload(ResourcesData dataToUnload) {
        if (dataToUnload != null) {
            for (ResourceType resourceType : ResourceType.values()) {
                for (String resource : dataToUnload.getResourcesByType(resourceType)) {
                    assetManager.unload(resource);
                }
            }
        }
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * The first call for a name goes through get, so the texture gets its linear filter, and later
     * calls return that same object from the map. The file must already be loaded in the
     * AssetManager.
     */
    public Texture getCached(String fileName) {
        Texture texture;
        if (texturesCache.containsKey(fileName)) {
            texture = texturesCache.get(fileName);
        } else {
            texture = get(fileName);
            texturesCache.put(fileName, texture);
        }
        return texture;
    }

    /**
     * The atlas must already be loaded; the region is then looked up by name in it.
     */
    public synchronized TextureRegion getTexture(String fileName, String atlasName) {
        TextureAtlas atlas = assetManager.get(atlasName, TextureAtlas.class);
        return getTexture(fileName, atlas);
    }

    /**
     * findRegion returns null when the atlas has no region with this name.
     */
    public TextureRegion getTexture(String fileName, TextureAtlas atlas) {
        return atlas.findRegion(fileName);
    }

    public TextureRegion getTexture(String fileName, int levelNumber) {
        // The key is PATH_LEVELS, the level id, "/" and the file name. For example, id 12 and
        // "door" give "gfx/game/levels/012/door". The region covers the whole texture.
        return new TextureRegion(
                (Texture) ResManager.instance().get(PATH_LEVELS + ExtraManager.instance().getLevelId(levelNumber) + "/" + fileName)
        );
    }

    /**
     * The result type is taken from the caller's assignment or cast. Each fetched Texture has its
     * min and mag filters set to Linear, which smooths scaling; other asset types are returned as
     * they are.
     */
    public synchronized <T> T get(String fileName) {
        T object = assetManager.get(fileName);
        if (object instanceof Texture) {
            ((Texture) object).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return object;
    }

    public void loadAtlas(String atlasName) {
        assetManager.load(atlasName, TextureAtlas.class);
    }

    public void unloadAtlas(String atlasName) {
        assetManager.unload(atlasName);
    }

    /**
     * Advances the AssetManager's queued loading by one step, so it has to run every frame while
     * anything is queued. timeDelta is not used.
     */
    public void update(float timeDelta) {
        try {
            assetManager.update();
        } catch (Exception e) {
            // A loading failure while the loading scene is shown sends the player to the main
            // menu; the error is logged either way.
            if (SceneManager.getInstance().getActiveScene() instanceof LoadingScene) {
                SceneManager.getInstance().changeScene(MainMenuScene.class);
            }
            LogManager.instance().err(getClass(), "update()", e);
        }
    }

    /**
     * Runs from 0 to 1 and is 1 once every queued file is loaded, which
     * TaskManager.RunOnLoadResources waits for.
     */
    public float getLoadingProgress() {
        return assetManager.getProgress();
    }

    /**
     * The image at imagePath must already be loaded, since it is fetched through get; the .fnt
     * file is only read when getFont builds a font.
     */
    public void putFont(String id, String fntPath, String imagePath) {
        fonts.put(id, new FontData(Gdx.files.internal(fntPath), new TextureRegion((Texture) instance().get(imagePath))));
    }

    /**
     * Builds a new BitmapFont on each call, so a caller can scale or tint its copy without
     * changing others. The id must have been registered by putFont.
     */
    public BitmapFont getFont(String id) {
        FontData fontData = fonts.get(id);
        return new BitmapFont(fontData.fontFile, fontData.region);
    }

    /**
     * Kinds of file ResourcesData can hold; load and unload walk them in this order.
     */
    public enum ResourceType {
        TEXTURE,
        ATLAS,
        SOUND,
        MUSIC;

        /**
         * Maps each kind to the class AssetManager loads it as, such as SOUND to Sound.
         */
        public static Class getClassByType(ResourceType resourceType) {
            Class c;
            switch (resourceType) {
                case TEXTURE:
                    c = Texture.class;
                    break;
                case ATLAS:
                    c = TextureAtlas.class;
                    break;
                case SOUND:
                    c = Sound.class;
                    break;
                case MUSIC:
                    c = Music.class;
                    break;
                default:
                    c = null;
            }
            return c;
        }
    }

    /**
     * Pairs a font's .fnt file handle with the texture region holding its glyph image.
     */
    public class FontData {
        private final FileHandle fontFile;
        public final TextureRegion region;

        public FontData(FileHandle fontFile, TextureRegion region) {
            this.fontFile = fontFile;
            this.region = region;
        }
    }

    /**
     * File names grouped by ResourceType and handled as one unit by load and unload, for example a
     * level's resources.
     */
    public static class ResourcesData {
        private HashMap<ResourceType, Array<String>> resources = new HashMap<>();

        /**
         * Every type gets an empty list up front, so getResourcesByType never returns null and
         * load and unload can loop over all types.
         */
        public ResourcesData() {
            for (ResourceType resourcesType : ResourceType.values()) {
                resources.put(resourcesType, new Array<String>());
            }
        }

        /**
         * Appends without checking for duplicates; putAll is the merge that skips names already
         * present.
         */
        public void put(ResourceType resourceType, String resource) {
            resources.get(resourceType).add(resource);
        }

        public void putAll(ResourcesData resourcesData) {
            for (Map.Entry<ResourceType, Array<String>> resource : resourcesData.getResources().entrySet()) {
                for (String s : resource.getValue()) {
                    // contains with identity false compares by equals, so a path already present
                    // is skipped even when it is a different String object. For example, merging
                    // {bg.png, door.png} into {bg.png} adds only door.png.
                    if (resources.get(resource.getKey()).contains(s, false) == false) {
                        put(resource.getKey(), s);
                    }
                }
            }
        }

        public HashMap<ResourceType, Array<String>> getResources() {
            return resources;
        }

        /**
         * Returns the live list, so changes made through it change this set.
         */
        public Array<String> getResourcesByType(ResourceType resourceType) {
            return resources.get(resourceType);
        }

        public int getSize() {
            return resources.size();
        }
    }


}
