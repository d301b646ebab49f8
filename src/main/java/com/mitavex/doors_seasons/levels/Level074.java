/*
 * Runs a swap puzzle in which nine numbered tiles sit in a 3x3 grid of cells, and the player
 * exchanges two tiles by dragging one onto the other. create builds the grid and the tile group,
 * records one tile in each Cell and snaps the tile to that cell's level position. The Cell drag
 * listener animates each swap and keeps both tiles locked until it ends, then calls Grid.check.
 * check passes only when all eight rows, columns and diagonals sum to 15, and then calls
 * checkSuccess. onSuccess takes the grid away and plays the exit animation before opening the
 * entry.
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
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level074 extends GameScene {

    /**
     * Holds the cell-to-tile assignment that check reads; tile positions on screen only follow it
     * once each swap animation ends.
     */
    private Grid grid;
    private Group itemsGroup;
    private Sprite bg;
    /**
     * The nine tiles in id order, so items.get(k) is the tile with id k + 1.
     */
    private Array<Item> items;
    private Entry entry;

    public Level074() {
        super();
        levelNumber = 74;

        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door2.jpg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background("gfx/game/stages/08/bg.jpg");
        addActor(background);


        entry = new Entry(levelNumber, "gfx/game/stages/08/");
        entry.setPosition(115, 130, 237, 130);
        addActor(entry);

//        Background
        bg = new Sprite(levelNumber, "bg.png", 62, 10, this);

//        3x3 grid
        grid = new Grid(3, 3, 160, 160);
        grid.setPosition(0, 60);
        addActor(grid);

//        Items
        items = new Array<Item>();
        // Ids 1 to 9 are the values summed by check, and each id also names the tile's image file.
        for (int id = 1; id <= 9; ++id) {
            items.add(new Item(id));
        }
        // The tile group is added after the grid, so tiles draw above the cells. The group stays
        // at the level origin, so the level coordinates from Cell.getItemPos can be used directly
        // as tile positions.
        itemsGroup = new Group();
        addActor(itemsGroup);
        for (int i = 0; i < items.size; ++i) {
            Item item = items.get(i);
            item.setOriginToCenter();
            itemsGroup.addActor(item);
        }

        grid.setItemToCell(0, items.get(2));
        grid.setItemToCell(1, items.get(6));
        grid.setItemToCell(2, items.get(4));
        grid.setItemToCell(3, items.get(7));
        grid.setItemToCell(4, items.get(5));
        grid.setItemToCell(5, items.get(0));
        grid.setItemToCell(6, items.get(8));
        grid.setItemToCell(7, items.get(1));
        grid.setItemToCell(8, items.get(3));
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();

        // Taking the grid off the stage also takes every cell's drag listener with it, so no swap
        // can start during the exit animation.
        grid.remove();

        bg.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.moveBy(0, -500, 1, Interpolation.swingIn),
                Actions.hide()
        ));

        // Each tile grows to 1.4, shrinks to 0.8, then flies up by the scene height and hides,
        // which takes 2 s in total.
        for (Item item : items) {
            item.addAction(Actions.sequence(
                    Actions.scaleTo(1.4f, 1.4f, 0.4f, Interpolation.pow3),
                    Actions.scaleTo(0.8f, 0.8f, 0.6f, Interpolation.pow3In),
                    Actions.moveBy(0, getHeight(), 1, Interpolation.swingIn),
                    Actions.hide()
            ));
        }

        // Two seconds lines up with the end of the tile sequence and of the background's 1 s delay
        // plus 1 s drop.
        addAction(Actions.delay(2, Actions.run(new Runnable() {
            @Override
            public void run() {
                entry.open();
            }
        })));


    }

    /**
     * Cells are stored in creation order with the outer loop as x and the inner loop as y, so
     * index = i * 3 + j and cells 0, 1 and 2 form the left column from bottom to top.
     */
    private class Grid extends Group {

        public Array<Grid.Cell> cells = new Array<Grid.Cell>();
        int requiredValue = 12;

        private Grid(int n, int m, float cellWidth, float cellHeight) {
            cells = new Array<Grid.Cell>();
            for (int i = 0; i < n; ++i) {
                for (int j = 0; j < m; ++j) {
                    final Grid.Cell cell = new Grid.Cell();
                    // For example, index 5 is i = 1, j = 2, placed at (160, 320) inside the grid.
                    cell.setPosition(i * cellWidth, j * cellHeight);
                    cell.setSize(cellWidth, cellHeight);
                    cells.add(cell);
                    addActor(cell);
                }
            }
        }

        /**
         * Both overloads record the tile in the cell first and then move it straight to the cell's
         * level position, with no animation.
         */
        private void setItemToCell(Grid.Cell cell, Item item) {
            cell.putItem(item);
            Vector2 pos = cell.getItemPos();
            item.setPosition(pos.x, pos.y);
        }

        private void setItemToCell(int cellIndex, Item item) {
            Grid.Cell cell = cells.get(cellIndex);
            cell.putItem(item);
            Vector2 pos = cell.getItemPos();
            item.setPosition(pos.x, pos.y);
        }

        /**
         * Sums the ids of the listed cells. Every cell holds a tile from create on, because swaps
         * only exchange tiles between cells.
         */
        private boolean checkLine(Array<Grid.Cell> cells, int requiredValue, int... indexes) {
            int sum = 0;
            for (int i : indexes) {
                sum += cells.get(i).getItem().getId();
            }
            return sum == requiredValue;
        }

        /**
         * 15 is the magic constant for ids 1 to 9: their total of 45 split over three lines.
         */
        boolean check() {
            int requiredValue = 15;
            if (
                    checkLine(cells, requiredValue, 0, 1, 2) &&
                            checkLine(cells, requiredValue, 3, 4, 5) &&
                            checkLine(cells, requiredValue, 6, 7, 8) &&
                            checkLine(cells, requiredValue, 0, 3, 6) &&
                            checkLine(cells, requiredValue, 1, 4, 7) &&
                            checkLine(cells, requiredValue, 2, 5, 8) &&
                            checkLine(cells, requiredValue, 0, 4, 8) &&
                            checkLine(cells, requiredValue, 2, 4, 6)
                    ) {
                // A solved square is handed to GameScene.checkSuccess, and true is returned.
                checkSuccess();
                return true;
            }

            return false;
        }

        /**
         * A fixed square of the grid that owns the drag handling. Its item is the tile assigned to
         * it, which can differ from the tile drawn over it while a swap is still animating.
         */
        private class Cell extends Group {

            private Item item;

            private Cell() {
                super();
                final DragListener dragListener = new DragListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Refusing the touch for an empty cell, a tile still moving in a swap, or
                        // after the level is solved, means no drag starts at all.
                        if (item != null && !item.isLocked && !isSuccess()) {
                            AudioManager.instance().playClick();
                            return super.touchDown(event, x, y, pointer, button);
                        }
                        return false;
                    }

                    @Override
                    public void dragStart(InputEvent event, float x, float y, int pointer) {
                        // Z-index 100 lifts the dragged tile above the other tiles in its group.
                        // Locking it keeps every cell from starting a drag or swap with it until
                        // dragStop's animation ends.
                        item.setZIndex(100);
                        item.isLocked = true;
                    }

                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        // getDeltaX and getDeltaY are the pointer movement since the previous drag
                        // event, so the tile follows the finger one to one.
                        item.moveBy(getDeltaX(), getDeltaY());
                    }

                    @Override
                    public void dragStop(InputEvent event, final float x, final float y, int pointer) {
                        AudioManager.instance().playClick();
                        // Probes the level at the dragged tile's centre. Tiles are untouchable, so
                        // the hit lands on the Cell beneath that point, or on some other actor
                        // when the tile is dropped outside the grid.
                        final Actor hitActor = Level074.this.hit(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2, true);
                        // startPos is where the dragged tile returns on a failed drop, or where
                        // the partner tile goes in a swap.
                        final Vector2 startPos = getItemPos();
                        if (hitActor instanceof Cell) {
                            final Item targetItem = ((Cell) hitActor).getItem();
                            // A drop back on its own cell finds the dragged tile itself, which is
                            // locked, so it takes the return path below. A partner already moving
                            // in another swap is refused the same way.
                            if (targetItem != null && !targetItem.isLocked) {
                                final Vector2 targetPos = ((Cell) hitActor).getItemPos();
                                (((Cell) hitActor).getItem()).isLocked = true;
                                // The swap runs in two 0.3 s legs. First the dragged tile moves to
                                // the target and is recorded in the target cell. Then the partner
                                // moves to startPos, and only after that is it recorded here, both
                                // tiles unlocked and check run. Until then this cell still lists
                                // the locked dragged tile, so touchDown refuses it.
                                item.addAction(Actions.sequence(
                                        Actions.moveTo(targetPos.x, targetPos.y, 0.3f, Interpolation.sineOut),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((Cell) hitActor).putItem(item);
                                                targetItem.addAction(Actions.sequence(
                                                        Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                item.isLocked = false;
                                                                Cell.this.putItem(targetItem);
                                                                targetItem.isLocked = false;
                                                                check();
                                                            }
                                                        })

                                                ));

                                            }
                                        })
                                ))
                                ;
                                return;
                            }
                        }
                        // A drop outside any cell, or on a locked tile, slides the tile back over
                        // 0.3 s and unlocks it when it arrives.
                        item.addAction(Actions.sequence(
                                Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        item.isLocked = false;
                                    }
                                })
                        ));
                    }
                };
                // A tap square of 1 makes the drag start once the pointer has moved about a pixel.
                dragListener.setTapSquareSize(1);
                addListener(dragListener);
            }

            public Item getItem() {
                return item;
            }

            /**
             * Returns the displaced tile; the callers here ignore it.
             */
            public Item putItem(Item item) {
                Item oldItem = this.item;
                this.item = item;
                return oldItem;
            }

            /**
             * Position of the cell's lower-left corner in the level, wherever the scene holder is.
             */
            public Vector2 getLevelPos() {
                Vector2 levelPos = new Vector2();
                // Converting the local origin gives the lower-left corner. For example, cell 4 (i
                // = 1, j = 1) in the grid placed at (0, 60) yields (160, 220).
                localToAscendantCoordinates(Level074.this, levelPos);
                return levelPos;
            }

            /**
             * The added offsets are zero, so a tile's lower-left corner sits on the cell's.
             */
            public Vector2 getItemPos() {
                Vector2 itemPos = getLevelPos();
                itemPos.add(getWidth() * 0, getHeight() * 0f);
                return itemPos;
            }

            public void addDebugRegion() {
                // The region covers the whole cell and is untouchable, so it never takes the hit
                // that dragStop looks for.
                Region region = new Region(0, 0, getWidth(), getHeight());
                region.setTouchable(Touchable.disabled);
                addActor(region);
            }

        }

    }

    /**
     * A tile whose id is both its value in the line sums and the name of its image.
     */
    private class Item extends Sprite {
        private final int id;
        /**
         * True while the tile is being dragged or is moving in a swap; touchDown and dragStop
         * refuse locked tiles.
         */
        public boolean isLocked;

        public Item(int id) {
            super(levelNumber, id + ".png");
            this.id = id;
            isLocked = false;
            // Untouchable so that touches and the dragStop hit test reach the Cell beneath the
            // tile.
            setTouchable(Touchable.disabled);
        }

        public int getId() {
            return id;
        }
    }

}
