/*
 * Level 49 puzzle: ten hammer hits on the wall break it and reveal a pile of bricks and a crowbar.
 * The player takes one brick, sets it in the slot under a door, and uses the crowbar on that slot
 * to pry the door off. The same brick must then be picked up again and moved to the other door's
 * slot. Each door's fall animation ends by calling checkSuccess, which passes only once both door
 * flags are set, and onSuccess then shows the next-level control.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.NextLevel;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

import java.util.Stack;

public class Level049 extends GameScene {
    /**
     * Only one brick exists; it moves between the inventory and the two door slots, and its x
     * position (130 or 270) tells which slot holds it.
     */
    private Entity brick, hammer, crowbar;
    private Sprite bricks, door1, door2, wall;
    /**
     * Pool of ten crack sprites; its size is the number of hits left before the wall breaks.
     */
    private Stack<Sprite> cracks;
    /**
     * Holds the wall and its cracks so the shake and fade-out move them together.
     */
    private Group wallGroup;
    /**
     * Invisible tap areas under door1 and door2 that take the brick and the crowbar; they are
     * shown only after the wall breaks.
     */
    private Region regionBrick1, regionBrick2;

    private NextLevel nextLevel;
    /**
     * Set when a door's crowbar animation starts, not when it ends; checkRequirement needs both.
     */
    private boolean door1isOpened, door2isOpened;

    public Level049() {
        levelNumber = 49;
        // Sounds for the hammer hits, the wall breaking and the doors being pried off.
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/hammer_wall.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/boom_kick.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/metal_creak_crash.ogg");
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background(levelNumber);
        nextLevel = new NextLevel(levelNumber);
        nextLevel.setPosition(108, 133);
        nextLevel.setSize(255, 300);

        door1 = new Sprite(levelNumber, "door1.png");
        door1.setPosition(88, 110);
        door2 = new Sprite(levelNumber, "door2.png");
        door2.setPosition(216, 108);
        wall = new Sprite(levelNumber, "wall.png");
        wall.setPosition(13, 35);
        bricks = new Sprite(levelNumber, "bricks.png");
        bricks.setPosition(0, 0);
        hammer = new Entity(levelNumber, "hammer.png");
        hammer.setPosition(-38, 23);
        crowbar = new Entity(levelNumber, "crowbar.png");
        crowbar.setPosition(323, 252);
        brick = new Entity(levelNumber, "brick.png");
        brick.setPosition(0, 0);

        regionBrick1 = new Region(110, 47, 120, 200);
        regionBrick2 = new Region(245, 47, 120, 200);

        // each hammer hit on the wall uses one crack; the wall breaks when none are left
        cracks = new Stack<>();
        for (int i = 0; i < 10; i++) {
            Sprite sprite = new Sprite(levelNumber, "crack.png");
            sprite.setOriginToCenter();
            sprite.setTouchable(Touchable.disabled);
            cracks.add(sprite);
        }

        wallGroup = new Group();
        wallGroup.addActor(wall);

        // Order of addActor sets draw order: the wall group covers the bricks, crowbar and slots
        // until it fades, and the hammer and next-level control stay on top.
        addActor(background);
        addActor(door1);
        addActor(door2);
        addActor(bricks);
        addActor(crowbar);
        addActor(regionBrick1);
        addActor(regionBrick2);
        addActor(brick);
        addActor(wallGroup);
        addActor(hammer);
        addActor(nextLevel);

        door1isOpened = false;
        door2isOpened = false;

        // Pivot near the bottom edge, so the 120-degree turns in the door animations spin each
        // door around its base.
        door1.setOrigin(door1.getWidth() / 2, door1.getHeight() * 0.1f);
        door2.setOrigin(door2.getWidth() / 2, door2.getHeight() * 0.1f);

        // Alpha 0 lets bricks.show(0.5f) bring the pile in when the wall breaks.
        bricks.hide();
        bricks.setAlpha(0);
        crowbar.hide();
        brick.hide();
        // The brick starts untouchable; it is only ever picked up through the pile or a slot
        // region.
        brick.setTouchable(Touchable.disabled);
        regionBrick1.setVisible(false);
        regionBrick2.setVisible(false);

        // Pivot set to the wall's centre in group coordinates, which the shake's rotateTo uses.
        wallGroup.setOrigin(wall.getX() + wall.getWidth() / 2, wall.getY() + wall.getHeight() / 2);
        wall.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveEntityEquals(hammer) && cracks.size() > 0) {
                    AudioManager.instance().play("sfx/levels/hammer_wall.ogg");
                    VibrateManager.getInstance().vibrate();
                    Sprite crack = cracks.pop();
                    // x and y are local to the wall, so adding the wall's position gives group
                    // coordinates; subtracting the origin centres the crack on the tap. With the
                    // wall at (13, 35), a tap at (50, 40) centres the crack at (63, 75).
                    crack.setPosition(wall.getX() + x - crack.getOriginX(), wall.getY() + y - crack.getOriginY());
                    crack.setRotation(MathUtils.random(360));
                    wallGroup.addActor(crack);
                    // Each step of the shake takes 0.05 s: two rounds of four moves is 0.4 s, plus
                    // 0.05 s to return to (0, 0), for 0.45 s in all.
                    float time = 0.05f;
                    // shake the wall
                    wallGroup.addAction(Actions.sequence(
                            Actions.repeat(2, Actions.sequence(
                                    Actions.moveTo(2, 1, time, Interpolation.sine),
                                    Actions.moveTo(-2, 0, time, Interpolation.sine),
                                    Actions.moveTo(1, -1, time, Interpolation.sine),
                                    Actions.moveTo(-2, -2, time, Interpolation.sine)
                            )),
                            Actions.parallel(
                                    Actions.rotateTo(0, time, Interpolation.sine),
                                    Actions.moveTo(0, 0, time, Interpolation.sine)
                            )
                    ));
                    // The tenth hit empties the pool, so the wall breaks on that hit. Later taps
                    // do nothing because the size check above fails and the group stops taking
                    // touches.
                    if (cracks.size() == 0) {
                        AudioManager.instance().play("sfx/levels/boom_kick.ogg");
                        wallGroup.setTouchable(Touchable.disabled);
                        wallGroup.addAction(Actions.sequence(
                                Actions.fadeOut(0.5f, Interpolation.sineIn),
                                Actions.hide()
                        ));
                        bricks.show(0.5f);
                        regionBrick1.setVisible(true);
                        regionBrick2.setVisible(true);
                        crowbar.show();
                    }
                }
            }
        });
        bricks.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reacts only to the first touch pointer.
                if (event.getPointer() == 0) {
                    // Turning the pile off after one tap means only one brick can ever be taken.
                    bricks.setTouchable(Touchable.disabled);
                    // Centres the brick on the tapped spot of the pile before it goes into the
                    // inventory.
                    brick.setPosition(bricks.getX() + x - brick.getWidth() / 2, bricks.getY() + y - brick.getHeight() / 2);
                    brick.show();
                    getInventory().push(brick);
                }
            }
        });
        // With the hammer, the doors only give sound and vibration; they open only through the
        // brick and crowbar slots.
        door1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveEntityEquals(hammer)) {
                    AudioManager.instance().play("sfx/levels/hammer_wall.ogg");
                    VibrateManager.getInstance().vibrate();
                }
            }
        });
        door2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveEntityEquals(hammer)) {
                    AudioManager.instance().play("sfx/levels/hammer_wall.ogg");
                    VibrateManager.getInstance().vibrate();
                }
            }
        });
        // the brick placed under a door (its x marks which one) serves as a fulcrum for the crowbar
        regionBrick1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!door1isOpened) {
                    // Placing the brick: it leaves the inventory and sits at x = 130, which the
                    // crowbar branch and the pick-up branch below check for.
                    if (getInventory().isActiveEntityEquals(brick)) {
                        getInventory().removeActiveEntity();
                        AudioManager.instance().playBreak();
                        brick.setPosition(130, 60);
                        brick.touchableOff();
                        addActor(brick);
                    } else if (getInventory().isActiveEntityEquals(crowbar) && brick.isVisible() && !getInventory().contains(brick) && brick.getX() == 130) {
                        AudioManager.instance().play("sfx/levels/metal_creak_crash.ogg");
                        VibrateManager.getInstance().vibrate();
                        door1isOpened = true;
                        // The door lifts 30 px over 1 s, then falls to (0, -300) while turning 120
                        // degrees over 0.5 s. It is then hidden, and only after that does
                        // checkSuccess run.
                        door1.addAction(Actions.sequence(
                                Actions.moveBy(0, 30, 1, Interpolation.swingIn),
                                Actions.parallel(
                                        Actions.moveTo(0, -300, 0.5f, Interpolation.pow3In),
                                        Actions.rotateTo(120, 0.5f, Interpolation.pow3In)
                                ),
                                Actions.hide(),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.instance().playBreak();
                                        checkSuccess();
                                    }
                                })
                        ));
                    } else if (brick.isVisible() && !getInventory().contains(brick) && brick.getX() == 130) {
                        getInventory().push(brick);
                    }
                } else {
                    // After the door is open, taking the brick back also removes this region, so
                    // the brick can't be placed here again and must go to the other slot.
                    if (brick.isVisible() && !getInventory().contains(brick) && brick.getX() == 130) {
                        getInventory().push(brick);
                        if (door1isOpened) {
                            regionBrick1.remove();
                        }
                    }
                }
            }
        });
        regionBrick2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!door2isOpened) {
                    if (getInventory().isActiveEntityEquals(brick)) {
                        getInventory().removeActiveEntity();
                        AudioManager.instance().playBreak();
                        // Same flow as regionBrick1, with x = 270 marking this slot.
                        brick.setPosition(270, 60);
                        brick.touchableOff();
                        addActor(brick);
                    } else if (getInventory().isActiveEntityEquals(crowbar) && brick.isVisible() && !getInventory().contains(brick) && brick.getX() == 270) {
                        AudioManager.instance().play("sfx/levels/metal_creak_crash.ogg");
                        VibrateManager.getInstance().vibrate();
                        door2isOpened = true;
                        // Mirrors door1 but falls to the right, to (480, -300), turning -120
                        // degrees.
                        door2.addAction(Actions.sequence(
                                Actions.moveBy(0, 30, 1, Interpolation.swingIn),
                                Actions.parallel(
                                        Actions.moveTo(480, -300, 0.5f, Interpolation.pow3In),
                                        Actions.rotateTo(-120, 0.5f, Interpolation.pow3In)
                                ),
                                Actions.hide(),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.instance().playBreak();
                                        checkSuccess();
                                    }
                                })
                        ));
                    } else if (brick.isVisible() && !getInventory().contains(brick) && brick.getX() == 270) {
                        getInventory().push(brick);
                    }
                } else {
                    if (brick.isVisible() && !getInventory().contains(brick) && brick.getX() == 270) {
                        getInventory().push(brick);
                        if (door2isOpened) {
                            regionBrick2.remove();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        // Both door flags must be set; each call to checkSuccess made while only one is set fails.
        return door1isOpened && door2isOpened;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().play("sfx/main/magical_thing.ogg");
        nextLevel.setVisible(true);
    }
}
