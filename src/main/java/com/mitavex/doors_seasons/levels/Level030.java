/*
 * Runs a seasonal door puzzle in which the player collects a shovel and a seed from a winter
 * overlay and holds the clock to fade that winter away. The player then digs, plants and fills a
 * mound and waters it with the bailer, and each watering is followed by another clock hold that
 * grows a tree, then foliage, then the key that opens the door. Click listeners set up in create()
 * change the inventory and set pending-stage flags. act() drives the clock animation each frame
 * from the shared isClockOn, isTimeMachine, percent, delay and clockTicking state. Watering only
 * records a stage; nothing grows until a clock cycle completes.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.NextLevel;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

import java.util.Stack;

public class Level030 extends GameScene {
    private Background background;
    private Entry entry;
    private Region region;

    private Entity shovel;
    private Entity seed;
    private Sprite clockHands;
    /**
     * Full-screen winter overlay added above the garden actors, so they stay covered until the
     * time-machine cycle removes it; its visibility is also one of the tests that enables that
     * cycle.
     */
    private Sprite bgWinter;

    private Sprite hole;
    private Sprite hump;
    private Sprite tree;
    private Sprite foliage;
    private Sprite waterFlow;
    private Entity key;
    private Entity bailer;
    /**
     * The Img sprites are the scene-side visuals, kept separate from the inventory Entity objects
     * of similar name.
     */
    private Sprite bailerImg;
    private Sprite shovelImg;
    private Sprite seedImg;

    private boolean isClockOn;
    /**
     * Progress of the current clock cycle from 0 to 1; it is kept across releases so a new hold
     * resumes, and it is reset only when a cycle completes.
     */
    private float percent;
    /**
     * Seconds of slow wind-up rotation before progress advances; touchUp restores it to 1, while a
     * completed cycle sets it to 0.5.
     */
    private float delay;
    private Stack<Float> clockTicking;
    /**
     * Selects the 8-second cycle that fades the winter overlay instead of the 3-second growth
     * cycle.
     */
    private boolean isTimeMachine;

    /**
     * Pending growth stages set by watering; act() consumes one per completed ordinary clock
     * cycle.
     */
    private boolean isTree;
    private boolean isFoliage;
    private boolean isKey;

    public Level030() {
        levelNumber = 30;

		// Registers the sounds that are later played by these same paths.
		this.resources.put(ResManager.ResourceType.SOUND, "sfx/levels/water_flow.ogg");
        this.resources.put(ResManager.ResourceType.SOUND, "sfx/levels/clock1.ogg");
        this.resources.put(ResManager.ResourceType.SOUND, "sfx/levels/clock2.ogg");
        this.resources.put(ResManager.ResourceType.SOUND, "sfx/levels/shovel.ogg");
    }

    @Override
	public void create() {
		super.create();

        background = new Background(levelNumber);
        entry = new Entry(levelNumber);
        entry.setPosition(117, 136, 245, 136);

        bgWinter = new Sprite(levelNumber, "bg_winter.jpg");
        bgWinter.setPosition(0, 0);

        clockHands = new Sprite(levelNumber, "clock_hands.png");
        clockHands.setPosition(194, 517);

        hole = new Sprite(levelNumber, "hole.png");
        hole.setPosition(72, 0);

        hump = new Sprite(levelNumber, "hump.png");
        hump.setPosition(23, 0);

        tree = new Sprite(levelNumber, "tree.png");
        tree.setPosition(173, 35);

        foliage = new Sprite(levelNumber, "foliage.png");
        foliage.setPosition(178, 55);

        waterFlow = new Sprite(levelNumber, "water_flow.png");
        waterFlow.setPosition(150, 0);

        shovelImg = new Sprite(levelNumber, "shovel_img.png");
        shovelImg.setPosition(22, 74);

        seedImg = new Sprite(levelNumber, "seed_img.png");
        seedImg.setPosition(55, 97);

        bailerImg = new Sprite(levelNumber, "bailer.png");
        bailerImg.setPosition(309, 200);

        key = new Entity(levelNumber, "key.png");
        key.setPosition(259, 286);

        bailer = new Entity(levelNumber, "bailer.png");
        bailer.setPosition(443, -14);

        shovel = new Entity(levelNumber, "shovel.png");
        shovel.setPosition(4, 45);

        seed = new Entity(levelNumber, "seed.png");
        seed.setPosition(38, 79);

        // Dig area; it is removed after the first dig, so digging happens only once.
        region = new Region(80, 0, 300, 120);

        // Add order sets draw order: bgWinter lies over the hole, tree, water and key actors,
        // while the two pickups and the clock hands sit above it.
        addActor(background);
        addActor(entry);
        addActor(hole);
        addActor(hump);
        addActor(tree);
        addActor(foliage);
        addActor(waterFlow);
        addActor(key);
        addActor(bailer);
        addActor(bailerImg);
        addActor(region);
        addActor(bgWinter);
        addActor(seedImg);
        addActor(shovelImg);
        addActor(shovel);
        addActor(seed);
        addActor(clockHands);

        NextLevel nextLevel = entry.getNextLevel();
		// Stretches the next-level hit area 136 units below its previous bottom while keeping its
		// top edge where it was.
		nextLevel.setBounds(0, -136, nextLevel.getWidth(), nextLevel.getHeight() + 136);

        // Thresholds at which a tick sound is played while the clock spins
        clockTicking = new Stack<Float>();
        // The lowest threshold ends on top, so peek() gives the next value the eased progress must
        // reach; with 0.01 steps a full cycle can tick about a hundred times, at most once per
        // frame.
        for(float i = 1; i >= 0; i -= 0.01f)
            clockTicking.push(i);

        // Inventory entities start hidden and untouchable; clicking the scene image swaps it for
        // the entity and pushes that into the inventory.
        shovel.hide();
        shovel.setTouchable(Touchable.disabled);
        shovelImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                shovelImg.remove();
                shovel.show();
                getInventory().push(shovel);
            }
        });

        seed.hide();
        seed.setTouchable(Touchable.disabled);
        seedImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                seedImg.remove();
                seed.show();
                getInventory().push(seed);
            }
        });

        isClockOn = false;
        percent = 0f;
        delay = 1f;
        // Pivot just off centre, so rotation and scaling happen around the clock's hub.
        clockHands.setOrigin(clockHands.getWidth() * 0.51f, clockHands.getHeight() * 0.49f);
        clockHands.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Every press starts the spin and plays the wind-up sound. The time-machine flag
                // is raised only while the overlay is visible and both the shovel and the seed are
                // held, and it stays raised after release until a cycle completes.
                isClockOn = true;
                AudioManager.instance().play("sfx/levels/clock2.ogg");
                if (bgWinter.isVisible() && getInventory().contains(shovel) && getInventory().contains(seed)) {
                    isTimeMachine = true;
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Release stops the clock and rearms the 1-second wind-up, but percent is kept, so
                // the next hold resumes the cycle after another wind-up.
                isClockOn = false;
                delay = 1f;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        hole.hide();
        hump.hide();
        tree.hide();
        key.hide();
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Digging needs the shovel as the active item.
                if (getInventory().isActiveEntityEquals(shovel)) {
                    AudioManager.instance().play("sfx/levels/shovel.ogg");
                    region.remove();
                    hole.show(0.3f);
                }
            }
        });
        hole.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With the seed active, the seed is consumed. With the shovel active, filling is
                // allowed only once the seed has left the inventory; it also consumes the shovel
                // and swaps the hole for the mound.
                if (getInventory().isActiveEntityEquals(seed)) {
                    AudioManager.instance().playBreak();
                    getInventory().removeActiveEntity();
                } else if (getInventory().isActiveEntityEquals(shovel) && !getInventory().contains(seed)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().play("sfx/levels/shovel.ogg");
                    hole.change(hump, 0.3f, null, null);
                }
            }
        });

        // Watering visuals and growth stages start invisible and untouchable: the tree is scaled
        // to 0 from a pivot near its base, and the key is scaled to 0 from 70% of its height.
        waterFlow.hide();
        waterFlow.setAlpha(0f);
        waterFlow.setTouchable(Touchable.disabled);
        bailerImg.hide();
        bailerImg.setAlpha(0f);
        bailerImg.setOriginToCenter();
        bailerImg.setTouchable(Touchable.disabled);
        bailerImg.rotateBy(60f);
        key.setOrigin(key.getWidth() / 2f, key.getHeight() * 0.7f);
        key.setScale(0f);
        key.setTouchable(Touchable.disabled);
        tree.setOrigin(tree.getWidth() / 2f, tree.getHeight() * 0.05f);
        tree.setScale(0f, 0f);
        tree.setTouchable(Touchable.disabled);
        foliage.hide();
        foliage.setAlpha(0f);
        foliage.setTouchable(Touchable.disabled);
        hump.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Watering needs the bailer active and no watering animation still running; each
                // sequence lasts 0.5 + 0.5 + 0.3 = 1.3 seconds, so clicks within that time are
                // ignored.
                if (getInventory().isActiveEntityEquals(bailer) && bailerImg.getActions().size <= 0 && waterFlow.getActions().size <= 0) {
                    // The first matching branch picks the stage: no tree yet, a fully grown tree
                    // without foliage, or fully faded-in foliage without a key. A stage whose
                    // growth animation is unfinished, for example a tree at scale 0.7, matches
                    // none, so the click does nothing.
                    if (!tree.isVisible()) {
                        AudioManager.instance().play("sfx/levels/water_flow.ogg");
                        bailerImg.clearActions();
                        waterFlow.clearActions();
                        bailerImg.addAction(Actions.sequence(
                            Actions.show(),
                            Actions.alpha(1f, 0.5f, Interpolation.sineIn),
                            Actions.delay(0.5f),
                            Actions.alpha(0f, 0.3f, Interpolation.sineIn),
                            Actions.hide()
                        ));
                        waterFlow.addAction(Actions.sequence(
                            Actions.show(),
                            Actions.alpha(1f, 0.5f, Interpolation.sineIn),
                            Actions.delay(0.5f),
                            Actions.alpha(0f, 0.3f, Interpolation.sineIn),
                            Actions.hide()
                        ));
                        // Only marks the stage; the tree grows after the next completed clock
                        // cycle.
                        isTree = true;
                    } else if (tree.getScaleX() == 1 && !foliage.isVisible()) {
                        AudioManager.instance().play("sfx/levels/water_flow.ogg");
                        bailerImg.clearActions();
                        waterFlow.clearActions();
                        bailerImg.addAction(Actions.sequence(
                            Actions.show(),
                            Actions.alpha(1f, 0.5f, Interpolation.sineIn),
                            Actions.delay(0.5f),
                            Actions.alpha(0f, 0.3f, Interpolation.sineIn),
                            Actions.hide()
                        ));
                        waterFlow.addAction(Actions.sequence(
                            Actions.show(),
                            Actions.alpha(1f, 0.5f, Interpolation.sineIn),
                            Actions.delay(0.5f),
                            Actions.alpha(0f, 0.3f, Interpolation.sineIn),
                            Actions.hide()
                        ));
                        isFoliage = true;
                    } else if (foliage.getAlpha() == 1f && !key.isVisible()) {
                        AudioManager.instance().play("sfx/levels/water_flow.ogg");
                        bailerImg.clearActions();
                        waterFlow.clearActions();
                        bailerImg.addAction(Actions.sequence(
                            Actions.show(),
                            Actions.alpha(1f, 0.5f, Interpolation.sineIn),
                            Actions.delay(0.5f),
                            Actions.alpha(0f, 0.3f, Interpolation.sineIn),
                            Actions.hide()
                        ));
                        waterFlow.addAction(Actions.sequence(
                            Actions.show(),
                            Actions.alpha(1f, 0.5f, Interpolation.sineIn),
                            Actions.delay(0.5f),
                            Actions.alpha(0f, 0.3f, Interpolation.sineIn),
                            Actions.hide()
                        ));
                        isKey = true;
                    }
                }
            }
        });

        entry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isSuccess() && getInventory().isActiveEntityEquals(key)) {
    				// The key is used up by resetting the inventory before the success check runs.
    				getInventory().reset();
    				checkSuccess();
                    AudioManager.instance().playClick();
    			}
            }
        });
	}

    @Override
    protected boolean checkRequirement() {
        // Imposes no condition of its own beyond the key check in the entry listener.
        return true;
    }

    @Override
    protected void onSuccess() {
        // setZIndex past the child count moves an actor to the end, so after these three calls
        // foliage is drawn last, tree below it, and entry below the tree.
        entry.setZIndex(100);
        tree.hide(1f);
        foliage.hide(1f);
        tree.setZIndex(100);
        foliage.setZIndex(100);
        entry.open();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (isClockOn) {
            if (isTimeMachine) {
                // During wind-up the hands turn slowly, clockwise, at 20 degrees per second.
                if (delay > 0f) {
                    delay -= delta;
                    clockHands.rotateBy(-delta * 20f);
    	        } else {
                    // An 8-second cycle, about 480 frames at 60 frames per second. Rotation is
                    // applied per frame, so for percent 0.25 the eased value is about 0.15 and
                    // value is 0.25; the hands turn 20 degrees that frame, scale to 3.5, and the
                    // overlay alpha is about 0.85.
                    percent += delta / 8f;
                    if (percent < 1f) {
                        float easedPercent = Interpolation.sine.apply(percent);

    	                float value = (easedPercent < 0.5f ? percent : 1 - percent);
                        float rotate = value * -80f;
    	                clockHands.rotateBy(rotate);
    	                float scale = 1f + value * 10f;
    	                clockHands.setScale(scale);
    	                bgWinter.setAlpha(1f - easedPercent);

                        // The eased progress only rises, so thresholds are consumed in order, one
                        // tick sound per frame at most.
                        if (!clockTicking.isEmpty() && easedPercent >= clockTicking.peek()) {
                            AudioManager.instance().play("sfx/levels/clock1.ogg");
    	                    clockTicking.pop();
                        }
    	            } else {
                        // Completion removes the overlay from the scene and restores the hands'
                        // scale, leaving the garden actors uncovered.
                        AudioManager.instance().playExcellent();
                        percent = 0f;
                        delay = 0.5f;
                        isClockOn = false;
                        isTimeMachine = false;
    	                bgWinter.hide();
    	                bgWinter.remove();
    	                clockHands.setScale(1f);

                        // Thresholds are refilled in coarser 0.05 steps for the growth cycles and
                        // pushed on top of any left from before.
                        for(float i = 1; i >= 0; i -= 0.05f)
    	                    clockTicking.push(i);
    	            }
    	        }
            } else if (percent < 1f) {
                // An ordinary hold winds up as usual but advances only when a watering has left a
                // stage pending; otherwise the hands stop after the wind-up.
                if (delay > 0f) {
                    delay -= delta;
                    clockHands.rotateBy(-delta * 20f);
                } else if (isTree || isFoliage || isKey) {
                    // A 3-second cycle with a stronger spin: for percent 0.75 the eased value is
                    // about 0.85, which is at least 0.5, so value is 0.25, the hands turn 25
                    // degrees that frame and scale to 3.5.
                    percent += delta / 3f;

                    float easedPercent = Interpolation.sine.apply(percent);
                    // this.percent holds progress, and value is the rise-then-fall value, peaking
                    // at 0.5 when the eased progress crosses 0.5.
                    float value = (easedPercent < 0.5f ? this.percent : 1 - this.percent);
                    float rotate = value * -100f;
                    clockHands.rotateBy(rotate);
                    float scale = 1f + value * 10f;
                    clockHands.setScale(scale);
                    bgWinter.setAlpha(1f - easedPercent);

                    if (!clockTicking.isEmpty() && easedPercent >= clockTicking.peek()) {
                        AudioManager.instance().play("sfx/levels/clock1.ogg");
                        clockTicking.pop();
                    }
                }
            } else {
                // Reached once percent passes 1; the state is reset for the next hold before the
                // pending stage is revealed.
                AudioManager.instance().playExcellent();
                percent = 0f;
                delay = 0.5f;
                isClockOn = false;
                clockHands.setScale(1f);

                for(float i = 1; i >= 0; i -= 0.05f)
                    clockTicking.push(i);

                // Only one stage is revealed per cycle, checked from the latest stage down. The
                // key becomes touchable only after its 1-second scale-in ends. The tree reaching
                // scale 1 and the foliage reaching alpha 1 at the end of their actions are what
                // the mound listener waits for before the next watering.
                if (isKey) {
                    isKey = false;
                    AudioManager.instance().playExcellent();
                    key.show();
                    key.addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, 1f, Interpolation.swingOut),
                        Actions.touchable(Touchable.enabled)
                    ));
                } else if (isFoliage) {
                    isFoliage = false;
                    foliage.show();
                    foliage.addAction(Actions.alpha(1f, 2f, Interpolation.sineIn));
                } else if (isTree) {
                    isTree = false;
                    tree.show();
                    tree.addAction(Actions.scaleTo(1f, 1f, 1.5f, Interpolation.swingOut));
                }
            }
        }
    }
}
