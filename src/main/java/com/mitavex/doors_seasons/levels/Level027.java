/*
 * Runs a tile puzzle in which seven tiles numbered 1 to 7 fill a seven-cell grid, and the player
 * drags tiles to swap them until five three-cell lines each sum to 12. Each Cell has its own drag
 * listener that moves its tile, hit-tests the drop point for another cell, and animates a two-step
 * swap. Tile locks keep touches and drops away from tiles that are in motion. After each swap the
 * cell calls checkSuccess, and checkRequirement holds the winning rule. On success the grid is
 * removed, the tiles pulse and vanish, and the entry opens.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level027 extends GameScene {
    private Grid grid;
    private Sprite elBg;
    private Entry entry;
    private Array<Item> items;
    private Group itemsGroup;

    public Level027()
    {
        levelNumber = 27;
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background(levelNumber);
        entry = new Entry(levelNumber);
        entry.setPosition(129, 130, 237, 130);
        elBg = new Sprite(levelNumber, "el_bg.png");
        elBg.setTouchable(Touchable.disabled);
        elBg.setPosition(71, 92);
        grid = new Grid(3, 3, 130, 185);
        grid.setPosition(40, 30);

        items = new Array<>();
        for(int i = 1; i<=7; i++) {
            items.add(new Item(i));
        }
        itemsGroup = new Group();

        addActor(background);
        addActor(entry);
        addActor(elBg);
        addActor(grid);
        addActor(itemsGroup);

        for(int i = 0; i<items.size; ++i) {
            Item item = items.get(i);
            item.setOriginToCenter();
            itemsGroup.addActor(item);
        }

        // items.get(i) has id i + 1, so cells 0 to 6 start with ids 4, 1, 5, 7, 2, 6, 3.
        grid.setItemToCell(0, items.get(3));
        grid.setItemToCell(1, items.get(0));
        grid.setItemToCell(2, items.get(4));
        grid.setItemToCell(3, items.get(6));
        grid.setItemToCell(4, items.get(1));
        grid.setItemToCell(5, items.get(5));
        grid.setItemToCell(6, items.get(2));
    }

    @Override
    protected boolean checkRequirement() {
        // The five lines are the two diagonals through the centre (0,3,6 and 1,3,5), the middle
        // column (2,3,4), the top row (1,4,6) and the bottom row (0,2,5). In the starting layout,
        // cells 0, 3 and 6 give 4 + 7 + 3 = 14, so that check fails.
        Array<Grid.Cell> cells = grid.getCells();
        int sum = 12;
        return checkLine(cells, sum, 0, 3, 6) && checkLine(cells, sum, 1, 3, 5)
                && checkLine(cells, sum, 2, 3, 4) && checkLine(cells, sum, 1, 4, 6) && checkLine(cells, sum, 0, 2, 5);
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        // Removing the grid takes away the cells and their drag listeners. The tiles live in
        // itemsGroup, so they stay on screen for the animation.
        grid.remove();
        elBg.addAction(Actions.delay(0.5f, Actions.alpha(0, 0.5f)));
        // Each tile's sequence lasts 1.5 s (grow to 1.4, hold, shrink to 0), so the entry opens
        // 0.5 s after the tiles are hidden.
        for (Item item : items) {
            item.addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.5f, Interpolation.swingOut),
                    Actions.delay(0.5f),
                    Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn),
                    Actions.hide()));
        }
        addAction(Actions.delay(2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                entry.open();
            }
        })));
    }

    /**
     * getItem() is dereferenced, so every listed cell must hold a tile. Swaps only exchange tiles
     * between cells, which keeps all seven cells filled.
     */
    private boolean checkLine(Array<Grid.Cell> cells, int sum, int... cellsIndex) {
        int lineSum = 0;
        for(int i: cellsIndex) {
            lineSum += cells.get(i).getItem().getId();
        }
        return lineSum == sum;
    }

    private class Grid extends Group {
        private Array<Cell> cells = new Array<>();

        /**
         * Columns run in the outer loop and rows in the inner loop. After the two skips, indices
         * map to 0 bottom-left (0,0), 1 top-left (0,370), 2 bottom-middle, 3 centre, 4 top-middle,
         * 5 bottom-right and 6 top-right, the order that create and checkRequirement rely on.
         */
        private Grid(int n, int m, float cellW, float cellH) {
            cells = new Array<>();
            for(int i = 0; i<n; ++i) {
                for(int j = 0; j<m; ++j) {
                    // middle cells of the left and right columns are not used
                    if((i == 0 && j == 1) || (i == 2 && j == 1)) {
                        continue;
                    }
                    Cell c = new Cell();
                    c.setPosition(i*cellW, j*cellH);
                    c.setSize(cellW, cellH);
                    cells.add(c);
                    addActor(c);
                }
            }
        }

        private void setItemToCell(Cell c, Item item) {
            c.putItem(item);
            Vector2 pos = c.getItemPos();
            item.setPosition(pos.x, pos.y);
        }

        /**
         * This records the tile in the cell and snaps it to that cell's tile position.
         */
        private void setItemToCell(int index, Item item) {
            Cell c = cells.get(index);
            c.putItem(item);
            Vector2 pos = c.getItemPos();
            item.setPosition(pos.x, pos.y);
        }

        public Array<Cell> getCells() { return cells; }

        private class Cell extends Group {
            private Item item;

            private Cell() {
                DragListener dragListener = new DragListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Empty cells, items still moving in a swap and a solved puzzle do not
                        // start a drag.
                        if(item != null && !item.isLocked() && !isSuccess()) {
                            AudioManager.instance().playClick();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                        return false;
                    }

                    @Override
                    public void dragStart(InputEvent event, float x, float y, int pointer) {
                        // This raises the dragged tile above its siblings in itemsGroup. The lock
                        // stops its own cell from starting another drag and stops other cells from
                        // using it as a swap target.
                        item.setZIndex(100);
                        item.lock();
                    }

                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        // The tile follows the pointer by the movement since the last drag event.
                        item.moveBy(getDeltaX(), getDeltaY());
                    }

                    @Override
                    public void dragStop(InputEvent event, float x, float y, int pointer) {
                        AudioManager.instance().playClick();
                        // Tiles are untouchable, so the hit at the tile's centre falls through to
                        // the cell beneath it.
                        final Actor hitActor = Level027.this.hit(item.getX()+item.getWidth()/2, item.getY()+item.getHeight()/2, true);
                        // The home spot comes from this cell, not from wherever the tile now sits.
                        final Vector2 startPos = getItemPos();
                        if(hitActor != null && hitActor instanceof Cell) {
                            final Item targetItem = ((Cell) hitActor).getItem();
                            // Dropping a tile back on its own cell finds the dragged tile itself,
                            // which is locked, so it falls through to the slide home. The same
                            // happens for a tile already in a swap.
                            if(targetItem != null && !targetItem.isLocked()) {
                                Vector2 targetPos = ((Cell) hitActor).getItemPos();

                                ((Cell) hitActor).getItem().lock();

                                // The swap takes 0.6 s: the dragged tile moves in 0.3 s and the
                                // target cell takes it, then the other tile moves back in 0.3 s
                                // and this cell takes it. Both tiles are then unlocked and the
                                // puzzle is rechecked. Until then this cell still refers to the
                                // locked dragged tile, so neither cell can start a drag.
                                item.addAction(Actions.sequence(Actions.moveTo(targetPos.x, targetPos.y, 0.3f, Interpolation.sineOut), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Cell) hitActor).putItem(item);

                                        targetItem.addAction(Actions.sequence(Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut), Actions.run(new Runnable() {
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
                                return;
                            }
                        }
                        // With no usable target the tile slides home over 0.3 s and is unlocked
                        // only on arrival.
                        item.addAction(Actions.sequence(Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                item.unlock();
                            }
                        })));
                    }
                };
                // A drag starts as soon as the pointer leaves a 1-pixel tap square.
                dragListener.setTapSquareSize(1);
                addListener(dragListener);
            }

            public Item getItem() { return item; }
            /**
             * Returns the previous occupant, which the callers here ignore.
             */
            public Item putItem(Item item) {
                Item oldItem = this.item;
                this.item = item;

                return oldItem;
            }

            /**
             * This returns the stage position of the cell's bottom-left corner with y lowered by
             * 200. A new vector is made on each call, so startPos can be captured safely by the
             * swap closures.
             */
            public Vector2 getLevelPos() {
                Vector2 v = new Vector2();
                localToStageCoordinates(v);
                v.y -= 200;
                return v;
            }

            public Vector2 getItemPos() {
                Vector2 v = getLevelPos();
                // For a 130 by 185 cell, this adds an offset of (10.4, 33.3).
                v.add(getWidth()*0.08f, getHeight()*0.18f);
                return v;
            }

            public void addDebugRegion() {
                Region r = new Region(0, 0, getWidth(), getHeight());
                r.setTouchable(Touchable.disabled);
                addActor(r);
            }
        }
    }

    private class Item extends Sprite {
        /**
         * The id both picks the tile image and is the value summed in checkLine.
         */
        private final int id;

        /**
         * Set while a tile is being dragged, swapped or sent home. A locked tile can't start a
         * drag or act as a swap target.
         */
        private boolean isLocked;

        public Item(int id) {
            super(levelNumber, "el" + id + ".png");
            this.id = id;
            isLocked = false;
            // Disabling touch lets touches and drop hit-tests reach the Cell under the tile.
            setTouchable(Touchable.disabled);
        }

        public int getId() { return id; }

        public boolean isLocked() { return isLocked; }
        public void lock() { isLocked = true; }
        public void unlock() { isLocked = false; }
    }
}
