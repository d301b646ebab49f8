/*
 * Chains several inventory steps into one level: rubbing the snow clears it, the piolet drills the
 * hole, the rod combined with the rope gives rodRope, fishing in the drilled hole yields a fish,
 * and the fish fed to the pinguin sends it away. Each step is a listener that checks the active
 * inventory entity, consumes it and pushes the next one. checkSuccess is called here only at the
 * end of the pinguin's exit, after which onSuccess opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level025 extends GameScene {
    private Entity piolet, rod, rodRope, fish;
    private Sprite pinguin, rope, hole, snow;
    /**
     * Set once the fish is given; it blocks the idle wobble for later clicks.
     */
    private boolean isPinguinFed;
    private Entry entry;

    public Level025() {
        levelNumber = 25;
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/pinguin.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/drilling.ogg");
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/fishing.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);
        entry = new Entry(levelNumber);
        entry.setPosition(132, 125, 236, 125);
        pinguin = new Sprite(levelNumber, "pinguin.png");
        pinguin.setPosition(166, 98);
        rope = new Sprite(levelNumber, "rope.png");
        rope.setPosition(39, 212);
        hole = new Sprite(levelNumber, "hole.png");
        hole.setPosition(168, -6);
        snow = new Sprite(levelNumber, "snow.png");
        snow.setPosition(40, 0);
        piolet = new Entity(levelNumber, "piolet.png");
        piolet.setPosition(-15, 393);
        rod = new Entity(levelNumber, "rod.png");
        rod.setPosition(396, 146);
        rodRope = new Entity(levelNumber, "rod_rope.png");
        rodRope.setPosition(-55, 128);
        fish = new Entity(levelNumber, "fish.png");
        fish.setPosition(191, 0);

        // Adding order sets drawing order: snow goes last, so it is drawn over, and hit tested
        // before, every other actor.
        addActor(background);
        addActor(entry);
        addActor(pinguin);
        addActor(hole);
        addActor(piolet);
        addActor(rod);
        addActor(rope);
        addActor(rodRope);
        addActor(fish);
        addActor(snow);

        isPinguinFed = false;
        // rubbing over the snow fades it out until it disappears
        DragListener dragListener = new DragListener(){
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (snow.isVisible()) {
                    // The touch point is hit tested against the whole scene, so the fade only
                    // advances while the finger is over the snow, which is topmost.
                    Actor hitActor = Level025.this.hit(x, y, true);
                    if (hitActor != null) {
                        if (hitActor.equals(snow)) {
                            float alpha = snow.getColor().a;
                            // Each drag event removes 0.01 of alpha; starting from 1 it takes
                            // about 70 events to reach 0.3, after which the snow is hidden.
                            if (alpha > 0.3f)
                                alpha -= 0.01f;
                            else {
                                AudioManager.instance().playExcellent();
                                alpha = 0f;
                                snow.hide();
                            }
                            snow.getColor().a = alpha;
                        }
                    }
                }
            }
        };
        addListener(dragListener);

        fish.hide();
        // Transparent until drilled; the fishing branch below requires alpha exactly 1.
        hole.getColor().a = 0;
        hole.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveEntityEquals(piolet)){
                    getInventory().removeActiveEntity();
                    AudioManager.instance().play("sfx/levels/drilling.ogg");
                    // Clicks during the reveal do nothing, because the next branch needs alpha
                    // exactly 1.
                    hole.show(0.5f);
                } else if (hole.getColor().a == 1) {
                    if (getInventory().isActiveEntityEquals(rodRope)){
                        getInventory().removeActiveEntity();
                        AudioManager.instance().play("sfx/levels/fishing.ogg");
                        // The fish appears and enters the inventory 1.5 seconds after the fishing
                        // sound starts.
                        addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                fish.show();
                                getInventory().push(fish);
                            }
                        })));
                    }
                }
            }
        });

        rodRope.hide();
        rope.setTouchRegionSize(100, -1);
        rope.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Combines the rod with the rope: the rope sprite is swapped for the rodRope
                // entity, which goes straight into the inventory.
                if (getInventory().isActiveEntityEquals(rod)){
                    getInventory().removeActiveEntity();
                    rope.hide();
                    rodRope.show();
                    getInventory().push(rodRope);
                }
            }
        });

        // Rotation pivots at the horizontal centre, a tenth of the way up, so wobbles rock the
        // sprite about its base.
        pinguin.setOrigin(pinguin.getWidth() / 2, pinguin.getHeight() * 0.1f);
        pinguin.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks during any running action are ignored; after feeding, the forever wobble
                // never ends, so the pinguin stays unresponsive.
                if (pinguin.getActions().size > 0)
                    return;
                AudioManager.instance().play("sfx/levels/pinguin.ogg");
                if (getInventory().isActiveEntityEquals(fish)) {
                    getInventory().removeActiveEntity();
                    isPinguinFed = true;
                    pinguin.addAction(Actions.forever(Actions.sequence(
                            Actions.rotateTo(3, 0.2f, Interpolation.sine),
                            Actions.rotateTo(-3, 0.2f, Interpolation.sine)
                    )));
                    // Over five seconds the pinguin moves to (-200, -200) while growing to 1.5
                    // times its size, then is hidden and the success check runs.
                    pinguin.addAction(Actions.sequence(
                            Actions.parallel(
                                Actions.moveTo(-200, -200, 5, Interpolation.sineIn),
                                Actions.scaleTo(1.5f, 1.5f, 5, Interpolation.sineIn)
                            ),
                            Actions.hide(),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    checkSuccess();
                                }
                            })
                    ));
                    // A second call sounds two seconds into the walk.
                    addAction(Actions.delay(2, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.instance().play("sfx/levels/pinguin.ogg");
                        }
                    })));
                } else if (!isPinguinFed) {
                    // Unfed reaction: three wobbles, then back to upright.
                    pinguin.addAction(Actions.sequence(
                            Actions.repeat(3, Actions.sequence(
                                    Actions.rotateTo(3, 0.2f, Interpolation.sine),
                                    Actions.rotateTo(-3, 0.2f, Interpolation.sine)
                            )),
                            Actions.rotateTo(0, 0.2f, Interpolation.sine)
                    ));
                }
            }
        });
    }

    /**
     * No condition is tested here; checkSuccess is reached only after the pinguin has left.
     */
    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }
}
