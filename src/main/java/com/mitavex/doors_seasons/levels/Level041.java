/*
 * Runs a puzzle level in which items are used on scene objects in a fixed order until the exit
 * opens. Each listener acts only when the expected entity is the active inventory item, and each
 * step makes the next one possible. The empty bottle used on the hive gives honey, and the honey
 * used on the bottle area moves the bear aside and unlocks the slingshot and stone. Loading the
 * stone into the slingshot and hitting the hive frees the key. The key used on the lock calls
 * checkSuccess, which opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Level041 extends GameScene {

    private Region bottleRegion;
    private Sprite bottleHoneyImg, stone, lock;
    /**
     * Holds the bear and the key together, so the key shakes and travels with the bear until the
     * hive is hit.
     */
    private Group bearGroup;
    private Entity slingshot, slingshotStone, bottleEmpty, bottleHoney, key;
    private Sprite bear, hive;
    private Entry entry;

    public Level041() {
        super();
        this.levelNumber = 41;
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/jingle_bells.ogg");
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background(this.levelNumber);

        entry = new Entry(this.levelNumber);
        entry.setPosition(141, 119, 242, 119);

        bottleEmpty = new Entity(this.levelNumber, "bottle_empty.png");
        bottleEmpty.setPosition(110, 462);

        bottleHoney = new Entity(this.levelNumber, "bottle_honey.png");
        bottleHoney.setPosition(284, 435);
        slingshot = new Entity(this.levelNumber, "slingshot.png");
        slingshot.setPosition(20, 314);
        slingshotStone = new Entity(this.levelNumber, "slingshot_stone.png");
        slingshotStone.setPosition(8, -15);
        key = new Entity(this.levelNumber, "key.png");
        key.setPosition(164, 187);
        bear = new Sprite(this.levelNumber, "bear.png");
        bear.setPosition(0, 0);
        hive = new Sprite(this.levelNumber, "hive.png");
        hive.setPosition(277, 474);
        stone = new Sprite(this.levelNumber, "stone.png");
        stone.setPosition(26, 37);
        lock = new Sprite(this.levelNumber, "lock.png");
        lock.setPosition(217, 182);
        // Scenery picture of the honey bottle shown once honey is delivered; it is a separate
        // Sprite from bottleHoney, the inventory entity, so using up the item does not remove the
        // picture.
        bottleHoneyImg = new Sprite(this.levelNumber, "bottle_honey.png");
        bottleHoneyImg.setPosition(310, -22);

        bearGroup = new Group();
        bearGroup.setPosition(0, 0);
        bearGroup.addActor(bear);
        bearGroup.addActor(key);
        // Invisible tap area 150 by 150 at (300, 0) that accepts the honey; it is removed after
        // its one use so it cannot fire twice.
        bottleRegion = new Region(300, 0, 150, 150);


        addActor(background);
        addActor(entry);
        addActor(stone);
        addActor(lock);
        addActor(slingshot);
        addActor(slingshotStone);
        addActor(bearGroup);
        addActor(hive);
        addActor(bottleEmpty);
        addActor(bottleHoney);
        addActor(bottleHoneyImg);
        addActor(bottleRegion);

        // Items earned later start hidden, and objects that must wait their turn start
        // untouchable, so the puzzle can only be solved in order.
        bottleHoney.hide();
        bottleHoneyImg.hide();
        bottleHoneyImg.setTouchable(Touchable.disabled);
        slingshotStone.hide();
        stone.setTouchable(Touchable.disabled);
        slingshot.setTouchable(Touchable.disabled);
        // childrenOnly lets taps reach the bear and key inside the group while the group bounds
        // themselves catch nothing.
        bearGroup.setTouchable(Touchable.childrenOnly);
        // Pivot at the bear's horizontal centre and 20% of its height, so the shake rocks the bear
        // near its feet rather than its middle.
        bearGroup.setOrigin(bear.getWidth() / 2, bear.getHeight() * 0.2f);
        hive.setOriginToCenter();
        lock.setTouchable(Touchable.disabled);
        // The key stays untouchable while it rides in the bear group; it is enabled only after it
        // lands near the lock.
        key.setTouchable(Touchable.disabled);
        key.setOriginToCenter();

        bottleRegion.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Honey is accepted only here; any other active item, or none, leaves the tap
                // without effect.
                if (getInventory().isActiveEntityEquals(bottleHoney)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    AudioManager.instance().play("sfx/levels/jingle_bells.ogg");

                    bottleRegion.remove();
                    bottleHoneyImg.show(0.2f);
                    // The slingshot and stone become usable only after the bear has been lured,
                    // which keeps the steps in order.
                    slingshot.setTouchable(Touchable.enabled);
                    stone.setTouchable(Touchable.enabled);
                    // The shake takes 3 × (0.2 + 0.2) + 0.2 = 1.4 s, and the 1.0 s move to x = 242
                    // runs in parallel, so the bear arrives before it stops rocking.
                    bearGroup.addAction(sequence(
                            parallel(
                                    sequence(repeat(3, sequence(
                                            rotateTo(3f, 0.2f, Interpolation.sine),
                                            rotateTo(-3f, 0.2f, Interpolation.sine))),
                                            rotateTo(0f, 0.2f, Interpolation.sine)),
                                    moveTo(242, 0, 1.0f, Interpolation.pow3))));
                }
            }
        });

        bear.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Shakes only while the group runs no action, so taps cannot stack shakes or
                // interrupt the walk to the honey; once the endless shake starts later, the bear
                // ignores taps for good.
                if (bearGroup.getActions().size == 0) {
                    AudioManager.instance().play("sfx/levels/jingle_bells.ogg");

                    bearGroup.addAction(sequence(
                            repeat(3, sequence(
                                    rotateTo(3f, 0.2f, Interpolation.sine),
                                    rotateTo(-3f, 0.2f, Interpolation.sine))),
                            rotateTo(0f, 0.2f, Interpolation.sine)));
                }
            }
        });

        stone.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the slingshot loads the stone: the slingshot leaves the inventory and the
                // loaded slingshotStone enters it.
                if (getInventory().isActiveEntityEquals(slingshot)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    stone.hide();
                    slingshotStone.show();
                    getInventory().push(slingshotStone);
                }
            }
        });

        hive.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The hive has two uses: an empty bottle is exchanged for honey, and a loaded
                // slingshot knocks the hive down.
                if (getInventory().isActiveEntityEquals(bottleEmpty)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    bottleHoney.show();
                    getInventory().push(bottleHoney);

                } else if (getInventory().isActiveEntityEquals(slingshotStone)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();

                    // The hive falls to y = 266 over 0.5 s, with the break sound and vibration 0.1
                    // s into the fall. The key release then runs, and the hive finally spins away
                    // for 1.0 s and hides. hive.getX() is read once, when this action is built.
                    hive.addAction(sequence(
                            parallel(
                                    moveTo(hive.getX(), 266, 0.5f, Interpolation.bounceOut),
                                    delay(0.1f, run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.instance().playBreak();
                                            VibrateManager.getInstance().vibrate();
                                        }
                                    }))),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance().playExcellent();
                                    // The key's position is relative to bearGroup, so adding the
                                    // group offset keeps it in place when it is added straight to
                                    // the scene; after the bear's move that gives x = 164 + 242 =
                                    // 406. The group's rotation and scale are not included.
                                    key.moveBy(bearGroup.getX(), bearGroup.getY());
                                    addActor(key);

                                    // The key spins and drops to (385, -20) over 0.5 s. Only after
                                    // it lands do the key and lock accept input, so the key cannot
                                    // be picked up while it is moving.
                                    key.addAction(sequence(
                                            parallel(
                                                    rotateTo(-300, 0.5f, Interpolation.pow3In),
                                                    moveTo(385, -20, 0.5f, Interpolation.pow3In)),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    key.setTouchable(Touchable.enabled);
                                                    lock.setTouchable(Touchable.enabled);

                                                }
                                            })));

                                    // Endless rocking that also keeps the bear's tap listener
                                    // inactive from now on, because the group always has an
                                    // action.
                                    bearGroup.addAction(forever(sequence(
                                            rotateTo(3, 0.2f, Interpolation.sine),
                                            rotateTo(-3, 0.2f, Interpolation.sine))));
                                    // Runs at the same time as the rocking: over 5 s the bear
                                    // moves to (-600, -600) and doubles in size, then it is
                                    // hidden.
                                    bearGroup.addAction(
                                            sequence(parallel(
                                                    moveTo(-600, -600, 5.0f, Interpolation.sineIn),
                                                    scaleTo(2, 2, 5.0f, Interpolation.sineIn)),
                                                    Actions.hide()
                                            ));
                                }
                            }),
                            parallel(
                                    rotateTo(-360, 1.0f, Interpolation.pow3In),
                                    moveTo(hive.getX() + 200, -100, 1.0f, Interpolation.sineIn)),
                            Actions.hide()));
                }
            }
        });

        lock.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the key opens the lock; checkSuccess is reached only after the 0.3 s drop,
                // so the door opens after the lock has fallen.
                if (getInventory().isActiveEntityEquals(key)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();

                    lock.addAction(sequence(
                            parallel(
                                    rotateTo(120, 0.3f, Interpolation.pow3In),
                                    moveTo(lock.getX(), 45, 0.3f, Interpolation.pow3In)),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance().playBreak();
                                    VibrateManager.getInstance().vibrate();

                                    checkSuccess();
                                }
                            })
                    ));
                }
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        // No extra condition is needed, because checkSuccess is only reached after every step has
        // been done.
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }
}
