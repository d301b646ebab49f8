/*
 * Loads a Spine skeleton by name from gfx/elements/skeletons: the .json file directly and the
 * .atlas from the AssetManager. It drives the skeleton through an AnimationState. Callers set or
 * queue animations on tracks, then each frame call update, which advances the state and poses the
 * skeleton. They then call draw, which renders through one SkeletonRenderer shared by all
 * instances. The visibility flag gates both update and draw.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class SpineAnimation {

    private static final String nameBasicElements = "gfx/elements/basic/%s.png";
    private static final String pathBasicElements = "gfx/elements/basic/%s.png";

    private static final String path = "gfx/elements/skeletons/%s.%s";

    /**
     * Static, created by the first constructor and reused by every later instance.
     */
    private static SkeletonRenderer renderer;

    private FileHandle fileHandle;
    private TextureAtlas textureAtlas;
    private SkeletonJson skeletonJson;
    private SkeletonData skeletonData;
    private Skeleton skeleton;
    private AnimationStateData animationStateData;
    private AnimationState animationState;

    private boolean isVisible;

    private int animationCount;

    public SpineAnimation(String animationName, String... basicElements) {
        if (renderer == null) {
            renderer = new SkeletonRenderer();
        }
        fileHandle = Gdx.files.internal(String.format(path, animationName, "json"));
        // The atlas must already be loaded into the AssetManager; get does not load it.
        textureAtlas = ResManager.instance().getAssetManager().get(String.format(path, animationName, "atlas"), TextureAtlas.class);

        for (String name : basicElements) {
            Texture texture = ResManager.instance().getAssetManager().get(String.format(pathBasicElements, name));
            TextureRegion region = new TextureRegion(texture);
            // Each extra texture becomes a region named by its full path, e.g. "key" →
            // gfx/elements/basic/key.png, so skeleton attachments with that name resolve. The
            // region is added to the atlas held by the AssetManager.
            textureAtlas.addRegion(String.format(nameBasicElements, name), region);
        }

        skeletonJson = new SkeletonJson(textureAtlas);
        skeletonData = skeletonJson.readSkeletonData(fileHandle);

        skeleton = new Skeleton(skeletonData);

        animationStateData = new AnimationStateData(skeletonData);
        // Switching animations on a track crossfades over 0.2 s unless a track entry sets its own
        // mix.
        animationStateData.setDefaultMix(.2f);
        animationState = new AnimationState(animationStateData);

        isVisible = true;

        animationCount = 0;
    }

    public AnimationState.TrackEntry setAnimation(String animation, boolean loop) {
        return setAnimation(0, animation, loop);
    }

    public AnimationState.TrackEntry addAnimation(String animation, boolean loop) {
        // Each call takes a new track (first 1, then 2, and so on), so these animations play
        // together, layered over track 0, rather than one after another.
        return setAnimation(++animationCount, animation, loop);
    }

    public AnimationState.TrackEntry setAnimation(int trackIndex, String animation, boolean loop) {
        return animationState.setAnimation(trackIndex, animation, loop);
    }

    public AnimationState.TrackEntry addAfterAnimation(int trackIndex, String animation, boolean loop) {
        // Queued on that track to follow the entry already playing there.
        return animationState.addAnimation(trackIndex, animation, loop, 0);
    }

    public void setPosition(float x, float y) {
        skeleton.setX(x);
        skeleton.setY(y);
        // Recomputed now so the new position shows even before the next update.
        skeleton.updateWorldTransform();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public AnimationState.TrackEntry getCurrentAnimation(int trackIndex) {
        return animationState.getCurrent(trackIndex);
    }

    public Slot getSlot(String name) {
        return skeleton.findSlot(name);
    }

    /**
     * Drops every reference and leaves isVisible false, so update and draw do nothing afterwards.
     */
    public void reset() {
        fileHandle = null;
        textureAtlas = null;
        skeletonJson = null;
        skeletonData = null;
        skeleton = null;
        animationStateData = null;
        animationState = null;
        isVisible = false;
        animationCount = 0;
    }

    public void update(float dt) {
        if (isVisible) {
            // Order matters: the state advances, its timelines are applied to the bones, and only
            // then are world transforms computed from those bones.
            animationState.update(dt);
            animationState.apply(skeleton);
            skeleton.updateWorldTransform();
        }
    }

    public void draw(SpriteBatch batch) {
        if (isVisible) {
            renderer.draw(batch, skeleton);
        }
    }

}
