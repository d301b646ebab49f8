/*
 * Builds a puzzle in which three rockets are placed into three side-by-side regions and lit with
 * matches to trigger an explosion. A tilt drops the sock, and clicking the sock puts a hidden
 * rocket into the inventory. The picture and the gifts slide within clamped ranges. Each
 * ButtonRegion accepts one rocket from the inventory, and once every region is full, each can be
 * lit with the matches. Lighting the last region removes the matches and calls boom, which after
 * two seconds clears the regions, shakes the scene, swaps the entry for the brokenDoors sprite and
 * reveals nextLevel.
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
import com.mitavex.doors_seasons.engine.entities.objects.NextLevel;
import com.mitavex.doors_seasons.engine.entities.objects.Particle;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.entities.objects.Tilt;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level019 extends GameScene {

    private Entry entry;

    private NextLevel nextLevel;

    /**
     * rocket1 starts hidden and enters play only through the sock click, while rocket2 and rocket3
     * are visible from the start. A ButtonRegion accepts any of the three, so they are
     * interchangeable.
     */
    private Entity rocket1;
    private Entity rocket2;
    private Entity rocket3;

    private Entity matches;
    private Sprite gifts;

    private Sprite picture;

    private Sprite sock;

    /**
     * Each slot owns its own rocket image and spark particle, and the slots check each other's
     * isFull and isFire to decide when lighting is allowed and when the explosion starts.
     */
    private ButtonRegion region1;
    private ButtonRegion region2;
    private ButtonRegion region3;

    /**
     * These are display copies of the rocket, shown inside a slot once a rocket entity is spent
     * there, and they start hidden.
     */
    private Sprite rocket1Img;
    private Sprite rocket2Img;
    private Sprite rocket3Img;

    /**
     * A slot starts its spark effect when it is lit, and the effect is positioned only at that
     * moment.
     */
    private Particle particle1;
    private Particle particle2;
    private Particle particle3;

    private Sprite brokenDoors;

    private Tilt tilt;

    public Level019() {
        levelNumber = 19;
        // boom plays this sound by the same path string, so the two strings must stay identical.
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/explosion.ogg");
    }

    @Override
    public void create() {
        super.create();

        // Centering the scene's origin makes the shake in boom rotate the whole scene about its
        // middle rather than its bottom-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);

        entry.setPosition(
                132, 133,
                235, 133
        );

        nextLevel = new NextLevel(levelNumber);
        nextLevel.setPosition(135, 135);
        nextLevel.setSize(210, 280);

        rocket1 = new Entity(levelNumber, "rocket.png");
        rocket2 = new Entity(levelNumber, "rocket.png");
        rocket3 = new Entity(levelNumber, "rocket.png");


        rocket1.setPosition(0, 0);
        rocket2.setPosition(405, 267);
        rocket3.setPosition(67, 51);

        // rocket1 stays hidden until the sock is clicked, which moves it next to the sock and
        // pushes it into the inventory.
        rocket1.hide();

        rocket1Img = new Sprite(levelNumber, "rocket.png");
        rocket2Img = new Sprite(levelNumber, "rocket.png");
        rocket3Img = new Sprite(levelNumber, "rocket.png");

        rocket1Img.hide();
        rocket2Img.hide();
        rocket3Img.hide();

        particle1 = new Particle("sparks.p");
        particle2 = new Particle("sparks.p");
        particle3 = new Particle("sparks.p");

        sock = new Sprite(levelNumber, "sock.png");
        sock.setPosition(330, 375);
        sock.setOriginToCenter();
        // The sock stays untouchable until the tilt drop finishes, so it cannot be clicked at its
        // starting place.
        sock.setTouchable(Touchable.disabled);
        sock.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Touch is disabled again on the first click, so rocket1 is handed out only once.
                sock.setTouchable(Touchable.disabled);

                rocket1.show();
                // After the fall the sock rests at 330, 60, so rocket1 appears at 350, 80.
                rocket1.setPosition(sock.getX() + 20, sock.getY() + 20);

                getInventory().push(rocket1);
            }
        });

        picture = new Sprite(levelNumber, "picture.png");
        picture.setPosition(380, 250);
        picture.addListener(new DragListener() {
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

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                float maxY = 250;
                float minY = 45;

                // Here y is local to the picture, which moves with each drag, so adding the offset
                // from the touch-down point keeps the grabbed spot under the finger. The picture
                // starts at maxY 250, so it can only be pulled down: a drag 100 below the grab
                // point gives 150, and anything past 45 stops at 45.
                float newY = picture.getY() + (y - getTouchDownY());

                newY = MathUtils.clamp(newY, minY, maxY);

                picture.setY(newY);
            }
        });

        gifts = new Sprite(levelNumber, "gifts.png");
        gifts.setPosition(8, 0);
        gifts.addListener(new DragListener() {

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

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                float minX = -100;
                float maxX = 110;

                // The same scheme applies on x: the gifts start at 8 and slide between -100 and
                // 110. A drag 150 to the right gives 158, which is clamped to 110.
                float newX = gifts.getX() + (x - getTouchDownX());

                newX = MathUtils.clamp(newX, minX, maxX);

                gifts.setX(newX);
            }
        });

        matches = new Entity(levelNumber, "matches.png");
        matches.setPosition(170, 73);

        // The callback vibrates, removes the tilt from the scene and then drops the sock.
        tilt = new Tilt(new float[]{2, -2, 2, -2, 2}, new Runnable() {
            @Override
            public void run() {
                VibrateManager.getInstance().vibrate();

                tilt.remove();

                // Over 0.4 s the sock falls to y 60 while rotating to 90 degrees, with both moves
                // easing in. Only after both finish does the break sound play and the sock become
                // clickable.
                sock.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(sock.getX(), 60, 0.4f, Interpolation.pow3In),
                                Actions.rotateTo(90, 0.4f, Interpolation.pow3In)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();

                                sock.setTouchable(Touchable.enabled);
                            }
                        })
                ));
            }
        }, 2, 0);

        // These are three adjacent columns, each 60 by 140, starting at x 147, 207 and 267, and
        // each is tied to its own image and particle.
        region1 = new ButtonRegion(147, 210, 60, 140, rocket1Img, particle1);
        region2 = new ButtonRegion(207, 210, 60, 140, rocket2Img, particle2);
        region3 = new ButtonRegion(267, 210, 60, 140, rocket3Img, particle3);

        brokenDoors = new Sprite(levelNumber, "broken_doors.png");
        brokenDoors.setTouchable(Touchable.disabled);
        brokenDoors.hide();

        // In scene2d later children draw over earlier ones and are hit-tested first. So
        // brokenDoors covers the entry, the regions lie above the sock, picture, matches and
        // gifts, and nextLevel is added last.
        addActor(background);

        addActor(entry);

        addActor(brokenDoors);

        addActor(rocket1);
        addActor(rocket2);
        addActor(rocket3);

        addActor(rocket1Img);
        addActor(rocket2Img);
        addActor(rocket3Img);

        addActor(sock);

        addActor(picture);
        addActor(matches);
        addActor(gifts);

        addActor(tilt);

        addActor(region1);
        addActor(region2);
        addActor(region3);

        addActor(particle1);
        addActor(particle2);
        addActor(particle3);

        addActor(nextLevel);
    }

    @Override
    protected boolean checkRequirement() {
        // No extra condition is checked here, and onSuccess only opens the entry.
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }

    /**
     * The third lit slot calls this once, and everything in it runs after a 2 second delay on the
     * scene.
     */
    private void boom() {
        addAction(Actions.delay(2, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Removing the regions takes their click listeners with them, so no further
                // rockets or matches can be used.
                region1.remove();
                region2.remove();
                region3.remove();

                rocket1Img.remove();
                rocket2Img.remove();
                rocket3Img.remove();

                particle1.remove();
                particle2.remove();
                particle3.remove();

                AudioManager.instance().play("sfx/levels/explosion.ogg");

                VibrateManager.getInstance().vibrate(200);

                // This shakes the scene around its centered origin. Five swings to 5 and -5
                // degrees at 0.05 s each take 0.5 s, and the return to 0 adds 0.05 s, about 0.55 s
                // in all.
                addAction(
                        Actions.sequence(
                                Actions.repeat(5, Actions.sequence(

                                        Actions.rotateTo(5, 0.05f, Interpolation.sine),
                                        Actions.rotateTo(-5, 0.05f, Interpolation.sine)

                                )),
                                Actions.rotateTo(0, 0.05f, Interpolation.sine)
                        )
                );

                // The entry fades out over 0.5 s and is then hidden, while brokenDoors fades in
                // over the same time.
                entry.addAction(Actions.sequence(
                        Actions.alpha(0, 0.5f, Interpolation.sineIn),
                        Actions.hide()
                ));

                brokenDoors.setVisible(true);

                // Alpha is zeroed first so the sprite does not flash at full opacity before the
                // fade.
                brokenDoors.getColor().a = 0;
                brokenDoors.addAction(Actions.sequence(
                        Actions.alpha(1, 0.5f, Interpolation.sineIn),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // nextLevel becomes visible only once the broken doors are fully
                                // shown.
                                nextLevel.setVisible(true);
                            }
                        })
                ));
            }
        })));
    }

    /**
     * This click area takes one rocket and later one match, and isFull and isFire only ever go
     * from false to true.
     */
    private class ButtonRegion extends Region {
        private boolean isFull;
        private boolean isFire;

        public ButtonRegion(float x, float y, float width, float height, final Sprite rocket, final Particle particle) {
            super(x, y, width, height);

            isFull = false;
            isFire = false;

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only an empty slot takes a rocket, and any of the three rocket entities
                    // counts. A full slot, or any other active item, falls through to the matches
                    // check.
                    if (!isFull && (
                            getInventory().isActiveEntityEquals(rocket1) ||
                            getInventory().isActiveEntityEquals(rocket2) ||
                            getInventory().isActiveEntityEquals(rocket3)
                    )) {
                        // The rocket entity is used up, and the slot's own image stands in for it.
                        getInventory().removeActiveEntity();

                        isFull = true;

                        rocket.setVisible(true);
                        // This centers the image in the slot: for region1 at x 147 with width 60,
                        // a rocket 20 wide lands at 147 + 30 - 10 = 167.
                        rocket.setPosition(getX() + (getWidth() / 2 - rocket.getWidth() / 2), getY() + (getHeight() / 2 - rocket.getHeight() / 2));

                        AudioManager.instance().playBreak();

                    } else if (!isFire && getInventory().isActiveEntityEquals(matches)) {

                        // Matches do nothing until every slot holds a rocket. The matches stay in
                        // the inventory, so they can light each slot in turn.
                        if (region1.isFull() && region2.isFull() && region3.isFull()) {

                            AudioManager.instance().playClick();

                            // The sparks sit at the slot's horizontal center, 22% up from its
                            // bottom: for region1 that is 177 and 210 + 30.8 = 240.8.
                            particle.setPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.22f);
                            particle.start();

                            isFire = true;

                            // Only the click that lights the last unlit slot sees all three flags
                            // set, so the matches are removed and boom runs just once.
                            if (region1.isFire() && region2.isFire() && region3.isFire()) {
                                getInventory().removeActiveEntity();
                                boom();
                            }

                        }

                    }
                }
            });
        }

        public boolean isFull() {
            return isFull;
        }

        public boolean isFire() {
            return isFire;
        }
    }
}
