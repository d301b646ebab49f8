/*
 * Runs a hot-air-balloon puzzle: the balloon only lifts off after a burner is mounted, lit with a
 * lighter, and both ballast bags are cut away with scissors. The balloon, its flame and its two
 * ballasts share one Group, so every move and sway added to the group carries all of them
 * together. A click region over the balloon handles the burner and lighter steps in that order,
 * and lighting enables the scissors. Each ballast cut calls throwBallast, which counts down
 * ballastAmount and, once both are gone, sends the balloon away and unlocks the entry.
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
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level052 extends GameScene {

    private Entry entry;
    private Sprite aerostat;
    private Sprite ballast1;
    private Sprite ballast2;
    private Sprite flame;
    private Entity scissors;
    private Region aerostatRegion;
    private Entity zippo;
    private Entity burner;
    private Group aerostatGr;
    /**
     * Ballasts still attached; starts at 2 and drops by one per cut, so the final lift runs only
     * after the second cut.
     */
    private int ballastAmount;

    /**
     * Registers the stage textures and the flame sound so they are loaded for this scene before
     * create() runs.
     */
    public Level052() {
        levelNumber = 52;
        // add resources
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg");

        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/flame.ogg");
    }

    @Override
    public void create() {
        super.create();

        // create items
        Background background = new Background("gfx/game/stages/06/bg.jpg");

        // create entry
        entry = new Entry(levelNumber, "gfx/game/stages/06/");
        entry.setPosition(117, 120, 238, 120);
        entry.addDefaultListener();
        // The door stays untouchable until both ballasts are dropped; throwBallast and onSuccess
        // enable it.
        entry.setTouchable(Touchable.disabled);

        aerostat = new Sprite(levelNumber, "aerostat.png");
        aerostat.setPosition(0, 0);

        ballast1 = new Sprite(levelNumber, "ballast1.png");
        ballast1.setPosition(97, 17);

        ballast2 = new Sprite(levelNumber, "ballast2.png");
        ballast2.setPosition(314, 18);

        flame = new Sprite(levelNumber, "flame.png");
        flame.setPosition(205, 186);

        burner = new Entity(levelNumber, "burner.png");
        burner.setPosition(329, 88);

        scissors = new Entity(levelNumber, "scissors.png");
        scissors.setPosition(219, 2);

        zippo = new Entity(levelNumber, "zippo.png");
        zippo.setPosition(51, 240);

        aerostatRegion = new Region(157, 108, 170, 180);

        // Moving or rotating the group moves every part inside it; the burner is added to it later
        // when mounted.
        aerostatGr = new Group();
        aerostatGr.addActor(flame);
        aerostatGr.addActor(aerostat);
        aerostatGr.addActor(ballast1);
        aerostatGr.addActor(ballast2);

        // add actors on layer
        addActor(background);
        addActor(entry);
        addActor(scissors);
        addActor(zippo);
        addActor(burner);
        // Added after the loose items so the balloon draws over them; the region goes last so it
        // sits on top for hits.
        addActor(aerostatGr);
        addActor(aerostatRegion);

        ballastAmount = 2;

        // additional settings
        aerostatGr.setOrigin(aerostat.getWidth() * 0.5f, aerostat.getHeight() * 0.7f);
        aerostat.setTouchable(Touchable.disabled);
        // The scissors cannot be touched until the burner is lit, so neither ballast can be cut
        // before that.
        scissors.setTouchable(Touchable.disabled);
        flame.hide();
        // Alpha 0 while hidden lets show(0.5f) fade the flame in.
        flame.setAlpha(0);
        // Scale pivot sits near the flame's base, so the flicker scaling grows upward from the
        // burner.
        flame.setOrigin(flame.getWidth() * 0.5f, flame.getHeight() * 0.2f);

        // add listeners
        aerostatRegion.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveEntityEquals(burner)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    // Moving the burner into the balloon group makes it rise and sway with the
                    // balloon; its position is now local to the group.
                    aerostatGr.addActor(burner);
                    burner.setPosition(214, 96);
                    burner.setTouchable(Touchable.disabled);
                } else if (getInventory().isActiveEntityEquals(zippo) && burner.getParent().equals(aerostatGr)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().play("sfx/levels/flame.ogg");
                    // Removing the region ends all further clicks on the balloon, so this branch
                    // runs at most once.
                    aerostatRegion.remove();
                    scissors.setTouchable(Touchable.enabled);
                    flame.show(0.5f);
                    // Both the alpha loop (0.5+0.3+0.4+0.8) and the scale loop (4×0.5) last 2
                    // seconds, so the flicker repeats in step.
                    flame.addAction(Actions.forever(Actions.parallel(Actions.sequence(
                            Actions.alpha(0.8f, 0.5f, Interpolation.sine),
                            Actions.alpha(0.9f, 0.3f, Interpolation.sine),
                            Actions.alpha(0.7f, 0.4f, Interpolation.sine),
                            Actions.alpha(1f, 0.8f, Interpolation.sine)),
                            Actions.sequence(
                                    Actions.scaleTo(1.1f, 0.9f, 0.5f, Interpolation.sine),
                                    Actions.scaleTo(1, 1.1f, 0.5f, Interpolation.sine),
                                    Actions.scaleTo(1.1f, 1, 0.5f, Interpolation.sine),
                                    Actions.scaleTo(1, 1, 0.5f, Interpolation.sine))
                    )));
                    // Rocks between -2 and +2 degrees around the group origin, one second each
                    // way.
                    aerostatGr.addAction(Actions.forever(Actions.sequence(
                            Actions.rotateTo(-2, 1, Interpolation.sine),
                            Actions.rotateTo(2, 1, Interpolation.sine))));
                    // moveBy is relative and runs beside the other moves, so the 150 rise adds to
                    // the later 100, 100 and 300 lifts.
                    aerostatGr.addAction(Actions.moveBy(0, 150, 4, Interpolation.pow3));
                }
            }
        });

        ballast1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveEntityEquals(scissors)) {
                    // Re-parenting to the scene frees the ballast from the group, so it can fall
                    // while the balloon rises.
                    addActor(ballast1);
                    ballast1.setTouchable(Touchable.disabled);
                    // The ballast keeps its group-local x and y after re-parenting, so the group
                    // offset is added; e.g. local (97, 17) with the group at (0, 150) becomes (97,
                    // 167).
                    ballast1.setPosition(aerostatGr.getX() + ballast1.getX(), aerostatGr.getY() + ballast1.getY());
                    AudioManager.instance().playClick();
                    // Falls to y = 20 with an accelerating curve; the break sound plays only after
                    // landing.
                    ballast1.addAction(Actions.sequence(Actions.moveTo(ballast1.getX(), 20, 0.5f, Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance().playBreak();
                                }
                            })));
                    aerostatGr.addAction(Actions.moveBy(0, 100, 3, Interpolation.pow3));
                    throwBallast(1);
                }
            }
        });

        ballast2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveEntityEquals(scissors)) {
                    addActor(ballast2);
                    ballast2.setTouchable(Touchable.disabled);
                    ballast2.setPosition(aerostatGr.getX() + ballast2.getX(), aerostatGr.getY() + ballast2.getY());
                    AudioManager.instance().playClick();
                    // The second bag lands at y = -10, lower than the first.
                    ballast2.addAction(Actions.sequence(Actions.moveTo(ballast2.getX(), -10, 0.5f, Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance().playBreak();
                                }
                            })));
                    // Same 100 lift as the first cut but with a sine curve instead of pow3.
                    aerostatGr.addAction(Actions.moveBy(0, 100, 3, Interpolation.sine));
                    throwBallast(1);
                }
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        // No condition beyond the puzzle steps; success is started by throwBallast.
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        entry.setTouchable(Touchable.enabled);
    }

    /**
     * Called once per ballast with 1; the check uses <= 0 so the final lift and success run when
     * the count reaches zero.
     */
    private void throwBallast(int amount) {
        ballastAmount -= amount;
        if (ballastAmount <= 0) {
            // Final 300 lift over 5 seconds, added on top of any moves still running.
            aerostatGr.addAction(Actions.moveBy(0, 300, 5, Interpolation.sine));
            entry.setTouchable(Touchable.enabled);
            checkSuccess();
        }
    }
}
