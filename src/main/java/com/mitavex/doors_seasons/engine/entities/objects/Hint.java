/*
 * Shows an animated on-screen hint: a hand or phone image, plus a pointer image that pulses in the
 * pointing animations, placed over a point the caller chooses. The constructor loads the textures,
 * builds the element through setType, and starts the group hidden and ignoring touches. play makes
 * it visible at a point and starts one looping animation on the element, the pointer or the whole
 * group. It first clears earlier actions, so only the newest loop runs. hide fades the group out
 * and hides it, with an optional callback afterwards.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class Hint extends Group {
    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

    private Image pointer = new Image(ResManager.instance().getTexture("pointer", "gfx/atlas/game_help.atlas"));
    private TextureRegion hand;
    private TextureRegion phone;
    private Vector2 handPos;
    private Vector2 handOrigin;
    private Image element;


    public Hint(Type type) {
        // Centred pivot so the pulse in play grows and shrinks the pointer in place; it stays
        // hidden until a pointing animation shows it.
        pointer.setOrigin(pointer.getWidth() / 2f, pointer.getHeight() / 2f);
        pointer.setVisible(false);
        addActor(pointer);
        hand = ResManager.instance().getTexture("hand", "gfx/atlas/game_help.atlas");
        phone = ResManager.instance().getTexture("phone", "gfx/atlas/game_help.atlas");
        setType(type);
        // The offset and origin both name the point at 5% of the hand's width and 95% of its
        // height. Placing the element at minus that point puts it on the group origin, which play
        // moves to the target, and rotations pivot there: a 100x200 region gives position (-5,
        // -190) and origin (5, 190).
        handPos = new Vector2(-hand.getRegionWidth() * 0.05f, -hand.getRegionHeight() * 0.95f);
        handOrigin = new Vector2(hand.getRegionWidth() * 0.05f, hand.getRegionHeight() * 0.95f);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With null the call resolves to hide(Runnable), because null cannot be a boolean.
                hide(null);
            }
        });
        setVisible(false);
        setTouchable(Touchable.disabled);
    }

    //======={PUBLIC METHODS}=======//
    public enum Animation{
        POINT, SHAKE, POINT_INVENTORY, SLIDE, SCALE, ERASING
    }
    public enum Type{
        HAND, PHONE
    }
    public void setType(Type type){
        // Clears and detaches the old image so switching type never leaves two elements in the
        // group.
        if(element != null){
            element.clear();
            element.remove();
        }
        switch(type){
            case HAND:
                element = new Image(hand);
                break;
            case PHONE:
                element = new Image(phone);
                break;
        }
        // Added after the pointer, so the element is drawn above it.
        addActor(element);
    }

    /**
     * Resets group alpha and scale and moves the group to (x, y), which becomes the point being
     * indicated. The group, element and pointer actions are cleared before the chosen loop starts.
     */
    public void play(float x, float y, Animation animation){
        setVisible(true);
        clearActions();
        getColor().a = 1f;
        setScale(1f);
        setPosition(x, y);
        element.clearActions();
        pointer.clearActions();
        switch(animation){
            case POINT:
                element.setOrigin(handOrigin.x, handOrigin.y);
                element.setPosition(handPos.x, handPos.y);
                element.setRotation(0);
                element.setColor(1, 1, 1, 1);
                pointer.setPosition(-pointer.getOriginX(), -pointer.getOriginY());
                pointer.setVisible(true);
                pointer.getColor().a = 0f;
                pointer.setScale(0f);
                // Starts 5 right and 15 down from rest. Each 1.4 s cycle moves the hand to rest in
                // 0.7 s, fires one pointer pulse, then moves it back out in 0.7 s.
                element.moveBy(5, -15f);
                element.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(-5, 15f, .7f, Interpolation.sineIn),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Full alpha at once, grow to full size in 0.2 s while the
                                // parallel's 0.3 s delay holds it, fade in 0.2 s, then snap the
                                // scale to 0: 0.5 s in all, so it ends before the next pulse 1.4 s
                                // later.
                                pointer.addAction(Actions.sequence(
                                        Actions.parallel(
                                                Actions.alpha(1), Actions.scaleTo(1f, 1f, .2f, Interpolation.sineOut), Actions.delay(.3f)
                                        ),
                                        Actions.alpha(0f, .2f),
                                        Actions.scaleTo(0f, 0f)
                                ));
                            }
                        }),
                        Actions.moveBy(5, -15f, .7f, Interpolation.sineOut)
                )));
                break;
            case POINT_INVENTORY:
                element.setOrigin(handOrigin.x, handOrigin.y);
                element.setPosition(handPos.x, handPos.y);
                element.setColor(1, 1, 1, 1);
                pointer.setPosition(-pointer.getOriginX(), -pointer.getOriginY());
                pointer.setVisible(true);
                pointer.getColor().a = 0f;
                pointer.setScale(0f);
                // Rotated 140 degrees about the same hand point; it starts 15 above rest and moves
                // down to it.
                element.setRotation(140);
                element.moveBy(5, 15f);
                element.addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(-5, -15f, .7f, Interpolation.sineIn),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                pointer.addAction(Actions.sequence(
                                        Actions.parallel(Actions.alpha(1),
                                                Actions.scaleTo(1f, 1f, .2f, Interpolation.sineOut),
                                                Actions.delay(.3f)
                                        ),
                                        Actions.alpha(0f, .2f),
                                        Actions.scaleTo(0f, 0f)
                                ));
                            }
                        }),
                        Actions.moveBy(5, 15f, .7f, Interpolation.sineOut)
                )));
                break;
            case SHAKE:
                // The pivot sits below the image at a fifth of its height, and the position puts
                // that pivot on the group origin, so the image swings between 20 and -20 degrees
                // every 0.25 s.
                element.setOrigin(element.getWidth()*0.5f, element.getHeight() * -0.2f);
                element.setPosition(-element.getOriginX(), -element.getOriginY());
                element.setRotation(20);
                element.addAction(Actions.forever(Actions.sequence(
                        Actions.rotateTo(-20, .25f, Interpolation.sine),
                        Actions.rotateTo(20, .25f, Interpolation.sine)
                )));
                break;
            case SLIDE:
                element.setOrigin(0,0);
                // Animates the whole group, tilted 30 degrees and starting transparent: fade in
                // over 0.3 s, slide from (x, y) to (x, y - 60) in 1 s, fade out, jump back, wait
                // 0.2 s.
                setRotation(30);
                setColor(1, 1, 1, 0);
                addAction(Actions.forever(Actions.sequence(
                        Actions.fadeIn(.3f, Interpolation.sineOut),
                        Actions.moveTo(x, y-60, 1f, Interpolation.sineOut),
                        Actions.fadeOut(.3f, Interpolation.sineIn),
                        Actions.moveTo(x, y),
                        Actions.delay(0.2f)
                )));
                break;
            case SCALE:
                element.setOrigin(element.getWidth()/2f, element.getHeight()/2f);
                setRotation(0);
                setColor(1, 1, 1, 1);
                // Scales the group, not the element, to 0.7 and back in 0.3 s each, then pauses
                // 0.3 s.
                addAction(Actions.forever(Actions.sequence(
                        Actions.scaleTo(0.7f, 0.7f, .3f),
                        Actions.scaleTo(1f, 1f, .3f),
                        Actions.delay(0.3f)
                )));
                break;
            case ERASING:
                element.setOrigin(element.getWidth()/2, 0);
                element.setColor(1,1,1,1);
                // Rocks about its bottom centre: over 0.7 s it moves from x = -50 to 0 while
                // turning from 20 to -20 degrees, then returns the same way.
                element.setPosition(-50, 0);
                element.setRotation(20);
                element.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.parallel(
                                        Actions.moveBy(50, 0, .7f, Interpolation.sine),
                                        Actions.rotateTo(-20, .7f, Interpolation.sine)
                                ),
                                Actions.parallel(
                                        Actions.moveBy(-50, 0, .7f, Interpolation.sine),
                                        Actions.rotateTo(20, .7f, Interpolation.sine)
                                )
                )));
                break;
        }
    }
    private void updatePointer(){
        // Copies the group's position, scale, rotation and colour onto the element.
        element.setPosition(getX(), getY());
        element.setScale(getScaleX(), getScaleY());
        element.setRotation(getRotation());
        element.setColor(getColor());
    }
    public void hide(boolean instant){
        // The instant branch leaves alpha and actions untouched; the fade branch leaves running
        // loops in place until the next play clears them.
        if(instant){
            setVisible(false);
        } else {
            addAction(Actions.sequence(Actions.alpha(0, .5f, Interpolation.sineIn), Actions.hide()));
        }
    }
    public void hide(final Runnable callback){
        // The callback runs only after the 0.5 s fade and the hide step.
        addAction(Actions.sequence(Actions.alpha(0, .5f, Interpolation.sineIn), Actions.hide(), Actions.run(callback)));
    }
}
