/*
 * Runs a puzzle scene with a barrier, sliding boards, a balloon and a lock. Clicking the barrier
 * region swings the barrier hand open or shut. The balloon can be dropped onto the boards only
 * while the barrier is open, after which it follows the boards. Closing the barrier when the
 * boards are beyond x 250 breaks them, hides the balloon and reveals the key beside the boards.
 * Using the key on the lock drops it and calls checkSuccess, and onSuccess toggles the barrier and
 * opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level069 extends GameScene {
    private Entry entry;
    private Sprite boards, barrierBody, barrierHand, balloon, lock;
    private Entity key;
    private Region barrierRegion;
    /**
     * isBarrierOpened tracks the target state of the barrier hand, not its animation;
     * isBalloonPlaced makes the balloon follow the boards.
     */
    private boolean isBarrierOpened, isBalloonPlaced;

    public Level069(){
        super();
        levelNumber = 69;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door2.jpg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background("gfx/game/stages/07/bg.jpg");
        entry = new Entry(levelNumber,"gfx/game/stages/07/");
        entry.setPosition(108f, 115f, 242f, 115f);

        balloon = new Sprite(levelNumber,"balloon.png");
        barrierBody = new Sprite(levelNumber,"barrier_body.png");
        barrierHand = new Sprite(levelNumber,"barrier_hand.png");
        boards = new Sprite(levelNumber,"boards.png");
        lock = new Sprite(levelNumber,"lock.png");
        key = new Entity(levelNumber, "key.png");

        balloon.setPosition(52, 185);
        barrierBody.setPosition(16,4);
        barrierHand.setPosition(56, 138);
        boards.setPosition(123, -10);
        lock.setPosition(215, 238);
        key.setPosition(369, 24);

        // The region is added above the barrier sprites, which are untouchable, so clicks on the
        // barrier reach the region's listener.
        barrierRegion = new Region(10,50,100,150);

        addActor(background);
        addActor(entry);
        addActor(boards);
        addActor(barrierHand);
        addActor(barrierBody);
        addActor(barrierRegion);
        addActor(lock);
        addActor(key);
        addActor(balloon);

        createLogic();
    }

    private void createLogic() {
        isBarrierOpened = false;
        isBalloonPlaced = false;

        key.hide();
        barrierBody.touchableOff();
        barrierHand.touchableOff();

        lock.setTouchRegionSize(100, 100);
        key.setTouchRegionSize(80, 80);
        // The hand pivots on its left edge at mid-height, which toggleBarrier's rotateTo relies
        // on; the balloon's origin is the point that is hit-tested on drop.
        barrierHand.setOriginRelative(0, 0.5f);
        balloon.setOriginRelative(0.4f, 0.85f);

        barrierRegion.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while the hand is still rotating, so each toggle finishes its
                // animation first.
                if (barrierHand.getActions().size <= 0) {
                    AudioManager.instance().playClick();
                    toggleBarrier();
                }
            }});

        DragListener boardsDragListener = new DragListener() {
            // The boards start at x 123 and can slide to 300; the break check in toggleBarrier
            // needs a position past 250.
            private float minX = 120, maxX = 300;

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                float targetX = boards.getX() + (x - getTouchDownX());
                targetX = MathUtils.clamp(targetX, minX, maxX);
                boards.setX(targetX);
                if (isBalloonPlaced) {
                    // A placed balloon is pinned relative to the boards; for example, with the
                    // boards at x 200 and a balloon 50 wide, its X becomes 210.
                    balloon.setPosition(boards.getX() + balloon.getWidth() * 0.2f,
                            boards.getY() - balloon.getHeight() * 0.55f);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                super.touchUp(event, x, y, pointer, button);
            }
        };
        boardsDragListener.setTapSquareSize(1);
        boards.addListener(boardsDragListener);

        DragListener balloonDragListener = new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                balloon.moveBy(x - getTouchDownX(), y - getTouchDownY());
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance().playClick();

                // The balloon is made untouchable first so the hit test below cannot return the
                // balloon itself.
                balloon.touchableOff();
                    LogManager.instance().log("xy: " + (balloon.getX() + balloon.getOriginX()), balloon.getY() + balloon.getOriginY());
                    // the balloon sticks to the boards only when dropped on them with the barrier open
                    if (isBarrierOpened && boards.equals(hit(balloon.getX() + balloon.getOriginX(), balloon.getY() + balloon.getOriginY() - 40, true))) {
                        AudioManager.instance().playExcellent();
                        isBalloonPlaced = true;
                        // A placed balloon stays untouchable, so from then on only the boards drag
                        // moves it.
                        balloon.setPosition(boards.getX() + balloon.getWidth() * 0.2f,
                                boards.getY() - balloon.getHeight() * 0.55f);
                    } else {
                        // A missed drop leaves the balloon where it was released and makes it
                        // draggable again.
                        balloon.touchableOn();
                    }

                super.touchUp(event, x, y, pointer, button);
            }
        };
        balloonDragListener.setTapSquareSize(1);
        balloon.addListener(balloonDragListener);

        lock.addListener(new InventoryListener(key) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();

                lock.setTouchable(Touchable.disabled);
                // The lock falls to y 20 while rotating to 60 degrees over 0.5 s, and only then
                // does the runnable call checkSuccess.
                lock.addAction(Actions.sequence(
                    Actions.parallel(
                        Actions.moveTo(lock.getX(), 20, 0.5f, Interpolation.swingIn),
                        Actions.rotateTo(60, 0.5f, Interpolation.swingIn)
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.instance().playBreak();
                            VibrateManager.getInstance().vibrate();
                            checkSuccess();
                        }
                    })
                ));
            }
        });
    }

    /**
     * The flag flips immediately, while the hand's rotation takes 0.6 s; the click handler waits
     * for that animation before toggling again.
     */
    private void toggleBarrier(){
        if (!isBarrierOpened) {
            isBarrierOpened = true;
            barrierHand.addAction(Actions.rotateTo(88, 0.6f, Interpolation.sine));
        }
        else {
            isBarrierOpened = false;
            // The break check runs only after the closing rotation ends, using the boards'
            // position at that moment.
            barrierHand.addAction(Actions.sequence(
                Actions.rotateTo(0, 0.6f, Interpolation.sine),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // closing the barrier on boards pushed far enough breaks them and drops the key
                        if (boards.getX() > 250) {
                            // Removing the region ends player toggling; the key appears 60 right
                            // of and 30 above the boards' corner, so boards at x 280 put the key
                            // at x 340.
                            barrierRegion.remove();
                            AudioManager.instance().playBreak();
                            balloon.hide();
                            boards.touchableOff();
                            key.setPosition(boards.getX() + 60, boards.getY() + 30);
                            key.show();
                        }
                    }
                }
            )));
        }
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // The key appears only after the break, which leaves the barrier closed and its click
        // region removed, so this toggle normally swings the barrier open before the entry opens.
        toggleBarrier();
        entry.open();
    }
}
