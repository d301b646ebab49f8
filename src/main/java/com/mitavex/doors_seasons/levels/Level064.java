/*
 * Sets up a level whose door opens after a chain of item uses. Tapping the closed entry plays its
 * doors once and makes the cow tappable. Giving the cow hay and then the empty bucket yields a
 * full bucket. The full bucket fills the jug, which reveals the key, and the key on the lock ends
 * in checkSuccess. The constructor queues assets, create places actors in draw order, and
 * createLogic sets starting visibility and wires every listener around the shared sprite fields.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class Level064 extends GameScene {

    private Entry entry;
    private Sprite lock;
    private Sprite hint;
    private Sprite cow;
    private Sprite jugEmpty;
    private Sprite jugFull;
    private Entity bucketEmpty;
    private Entity bucketFull;
    private Sprite hayPlaced;
    private Entity hay;
    private Entity key;

    /**
     * Queues the stage textures and the two sounds this level plays so they load with the scene;
     * the paths match those used in create and createLogic.
     */
    public Level064() {
        levelNumber = 64;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door2.jpg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/water_flow.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/cow.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background bg = new Background("gfx/game/stages/07/bg.jpg");

        entry = new Entry(levelNumber, "gfx/game/stages/07/");
        entry.setPosition(108, 115, 242, 115);

        hayPlaced = new Sprite(levelNumber, "hay_placed.png");
        jugEmpty = new Sprite(levelNumber, "jug_empty.png");
        jugFull = new Sprite(levelNumber, "jug_full.png");
        cow = new Sprite(levelNumber, "cow.jpg");
        hint = new Sprite(levelNumber, "hint.png");
        lock = new Sprite(levelNumber, "lock.png");

        bucketEmpty = new Entity(levelNumber, "bucket_empty.png");
        bucketFull = new Entity(levelNumber, "bucket_full.png");
        hay = new Entity(levelNumber, "hay.png");
        key = new Entity(levelNumber, "key.png");

        hayPlaced.setPosition(106, 115);
        jugEmpty.setPosition(-12, -15);
        jugFull.setPosition(-12, -15);
        cow.setPosition(84, 87);
        hint.setPosition(30, 150);
        lock.setPosition(242, 476);

        bucketEmpty.setPosition(329, -2);
        bucketFull.setPosition(270, 100);
        hay.setPosition(-80, 36);
        key.setPosition(3, 101);

        // Actors are added back to front, so the cow and placed hay sit behind the entry and the
        // key is drawn over everything else.
        addActor(bg);
        addActor(cow);
        addActor(hayPlaced);
        addActor(entry);
        addActor(hay);
        addActor(jugEmpty);
        addActor(jugFull);
        addActor(bucketEmpty);
        addActor(bucketFull);
        addActor(hint);
        addActor(lock);
        addActor(key);

        createLogic();
    }

    private void createLogic() {
        hint.touchableOff();
        cow.touchableOff();
        jugFull.touchableOff();
        // Reward items start hidden and are revealed by the listeners below; the key's centred
        // origin makes its later scale-up grow from the middle.
        key.hide();
        bucketFull.hide();
        jugFull.hide();
        hayPlaced.hide();
        key.setOriginToCenter();

        // The hint loops from transparent: a 2 s wait, then fades to 0.8, 0.6, 1 and 0 over 0.5 +
        // 0.3 + 0.3 + 0.5 s, a 3.6 s cycle that runs until the jug is filled.
        hint.setAlpha(0);
        hint.addAction(Actions.forever(Actions.sequence(Actions.delay(2),
                Actions.alpha(0.8f, 0.5f, Interpolation.sine),
                Actions.alpha(0.6f, 0.3f, Interpolation.sine),
                Actions.alpha(1, 0.3f, Interpolation.sine),
                Actions.alpha(0, 0.5f, Interpolation.sine)
        )));

        entry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removing the listener first makes the door animation one-shot; after 1 s the
                // entry fades over 0.2 s, then the callback leaves it closed and opaque again.
                entry.clearListeners();
                entry.openDoors();
                entry.addAction(Actions.sequence(Actions.delay(1, Actions.alpha(0, 0.2f, Interpolation.sineIn)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().play("sfx/levels/cow.ogg");
                                cow.touchableOn();
                                // Moving the entry to the cow's z-index pushes the cow one slot
                                // up, so the now tappable cow draws above the closed doors.
                                entry.setZIndex(cow.getZIndex());
                                entry.closeDoors();
                                entry.setColor(1, 1, 1, 1);
                            }
                        })));
                AudioManager.instance().playExcellent();
            }
        });

        cow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hay must come first: the empty bucket does nothing until the placed hay is
                // visible, and any other item falls through both branches.
                if (inventory.isActiveEntityEquals(hay)) {
                    AudioManager.instance().playClick();
                    inventory.removeActiveEntity();
                    hayPlaced.show(0.2f);
                } else if (inventory.isActiveEntityEquals(bucketEmpty) && hayPlaced.isVisible()){
                    inventory.removeActiveEntity();
                    inventory.push(bucketFull);
                    AudioManager.instance().play("sfx/levels/cow.ogg");
                }
            }
        });

        jugEmpty.addListener(new InventoryListener(bucketFull) {
            @Override
            protected void onAction() {
                // Once the 0.5 s change to the full jug finishes, the callback stops the hint loop
                // and pops the key from scale 0 to 1 with an overshooting swing. It also fades the
                // cow and the hay away.
                jugEmpty.change(jugFull, 0.5f, "sfx/levels/water_flow.ogg", new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.instance().playExcellent();
                        hint.clearActions();
                        hint.hide(0.5f);
                        key.setScale(0);
                        key.show();
                        key.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
                        cow.hide(1);
                        hayPlaced.hide(0.8f);
                    }
                });
            }
        });

        lock.addListener(new InventoryListener(key) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                // Turning touch off first blocks a second key use during the 1 s fall;
                // checkSuccess runs only after both the bounce to y 60 and the -110° turn end.
                lock.touchableOff();
                lock.addAction(Actions.sequence(Actions.parallel(
                        Actions.moveTo(lock.getX()-20, 60, 1, Interpolation.bounceOut),
                        Actions.rotateTo(-110, 0.9f, Interpolation.sineIn)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {checkSuccess();}
                        })));
                // This separate action plays the break sound 0.4 s into the fall, alongside the
                // sequence above.
                lock.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                    @Override
                    public void run() {AudioManager.instance().playBreak();}
                })));
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }
}
