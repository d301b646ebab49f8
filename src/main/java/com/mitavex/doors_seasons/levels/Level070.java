/*
 * A drag-and-sort puzzle: five "right" items and six "wrong" items are scattered over the scene,
 * and the player drags them onto a box area. Dropping an item on the region inside the box shrinks
 * it into the box, and tapping a placed item sends it back to where it started. After each place
 * or removal the level runs checkSuccess, and the level counts as solved only when every right
 * item is in the box and no wrong item is. On success the box closes, slides down, its contents
 * fade out and the door opens.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level070 extends GameScene {

    /**
     * Holds the items currently placed, so onSuccess can fade exactly those.
     */
    private Box box;
    /**
     * The drop target for dragged items; dragStop compares the hit actor against this region.
     */
    private Region boxRegion;
    /**
     * Parent of every Item; checkRequirement iterates its children, so only Items may be added
     * here.
     */
    private Group itemsGroup;
    private Entry entry;
    private Sprite hint;

    public Level070() {
        levelNumber = 70;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/07/door2.jpg");
    }

    /**
     * Populate the scene graph with actors.
     */
    @Override
    public void create() {
        super.create();

        final Background background = new Background("gfx/game/stages/07/bg.jpg");

        entry = new Entry(levelNumber, "gfx/game/stages/07/");
        entry.setPosition(108, 115, 242, 115);

        hint = new Sprite(levelNumber, "hint.png");
        box = new Box();

        itemsGroup = new Group();
        // Indices restart at 0 for each kind, so right items load "0_0.png".."0_4.png" and wrong
        // items load "1_0.png".."1_5.png".
        int index = 0;
        // Each Item adds itself to itemsGroup in its constructor, so the result needs no variable.
        new Item(index++, true, 236, 250);
        new Item(index++, true, 358, 49);
        new Item(index++, true, -31, 85);
        new Item(index++, true, 121, 485);
        new Item(index++, true, 94, -5);

        index = 0;
        new Item(index++, false, 5, 472);
        new Item(index++, false, 32, 285);
        new Item(index++, false, 365, 507);
        new Item(index++, false, -13, -14);
        new Item(index++, false, 401, -12);
        new Item(index++, false, 390, 259);


        hint.setPosition(229, 151);

        box.setPosition(130, 30);
        boxRegion = new Region(130, 40, 220, 150);


        addActor(background);
        addActor(entry);
        addActor(box);
        addActor(boxRegion);

        // itemsGroup is added after box and boxRegion so the items draw above them.
        addActor(itemsGroup);
        addActor(hint);
        createLogic();
    }

    private void createLogic() {
        hint.touchableOff();
        hint.hide();

        boxRegion.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        // Fails as soon as one item is in the wrong state; for example, a single wrong item lying
        // in the box returns false even if all five right items are placed.
        for (final Actor item : itemsGroup.getChildren()) {
            if ((((Item) item).isRight && !((Item) item).isPlaced) ||
                    (!((Item) item).isRight && ((Item) item).isPlaced))
                return false;
        }
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();

        // Removing the region means later drops can never match it.
        boxRegion.remove();

        box.setTouchable(Touchable.disabled);
        itemsGroup.setTouchable(Touchable.disabled);

        box.close();
        box.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy(0, -40, 0.8f, Interpolation.swingIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        entry.open();
                    }
                })
        ));
        // Only placed items fade, and they are all right items, because success requires every
        // wrong item to be out of the box.
        for (Item item : box.items)
            item.addAction(Actions.alpha(0, 0.4f, Interpolation.sineIn));
    }

    private class Box extends Group {
        private Sprite boxClosed = new Sprite(levelNumber, "box_closed.png");
        private Sprite boxOpened = new Sprite(levelNumber, "box_opened.png");

        private Array<Item> items;

        /**
         * Both sprites sit at the group origin; boxOpened is added last, so it draws over
         * boxClosed until close() runs.
         */
        private Box() {
            boxClosed.setPosition(0, 0);
            boxOpened.setPosition(0, 0);
            addActor(boxClosed);
            addActor(boxOpened);
            boxClosed.touchableOff();
            boxOpened.touchableOff();
            items = new Array<>();
        }

        /**
         * The item stays untouchable while it shrinks, and the success check runs only after the
         * 0.5 s scale finishes and touch is enabled again.
         */
        public void place(Item item) {
            AudioManager.instance().playExcellent();
            items.add(item);

            item.addAction(Actions.sequence(
                    Actions.scaleTo(0.4f, 0.4f, 0.5f, Interpolation.swingIn),
                    Actions.touchable(Touchable.enabled),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            checkSuccess();
                        }
                    })
            ));
        }

        public void close() {
            // Hands the closed sprite to boxOpened.change with a 0.5 s duration.
            boxOpened.change(boxClosed, 0.5f);
        }
    }

    private class Item extends Sprite {
        public boolean isRight;
        public boolean isPlaced;
        private Vector2 startPos;

        /**
         * Registers with itemsGroup and records the start position that reset() animates back to.
         */
        public Item(int index, boolean isRight, float x, float y) {
            super(levelNumber, isRight ? "0_" + index + ".png" : "1_" + index + ".png");
            this.isRight = isRight;
            setPosition(x, y);
            // Centering the origin makes the 0.4 shrink in the box and the regrow in reset() scale
            // about the item's middle.
            setOriginToCenter();
            itemsGroup.addActor(this);
            startPos = getPosition();
            addDragListener();
        }

        void addDragListener() {
            addListener(new DragListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    AudioManager.instance().playClick();
                    // Tapping an item that is already placed takes it out of the box, and
                    // super.touchDown is skipped for that press.
                    if(isPlaced) {
                        // Passing false to removeValue compares with equals instead of ==.
                        box.items.removeValue(Item.this, false);
                        reset();
                        checkSuccess();
                        return true;
                    }

                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    // The item moves by the pointer's offset from where it was pressed, so it
                    // keeps the same grab point under the finger.
                    moveBy(x - getTouchDownX(), y - getTouchDownY());
                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer) {
                    // The item and the whole items group are made untouchable during the hit test,
                    // so hit() finds what lies under the drop point and not the item itself. The
                    // item stays untouchable until its place or reset animation turns touch back
                    // on.
                    touchableOff();
                    itemsGroup.setTouchable(Touchable.disabled);
                    // Adding the item's position turns the listener's local point into the
                    // parent's coordinates.
                    Actor hitObject = Level070.this.hit(getX() + x, getY() + y, true);
                    itemsGroup.setTouchable(Touchable.enabled);
                    if (boxRegion.equals(hitObject)) {
                        isPlaced = true;
                        box.place(Item.this);
                    } else {
                        reset();
                    }
                }
            });
        }

        /**
         * Marks the item as not placed, then scales it back to 1 and moves it to startPos over 0.3
         * s, with touch off until both finish.
         */
        private void reset() {
            isPlaced = false;
            touchableOff();
            addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut),
                            Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.swingOut)),
                    Actions.touchable(Touchable.enabled)
            ));
        }
    }
}
