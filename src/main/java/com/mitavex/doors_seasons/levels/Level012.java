/*
 * Runs a sorting puzzle: each tap on the region reveals the next hidden animal and flies it to the
 * first empty slot of a four-cell row. Once all four are out, the region is removed and the row
 * starts accepting drags. Dragging an animal onto another occupied cell swaps the two through
 * chained move actions, and the Item lock flags stop either animal from being grabbed or targeted
 * until the swap ends. The shared state is each Cell's item reference and each Item's lock.
 * checkSuccess runs only after a completed swap, and checkRequirement then needs cell i to hold
 * the item whose index is i.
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
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level012 extends GameScene {

    private Entry entry;

    private Region region;

    /**
     * Row of four 120-wide cells at x offsets 0, 120, 240 and 360 inside the grid; it ignores
     * touches until every item has been revealed.
     */
    private Grid grid;

    /**
     * Kept in reveal order: the list position decides which empty cell an item first lands in,
     * while its index field is the cell it must end in.
     */
    private Array<Item> items;

    /**
     * Items live in their own group, added after the grid, so they draw above the cells; a dragged
     * item is also raised to z-index 100 within this group.
     */
    private Group itemsGroup;

    public Level012() {
        levelNumber = 12;
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(115, 133, 235, 133);
        entry.setDoorOnTop(true);

        region = new Region(330, 45, 150, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                initElement();
            }
        });

        grid = new Grid(120, 120, 4);
        grid.setPosition(10, 500);
        // Disabled so no cell can start a drag while items are still being revealed; initElement
        // enables it after the last reveal.
        grid.setTouchable(Touchable.disabled);

        items = new Array<Item>();
        // Revealed in list order into cells 0 to 3, the row starts as bear(1), fox(3), wolf(0),
        // dog(2); solving needs wolf, bear, dog, fox from left to right.
        items.add(new Item(levelNumber, "bear.png", 1));
        items.add(new Item(levelNumber, "fox.png", 3));
        items.add(new Item(levelNumber, "wolf.png", 0));
        items.add(new Item(levelNumber, "dog.png", 2));

        itemsGroup = new Group();
        for (Item item : items) {
            item.setVisible(false);
            // Items take no touches, so the hit test when a drag ends passes through them to the
            // cell beneath; all dragging is handled by the cell listeners.
            item.setTouchable(Touchable.disabled);
            // Centering the origin makes the reveal animation's scale to 2 grow around the item's
            // middle instead of its corner.
            item.setOriginToCenter();
            itemsGroup.addActor(item);
        }

        addActor(background);
        addActor(entry);
        addActor(region);
        addActor(grid);
        addActor(itemsGroup);
    }

    @Override
    protected boolean checkRequirement() {
        // Compares cells by position up to items.size, which equals the cell count of 4; an empty
        // cell fails at once through the null check.
        for (int i = 0; i < items.size; i++) {
            if (grid.getCells().get(i).getItem() == null || grid.getCells().get(i).getItem().getIndex() != i) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }

    /**
     * Reveals one item per tap: the first hidden item takes the first empty cell, and the outer
     * break stops after that item even if no cell was free.
     */
    private void initElement() {
        for (Item item : items) {
            if (!item.isVisible()) {
                for (Grid.Cell cell : grid.getCells()) {
                    if (cell.getItem() == null) {
                        cell.putItem(item);

                        Vector2 levelPos = cell.getLevelPos();

                        item.show();
                        // Starts from the tap region's corner, then scales up to 2 and back to 1
                        // over 0.25 s each while moving to the cell over the full 0.5 s.
                        item.setPosition(region.getX(), region.getY());
                        item.addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.sequence(
                                                Actions.scaleTo(2, 2, 0.25f, Interpolation.sineOut),
                                                Actions.scaleTo(1, 1, 0.25f, Interpolation.sineIn)),
                                        Actions.moveTo(levelPos.x, levelPos.y, 0.5f, Interpolation.sine)
                                )));

                        VibrateManager.getInstance().vibrate();
                        AudioManager.instance().playClick();
                        AudioManager.instance().playExcellent();
                        break;
                    }
                }

                break;
            }
        }

        // Any item still hidden means more taps are needed; after the fourth reveal the region is
        // removed and the grid starts taking drags.
        for (Item item : items) {
            if (!item.isVisible()) {
                return;
            }
        }

        region.remove();
        grid.setTouchable(Touchable.enabled);
    }

    private class Item extends Sprite {

        private final int index;

        /**
         * Set at drag start and on a swap target, and cleared only when that item's move action
         * finishes; a locked item can be neither picked up nor swapped with.
         */
        private boolean isLocked;

        public Item(int levelId, String file, int index) {
            super(levelId, file);

            this.index = index;
            this.isLocked = false;
        }

        public int getIndex() {
            return index;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public void lock() {
            isLocked = true;
        }

        public void unlock() {
            isLocked = false;
        }
    }

    private class Grid extends Group {

        private Array<Cell> cells = new Array<Cell>();

        /**
         * Lays cells out left to right with no gap, so the list index of a cell matches the
         * left-to-right order that checkRequirement tests.
         */
        private Grid(float cellWidth, float cellHeight, int cellCount) {
            cells = new Array<Cell>();

            for (int i = 0; i < cellCount; i++) {
                Cell cell = new Cell();
                cell.setPosition(i * cellWidth, 0);
                cell.setSize(cellWidth, cellHeight);

                cells.add(cell);

                addActor(cell);
            }
        }

        public Array<Cell> getCells() {
            return cells;
        }

        private class Cell extends Group {

            /**
             * Null until initElement places an item; during a swap the dragged item is briefly
             * held by both cells, while the locks keep either cell from starting a drag.
             */
            private Item item;

            private Cell() {
                addListener(new DragListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Returning false for an empty cell, an item still moving in a swap or a
                        // solved level stops the drag from starting, so the drag callbacks below
                        // can rely on item being set.
                        if (item == null || item.isLocked() || isSuccess()) return false;
                        AudioManager.instance().playClick();
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void dragStart(InputEvent event, float x, float y, int pointer) {
                        // Raising the z-index keeps the dragged item drawn above the other items
                        // while it moves.
                        item.setZIndex(100);
                        item.lock();
                    }

                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        item.moveBy(getDeltaX(), getDeltaY());
                    }

                    @Override
                    public void dragStop(InputEvent event, float x, float y, int pointer) {
                        AudioManager.instance().playClick();

                        // Hit-tests the scene at the dragged item's center; since items are
                        // untouchable this finds the cell under it, and dropping back on the
                        // item's own cell finds its locked item and takes the return path.
                        Actor hittedActor = Level012.this.hit(item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f, true);
                        // The start cell's position is read before any animation, so both the
                        // returning item and a swapped-in item travel back to this cell.
                        Vector2 startPos = getLevelPos();

                        // A miss, an empty cell or a locked target sends the item back over 0.3 s,
                        // and it is unlocked only on arrival.
                        if (!(hittedActor instanceof Cell) || ((Cell) hittedActor).getItem() == null || ((Cell) hittedActor).getItem().isLocked()) {
                            item.addAction(Actions.sequence(
                                    Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            item.unlock();
                                        }
                                    })));
                            return;
                        }

                        final Item targetItem = ((Cell) hittedActor).getItem();
                        Vector2 targetPos = ((Cell) hittedActor).getLevelPos();

                        ((Cell) hittedActor).getItem().lock();
                        // The swap runs in two legs: the dragged item moves to the target and is
                        // put into that cell, then the target item moves here; both unlock and
                        // success is checked only after the second leg.
                        item.addAction(Actions.sequence(
                                Actions.moveTo(targetPos.x, targetPos.y, 0.3f, Interpolation.sineOut),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Cell) hittedActor).putItem(item);

                                        targetItem.addAction(Actions.sequence(
                                                Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        item.unlock();
                                                        putItem(targetItem);
                                                        targetItem.unlock();

                                                        checkSuccess();
                                                    }
                                                })));
                                    }
                                })));
                    }
                });
            }

            public Item getItem() {
                return item;
            }

            /**
             * Only swaps the stored reference and leaves the actor where it is; callers move the
             * item with actions before or after calling this.
             */
            public Item putItem(Item item) {
                Item oldItem = this.item;
                this.item = item;
                return oldItem;
            }

            /**
             * Converts the cell's bottom-left corner to stage coordinates and lowers y by 200; if
             * the scene sits at the stage origin, cell 1 maps to (130, 500) and is returned as
             * (130, 300).
             */
            public Vector2 getLevelPos() {
                Vector2 pos = new Vector2();
                localToStageCoordinates(pos);
                pos.y -= 200;
                return pos;
            }
        }
    }
}
