/*
 * Runs a level where a dog has to be lured into an opened manhole. Using the crowbar on the closed
 * manhole swaps it for the opened one and fades in a cover. Clicking the trash hands out a bone,
 * and dropping the bone on either bowl plays a bark and sends the nested Dog group running to that
 * side. Dog.goToPos reads the scene's manhole state and its own isStartPos flag, so only a run
 * that is not the first and starts after the manhole is open makes the dog fall. The end of that
 * fall calls checkSuccess, and onSuccess opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level058 extends GameScene {
    private Entity bone;
    private Sprite bowlLeft;
    private Sprite bowlRight;
    private Entity crowbar;
    /**
     * The bowl listeners read this group's isRunning and ignore a new bone until all of its
     * actions have finished.
     */
    private Dog dog;
    private Entry entry;
    private Sprite manholeClosed;
    private Sprite manholeCover;
    private Sprite manholeOpened;
    private Sprite trash;

    public Level058() {
        levelNumber = 58;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/dog_barks.ogg");
    }

    public void create() {
        super.create();
        Background background = new Background("gfx/game/stages/06/bg.jpg");
        this.entry = new Entry(this.levelNumber, "gfx/game/stages/06/");
        this.entry.setPosition(117.0f, 120.0f, 238.0f, 120.0f);
        this.bowlLeft = new Sprite(this.levelNumber, "bowl_left.png");
        this.bowlRight = new Sprite(this.levelNumber, "bowl_right.png");
        this.manholeClosed = new Sprite(this.levelNumber, "manhole_closed.png");
        this.manholeOpened = new Sprite(this.levelNumber, "manhole_opened.png");
        this.manholeCover = new Sprite(this.levelNumber, "manhole_cover.png");
        this.trash = new Sprite(this.levelNumber, "trash.png");
        this.bone = new Entity(this.levelNumber, "bone.png");
        this.crowbar = new Entity(this.levelNumber, "crowbar.png");
        this.bowlLeft.setPosition(0.0f, 0.0f);
        this.bowlRight.setPosition(376.0f, 0.0f);
        this.manholeClosed.setPosition(82.0f, -1.0f);
        this.manholeOpened.setPosition(100.0f, -1.0f);
        this.manholeCover.setPosition(122.0f, 0.0f);
        this.trash.setPosition(307.0f, 75.0f);
        this.bone.setPosition(325.0f, 157.0f);
        this.crowbar.setPosition(28.0f, 473.0f);
        this.dog = new Dog();
        this.dog.setPosition(184.0f, 80.0f);
        // The addActor order sets the drawing order: the dog comes after both manhole sprites but
        // before the cover and the bowls, so when it drops to y -100 it is drawn over the hole and
        // under the cover.
        addActor(background);
        addActor(this.entry);
        addActor(this.crowbar);
        addActor(this.trash);
        addActor(this.manholeClosed);
        addActor(this.manholeOpened);
        addActor(this.dog);
        addActor(this.manholeCover);
        addActor(this.bowlLeft);
        addActor(this.bowlRight);
        addActor(this.bone);
        createLogic();
    }

    private void createLogic() {
        // The opened manhole and the cover start hidden and fully transparent so the 0.5 s change
        // and show calls can fade them in. The cover also ignores touches, so it does not take
        // taps aimed at the manhole beneath it.
        this.manholeOpened.hide();
        this.manholeCover.hide();
        this.manholeOpened.setAlpha(0.0f);
        this.manholeCover.setAlpha(0.0f);
        this.manholeCover.touchableOff();
        // The bone stays hidden until the trash hands it out.
        this.bone.hide();
        // Touch areas of 200 by 200 on each bowl make the drop target larger than the bowl images.
        this.bowlLeft.setTouchRegionSize(200.0f, 200.0f);
        this.bowlRight.setTouchRegionSize(200.0f, 200.0f);

        this.manholeClosed.addListener(new InventoryListener(this.crowbar) {
            @Override
            protected void onAction() {
                AudioManager.instance().playBreak();
                // isManholeOpened checks manholeOpened's visibility, so after this change the
                // dog's next run that is not its first takes the falling branch.
                manholeClosed.change(manholeOpened, 0.5f, "");
                manholeCover.show(0.5f);
            }
        });

        this.trash.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // There is only one bone. Once it has been dropped in a bowl and removed from the
                // inventory, clicking the trash again puts that same bone back in the inventory,
                // touchable and at its start spot.
                if(!inventory.contains(bone)) {
                    bone.touchableOn();
                    bone.setPosition(325.0f, 157.0f);
                    bone.show();
                    inventory.push(bone);
                }
            }
        });

        this.bowlLeft.addListener(new InventoryListener(this.bone, false) {
            @Override
            protected void onAction() {
                // While the dog still has actions queued the drop is ignored, and the bone stays
                // in the inventory.
                if(!dog.isRunning()) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().play("sfx/levels/dog_barks.ogg");
                    // The bone in the bowl takes no touches, so the trash is the only way to get
                    // it back.
                    bone.touchableOff();
                    // The offset 55, 72 places the bone inside the left bowl image; the right bowl
                    // uses 68, 70.
                    bone.setPosition(bowlLeft.getX() + 55.0f, bowlLeft.getY() + 72.0f);
                    bone.show();
                    addActor(bone);
                    // 0 selects the left target pos0, and 1 selects the right target pos1.
                    dog.goToPos(0);
                }
            }
        });

        this.bowlRight.addListener(new InventoryListener(this.bone, false) {
            @Override
            protected void onAction() {
                if(!dog.isRunning()) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().play("sfx/levels/dog_barks.ogg");
                    bone.touchableOff();
                    bone.setPosition(bowlRight.getX() + 68.0f, bowlRight.getY() + 70.0f);
                    bone.show();
                    addActor(bone);
                    dog.goToPos(1);
                }
            }
        });
    }

    /**
     * Returns true unconditionally; the dog's fall is the only code here that calls checkSuccess.
     */
    protected boolean checkRequirement() {
        return true;
    }

    protected void onSuccess() {
        this.entry.open();
    }

    /**
     * Visibility stands for the open state because, in this level, manholeOpened only becomes
     * visible through the crowbar's change call.
     */
    private boolean isManholeOpened() {
        return this.manholeOpened.isVisible();
	}

    /**
     * Собака: dog0 показывается, пока она стоит,
     * dog2 (отражённый по x в зависимости от направления) — пока бежит
     */
	private class Dog extends Group {
        private Sprite dog0;
        private Sprite dog2;
        /**
         * The targets are in the dog's parent coordinates: pos0 is by the left bowl at x 0, and
         * pos1 is by the right bowl at x 376.
         */
        private Vector2 pos0;
        private Vector2 pos1;
        /**
         * This stays true until the first goToPos has run its check, so the very first run can
         * never end in the fall, even if the manhole is already open.
         */
        private boolean isStartPos;

        private Dog() {
            this.dog0 = new Sprite(Level058.this.levelNumber, "dog-0.png");
            this.dog2 = new Sprite(Level058.this.levelNumber, "dog-2.png");
            this.dog0.setPosition(0.0f, 0.0f);
            this.dog2.setPosition(0.0f, 0.0f);
            this.dog0.touchableOff();
            this.dog2.touchableOff();
            this.dog2.hide();
            this.pos0 = new Vector2(-28.0f, -3.0f);
            this.pos1 = new Vector2(364.0f, -4.0f);
            // The group takes the standing sprite's size, and the origin at 30% of its width and
            // height is the pivot for the sway rotation.
            setSize(this.dog0.getWidth(), this.dog0.getHeight());
            // Touch is disabled on the whole group so the dog never blocks drops on the bowls
            // behind it.
            setTouchable(Touchable.disabled);
            setOrigin(getWidth() * 0.3f, getHeight() * 0.3f);
            addActor(this.dog0);
            addActor(this.dog2);
            this.isStartPos = true;
        }

        public void goToPos(int value) {
            Vector2 pos;
            // Running left mirrors dog2 with scale x -1 and shifts it 150 px to make up for the
            // flip; running right restores the normal scale.
            if (value == 0) {
                pos = this.pos0;
                this.dog2.setScaleX(-1.0f);
                this.dog2.setPosition(150.0f, 0.0f);
            } else {
                pos = this.pos1;
                this.dog2.setScaleX(1.0f);
                this.dog2.setPosition(0.0f);
            }
            // Swaps to the running sprite, moves over 1 s with sine easing, then swaps back. The
            // five sway cycles below take 5 × (0.1 + 0.1) = 1 s, matching the move.
            addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    public void run() {
                        Dog.this.dog0.hide();
                        Dog.this.dog2.show();
                    }
                }),
                Actions.moveTo(pos.x, pos.y, 1.0f, Interpolation.sine),
                Actions.run(new Runnable() {
                    public void run() {
                        Dog.this.dog0.show();
                        Dog.this.dog2.hide();
                    }
                })));
            // покачивание во время бега
            addAction(Actions.repeat(5, Actions.sequence(
                Actions.rotateTo(2.0f, 0.1f, Interpolation.sine),
                Actions.rotateTo(-2.0f, 0.1f, Interpolation.sine)
            )));
            // Example: with the manhole open, the first bone in the right bowl finds isStartPos
            // true, so the dog only runs right. The next bone in the left bowl takes this branch,
            // and halfway through that run the fall begins.
            if (isManholeOpened() && !this.isStartPos) {
                addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                    public void run() {
                        // clearActions drops the move, the sway and the final sprite swap of the
                        // run, so the standing sprite is restored here by hand before the bouncing
                        // drop to 170, -100.
                        Dog.this.clearActions();
                        Dog.this.dog0.show();
                        Dog.this.dog2.hide();
                        AudioManager.instance().playExcellent();
                        Dog.this.addAction(Actions.sequence(
                            Actions.moveTo(170.0f, -100.0f, 1.0f, Interpolation.bounceOut),
                            Actions.run(new Runnable() {
                                public void run() {
                                    Level058.this.checkSuccess();
                                }
                            })));
                    }
                })));
            }
            // Cleared after the check, so the flag only affects the first call.
            this.isStartPos = false;
        }

        /**
         * Counts every queued action, including the sway and the delayed fall, so the bowls stay
         * locked until the fall sequence itself has ended.
         */
        public boolean isRunning() {
            return getActions().size > 0;
        }
    }
}
