/*
 * Runs a level in which the player pulls a chain, a bone of a Spine skeleton, downward to open the
 * door. create adds a DragListener on the whole scene that accepts a touch only inside the chain's
 * bounding-box polygon, then moves the chain bone within 100 units below its rest height. When the
 * bone comes within 10 units of the bottom, onSuccess shows nextLevel and plays the open
 * animation. act keeps the skeleton at the scene's position and advances it, and draw renders it
 * over the scene's children.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.NextLevel;
import com.mitavex.doors_seasons.engine.entities.objects.SpineAnimation;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;
import com.mitavex.doors_seasons.engine.scenes.IGameScene;

public class LevelSpine extends GameScene implements IGameScene {

    private NextLevel nextLevel;
    private boolean isOpened;
    private SpineAnimation spineAnimation;

    public LevelSpine() {
        super();
        levelNumber = 1;
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/steelChainHardClicking.ogg");
        resources.put(ResManager.ResourceType.ATLAS, "gfx/elements/skeletons/level1.atlas");
    }

    @Override
    public void create() {
        addActor(new Background(levelNumber));

        nextLevel = new NextLevel(levelNumber);
        nextLevel.setPosition(131, 225);
        nextLevel.setSize(200, 350);
        addActor(nextLevel);

        spineAnimation = new SpineAnimation("level1", "hand");
        spineAnimation.setAnimation("default", true);
        spineAnimation.addAnimation("hand", true);
        final Slot slotChainTouch = spineAnimation.getSlot("chain-touch");
        final BoundingBoxAttachment boundingBox = (BoundingBoxAttachment) slotChainTouch.getAttachment();

        // Gives the scene 480x800 bounds, in which its own hit test can accept the touches this
        // listener handles.
        setSize(480, 800);
        addListener(new DragListener() {
            float prevY;
            // The boxed Float uses null to mean "not yet recorded". It is set from the bone's Y on
            // the first accepted touch and then stays as the rest height and upper limit for every
            // later drag.
            Float startY;
            float maxDistance = 100f;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = false;
                if (!nextLevel.isVisible()) {
                    // The vertices are copied and converted to world coordinates on each touch, so
                    // the polygon follows the chain's current animated pose.
                    float vertices[] = boundingBox.getVertices().clone();
                    boundingBox.computeWorldVertices(slotChainTouch, 0, vertices.length, vertices, 0, 2);
                    Polygon polygon = new Polygon(vertices);
                    if (polygon.contains(x, y)) {
                        AudioManager.instance().play("sfx/levels/steelChainHardClicking.ogg");
                        prevY = y;
                        if (startY == null) {
                            startY = slotChainTouch.getBone().getY();
                        }
                        // The listener reports acceptance only for touches inside the polygon, so
                        // drags, and the touchDragged calls that follow, begin only on the chain.
                        result = super.touchDown(event, x, y, pointer, button);
                    }
                }
                return result;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!nextLevel.isVisible()) {
                    Bone bone = slotChainTouch.getBone();
                    // Moves the bone by the pointer's vertical movement, clamped to the range from
                    // startY - 100 to startY. For example, with startY 300, the bone at 260, prevY
                    // 400 and y 350, nextY is 210, which is in range and is applied. Since 210 <=
                    // 300 - 100 + 10, that drag also succeeds.
                    float nextY = bone.getY() - (prevY - y);
                    if (nextY > startY) {
                        bone.setY(startY);
                    } else if (nextY < startY - maxDistance) {
                        bone.setY(startY - maxDistance);
                    } else {
                        bone.setY(bone.getY() - (prevY - y));
                    }
                    prevY = y;
                    if (bone.getY() <= startY - maxDistance + 10) {
                        onSuccess();
                    }
                }
            }

        });
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // The guard makes the door open once, however many drag events reach the bottom.
        if (!nextLevel.isVisible()) {
            AudioManager.instance().play("sfx/main/doorOpen.ogg");
            nextLevel.setVisible(true);
            // Track 1 plays "open" once and then loops "opened", without touching the loop running
            // on track 0.
            spineAnimation.setAnimation(1, "open", false);
            spineAnimation.addAfterAnimation(1, "opened", true);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // spineAnimation is only assigned in create, so act skips it until then.
        if (spineAnimation != null) {
            spineAnimation.setPosition(getX(), getY());
            spineAnimation.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawing after the children puts the skeleton on top; the batch is cast because
        // SpineAnimation.draw takes a SpriteBatch.
        super.draw(batch, parentAlpha);
        spineAnimation.draw((SpriteBatch) batch);
    }

}
