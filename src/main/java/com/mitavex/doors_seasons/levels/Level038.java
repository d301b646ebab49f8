/*
 * Builds a swap puzzle in which eight images sit on a grid of two columns and four rows in
 * scrambled order, and the player drags one image onto another to swap them. Each Cell in Grid
 * holds one Item. A drag is handled by the Cell's listener: it locks both items, animates them
 * across, stores each item in its new cell, and then asks the scene to check for success.
 * checkRequirement reads the cells in index order and passes only when each cell holds the item
 * whose id equals that cell's index, after which onSuccess opens the door.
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

public class Level038 extends GameScene {

	private Entry entry;
	private Grid grid;
	private Array<Item> items;
	private Group itemsGroup;

	public Level038() {
		levelNumber = 38;
	}

	@Override
	public void create() {
		super.create();

		Background background = new Background(levelNumber);
		entry = new Entry(levelNumber);
		entry.setPosition(128, 240 - 116, 240, 240 - 116);

		// Creates two columns of four rows. Each cell is 100 by 95 with 280 between the columns,
		// so the second column starts at x = 100 + 280 = 380.
		grid = new Grid(2, 4,
				100, 95,
				280);
		grid.setPosition(0, 170);

		// Item ids 0 to 7 are the cell indices that checkRequirement expects, and an item's id is
		// also its position in this array.
		items = new Array<>();
		items.add(new Item(0, "russia"));
		items.add(new Item(1, "england"));
		items.add(new Item(2, "india"));
		items.add(new Item(3, "france"));
		items.add(new Item(4, "ireland"));
		items.add(new Item(5, "china"));
		items.add(new Item(6, "mexico"));
		items.add(new Item(7, "usa"));

		// The items group is added after the grid, so items draw above the cells. Items ignore
		// touches, so touches still reach the cells.
		itemsGroup = new Group();
		for (Item item : items) {
			itemsGroup.addActor(item);
		}

		addActor(background);
		addActor(entry);
		addActor(grid);
		addActor(itemsGroup);

		// This is the scrambled start: cell 0 gets id 5, cell 1 gets id 7, and so on, so no item
		// begins in its own cell. It runs after the grid is added so that getItemPos converts the
		// cell position through its parents.
		grid.setItemToCell(0, items.get(5));
		grid.setItemToCell(1, items.get(7));
		grid.setItemToCell(2, items.get(3));
		grid.setItemToCell(3, items.get(0));
		grid.setItemToCell(4, items.get(2));
		grid.setItemToCell(5, items.get(1));
		grid.setItemToCell(6, items.get(4));
		grid.setItemToCell(7, items.get(6));
	}

	@Override
	protected boolean checkRequirement() {
		// The cell index is column * 4 + row, so ids 0 to 3 must fill the left column from bottom
		// to top and ids 4 to 7 the right column. Every cell gets an item in create and a swap
		// never empties a cell, so getItem is not null here.
		Array<Grid.Cell> cells = grid.getCells();
		for (int i = 0; i < cells.size; i++) {
			if (cells.get(i).getItem().getId() != i) return false;
		}
		return true;
	}

	@Override
	protected void onSuccess() {
		entry.open();
	}

	private class Item extends Sprite {
		private final int id;
		/**
		 * Set while the item is dragged or animating in a swap. Cells refuse to start a drag on a
		 * locked item or to swap onto it.
		 */
		private boolean isLocked;

		public Item(int id, String name) {
			super(levelNumber, "el_" + name + ".png");

			this.id = id;
			isLocked = false;

			// Disabled so that a hit test at the item's centre lands on the Cell underneath, which
			// dragStop relies on.
			setTouchable(Touchable.disabled);
			setOriginToCenter();
		}

		public int getId() {
			return id;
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

		private Array<Cell> cells;

		/**
		 *
		 * @param n horizontal number of the cells
		 * @param m vertical number of the cells
		 * @param cellWidth width of the each cell
		 * @param cellHeight height of the each cell
		 * @param cellPad horizontal padding between cell
		 */
		private Grid(int n, int m,
					 float cellWidth, float cellHeight,
					 float cellPad) {
			cells = new Array<>();
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < m; j++) {
					Cell cell = new Cell();
					// i is the column and j the row, so cell k sits at column k / m and row k % m.
					// For k = 5 that gives x = 380 and y = 95.
					cell.setPosition(i * cellWidth + i * cellPad, j * cellHeight);
					cell.setSize(cellWidth, cellHeight);
					cells.add(cell);

					addActor(cell);
				}
			}
		}

		private void setItemToCell(Cell cell, Item item) {
			cell.putItem(item);

			Vector2 pos = cell.getItemPos();
			item.setPosition(pos.x, pos.y);
		}

		/**
		 * Records the item in the cell and snaps it to the cell's item position. The item stays a
		 * child of itemsGroup; it is not added to the cell.
		 */
		private void setItemToCell(int cellIndex, Item item) {
			Cell cell = cells.get(cellIndex);
			cell.putItem(item);

			Vector2 pos = cell.getItemPos();
			item.setPosition(pos.x, pos.y);
		}

		public Array<Cell> getCells() {
			return cells;
		}

		private class Cell extends Group {
			private Item item;

			private Cell() {
				addListener(new DragListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// There is no drag on an empty cell, on an item still moving in a swap or
						// once the level is solved; returning false also skips the click sound.
						if (item == null || item.isLocked() || isSuccess()) return false;

						AudioManager.instance().playClick();
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void dragStart(InputEvent event, float x, float y, int pointer) {
						// Raises the item above the other items while it moves, and locks it so no
						// other drag can start on it or target it.
						item.setZIndex(100);
						item.lock();
					}

					@Override
					public void drag(InputEvent event, float x, float y, int pointer) {
						// getDeltaX and getDeltaY give the pointer movement since the previous
						// drag event, so the item follows the finger.
						item.moveBy(getDeltaX(), getDeltaY());
					}

					@Override
					public void dragStop(InputEvent event, float x, float y, int pointer) {
						AudioManager.instance().playClick();

						// Hit test at the centre of the dragged item. Items ignore touches, so
						// this finds the cell, or some other actor, under that point.
						Actor hitActor = Level038.this.hit(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2, true);
						// The slot of the cell where the drag began. The item returns here on a
						// miss, and the target item moves here on a swap.
						Vector2 startPos = getItemPos();
						if (!(hitActor instanceof Cell)) {
							item.addAction(Actions.sequence(
									Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut),
									Actions.run(() -> {
										item.unlock();
									})
							));
							return;
						}
						final Item targetItem = ((Cell) hitActor).getItem();
						// An empty or already-swapping target counts as a miss. Dropping an item
						// on its own cell finds that same item, which is locked, so it springs
						// back.
						if (targetItem == null || targetItem.isLocked()) {
							item.addAction(Actions.sequence(
									Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut),
									Actions.run(() -> {
										item.unlock();
									})
							));
							return;
						}

						// The swap runs in two steps: the dragged item slides to the target and
						// the target cell takes it, then the target item slides back to startPos
						// and this cell takes it. Both items stay locked until the end, and
						// checkSuccess runs only once both are placed.
						Vector2 targetPos = ((Cell)hitActor).getItemPos();
						((Cell) hitActor).getItem().lock();
						item.addAction(Actions.sequence(
								Actions.moveTo(targetPos.x, targetPos.y, 0.3f, Interpolation.sineOut),
								Actions.run(() -> {
									((Cell)hitActor).putItem(item);

									targetItem.addAction(Actions.sequence(
											Actions.moveTo(startPos.x, startPos.y, 0.3f, Interpolation.sineOut),
											Actions.run(() -> {
												item.unlock();
												putItem(targetItem);
												targetItem.unlock();

												checkSuccess();
											})
									));
								})
						));
					}
				});
			}

			public Item getItem() {
				return item;
			}

			/**
			 * Returns the item that was replaced. Callers here ignore the returned value.
			 */
			public Item putItem(Item item) {
				Item oldItem = this.item;
				this.item = item;
				return oldItem;
			}

			/**
			 * Stage coordinates of the cell's lower-left corner, shifted down by 200.
			 */
			public Vector2 getLevelPos() {
				Vector2 levelPos = new Vector2();
				localToStageCoordinates(levelPos);
				levelPos.y -= 200;
				return levelPos;
			}

			/**
			 * Offsets the position by -0.45 of the width and -0.5 of the height. For a 100 by 95
			 * cell that is (-45, -47.5) from getLevelPos.
			 */
			public Vector2 getItemPos() {
				Vector2 itemPos = getLevelPos();
				itemPos.add(getWidth() * -0.45f,
						getHeight() * -0.5f);
				return itemPos;
			}

			public void addDebugRegion() {
				Region region = new Region(0, 0, getWidth(), getHeight());
				region.setTouchable(Touchable.disabled);
				addActor(region);
			}
		}
	}
}
