/*
 * Holds picked-up actors in three slots that the toolbar lays out. push puts an actor into the
 * first free slot, and the slot flies it into place and stays locked until the animation ends.
 * Tapping a slot makes its item active, and callers test that with isActiveEntityEquals. Dragging
 * an item and releasing it snaps the item back into its slot, then sends a touch down and a touch
 * up at the drop point to the scene stage.
 */
package com.mitavex.doors_seasons.engine.entities;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class Inventory {

	/**
	 * Fixed at three slots. Each one is a Group that the Toolbar adds to its layout table.
	 */
	private Slot[] slots;

	public Inventory() {
		slots = new Slot[3];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new Slot();
		}
	}

	/**
	 * Returns false and changes nothing when every slot is filled or locked. The pick-up sound
	 * plays only on success.
	 */
	public boolean push(Actor entity) {

		boolean result;

		Slot freeSlot = findFreeSlot();
		if (freeSlot == null) {
			LogManager.instance().log("Inventory", "There is no free cell");
			result = false;
		} else {
			AudioManager.instance().play("sfx/main/pick_up.ogg");

			freeSlot.push(entity);
			result = true;
		}

		return result;
	}

	/**
	 * The entity must not be null, since equals is called on it. Every slot holding it is cleared.
	 */
	public void remove(Actor entity) {
		for (Slot inventorySlot : slots) {
			if (entity.equals(inventorySlot.getEntity())) {
				inventorySlot.reset();
			}
		}
	}

	/**
	 * At most one slot is active, because select() deselects all slots before it activates one.
	 */
	public void removeActiveEntity(){
		for (Slot inventorySlot : slots) {
			if (inventorySlot.isActive()) {
				inventorySlot.reset();
			}
		}
	}

	public boolean contains(Actor entity) {
		for (Slot inventorySlot : slots) {
			if (entity.equals(inventorySlot.getEntity())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the array itself, so any change a caller makes to it changes the inventory.
	 */
	public Slot[] getInventorySlots() {
		return slots;
	}

	// ==========================================================================

	private Slot findFreeSlot() {
		// A free slot has no entity and is not locked. The first one in array order is taken.
		Slot result = null;

		for (Slot slot : slots) {
			if (slot.isEmpty()) {
				result = slot;
				break;
			}
		}

		return result;
	}

	/**
	 * Clears every slot, including one in the middle of its pick-up animation.
	 */
	public void reset() {
		for (Slot slot : slots) {
			slot.reset();
		}
	}

	public void deselectAll() {
		for (Slot slot : slots) {
			slot.deselect();
		}
	}

	private Slot getActiveSlot() {
		Slot result = null;

		for (Slot slot : slots) {
			if (slot.isActive()) {
				result = slot;
				break;
			}
		}

		return result;
	}

	public boolean isActiveEntityEquals(Actor entity) {
		boolean result = false;
		Slot activeSlot = getActiveSlot();

		if (activeSlot != null) {
			// An active slot always holds an entity: select() only activates a non-empty slot, and
			// reset() deselects before it clears the slot. So getEntity() is not null here.
			result = activeSlot.getEntity().equals(entity);
		}

		return result;
	}

	// ============================= Inner class ==============================

	class Slot extends Group {

		/**
		 * isActive marks the selected slot. isLocked is true while push() animates an item in. A
		 * locked slot counts as non-empty and ignores touches.
		 */
		private boolean isActive = false;
		private boolean isLocked = false;
		private Actor entity = null;
		private Image cellOverImage;

		/**
		 * Point in slot coordinates where an item's centre lands, a little right of and below the
		 * middle. For a 100×100 cell this is (53, 47).
		 */
		public final float centerX;
		public final float centerY;
		/**
		 * Bounding box that push() scales an oversized item down to fit.
		 */
		public final float itemWidth;
		public final float itemHeight;

		public Slot() {
			super();

			// ============================== Init ===============================
			cellOverImage = new Image(ResManager.instance()
					.getTexture("inventory_cell_over",
							"gfx/atlas/game_scene.atlas"));

			cellOverImage.setTouchable(Touchable.disabled);
			cellOverImage.setVisible(false);
			addActor(cellOverImage);

			this.setSize(cellOverImage.getWidth(), cellOverImage.getHeight());

			centerX = this.getWidth() * 0.53f;
			centerY = this.getHeight() * 0.47f;
			itemWidth = 90.f;
			itemHeight = 80.f;

			// ============================== Listeners ===============================
			ClickListener clickListener = new ClickListener() {

				// Remembers whether the slot was already selected at touch down. The first tap
				// then selects the slot, and only a second tap deselects all slots in clicked().
				private boolean isCurrentlySelected = false;

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
										 int pointer, int button) {
					if (isLocked) {
						return true;
					}
					isCurrentlySelected = isActive;
					if (!isActive) {

						AudioManager.instance().playClick();
						select();
					}
					// Every slot stops taking new touches until touchUp turns them back on. The
					// current touch keeps reaching this listener because the listener holds touch
					// focus.
					if (isActive)
						for (Slot slot : slots) {
							slot.setTouchable(Touchable.disabled);
						}
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
									int pointer, int button) {
					for (Slot slot : slots) {
						slot.setTouchable(Touchable.enabled);
					}
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {

					if (isCurrentlySelected) {
						AudioManager.instance().playClick();
						deselectAll();
					}
				}
			};

			DragListener dragListener = new DragListener() {
				// hitPos is reused for the drop point and entityPos keeps the pre-drag position,
				// which avoids allocations during a drag.
				private Vector2 hitPos = new Vector2();
				private Vector2 entityPos = new Vector2();
				private Vector3 screenPos = new Vector3();
				// The scene stage is taken once, when the slot is built, from the screen that is
				// current at that moment.
				private Stage entityStage = Game.instance().getScreen()
						.getSceneHolder();
				private boolean isDragged = false;

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
										 int pointer, int button) {
					LogManager.instance().log(isLocked);
					// Empty or locked slots consume the touch without starting drag tracking.
					return isEmpty() || isLocked ? true : super.touchDown(
							event, x, y, pointer, button);
				}

				@Override
				public void dragStart(InputEvent event, float x, float y,
									  int pointer) {
					if (entity != null) {
						isDragged = true;
						entityPos.set(entity.getX(), entity.getY());
						// Jumps by the distance moved since touch down, so the item sits under the
						// finger once the drag begins.
						entity.moveBy(x - getTouchDownX(), y - getTouchDownY());
					}
				}

				@Override
				public void drag(InputEvent event, float x, float y, int pointer) {
					if (entity != null) {
						entity.moveBy(getDeltaX(), getDeltaY());
					}
				}

				@Override
				public void dragStop(InputEvent event, float x, float y,
									 int pointer) {
					if (entity != null) {
						// The item always returns to its slot position, whatever it was dropped
						// on.
						entity.setPosition(entityPos.x, entityPos.y);
						// The drop point goes from slot-local to stage coordinates, and the same
						// coordinates are then hit-tested on the scene stage.
						localToStageCoordinates(hitPos.set(x, y));

						Actor hitActor = entityStage.hit(hitPos.x, hitPos.y,
								true);
						if (hitActor != null)
							LogManager.instance().log("hit inventory: ", hitActor.getName() );
						// forward the drop as a tap to the scene stage
						screenPos.set(entityStage.stageToScreenCoordinates(hitPos), 0);
						// A touch down followed by a touch up makes scene objects react as if they
						// were tapped at the drop point.
						entityStage.touchDown((int) screenPos.x,
								(int) screenPos.y, pointer, getButton());
						entityStage.touchUp((int) screenPos.x,
								(int) screenPos.y, pointer, getButton());

						isDragged = false;
					}
				}
			};

			addListener(clickListener);

			// With a one-unit tap square, dragStart fires almost as soon as the finger moves.
			dragListener.setTapSquareSize(1);
			addListener(dragListener);

		}

		public boolean isActive() {
			return isActive;
		}

		/**
		 * Toggles the slot: all slots are deselected first, and this one is activated only if it
		 * holds an item and was not already active.
		 */
		public void select() {
			boolean isCurrentlyActive = isActive;
			deselectAll();
			if (!isEmpty() && !isCurrentlyActive) {
				cellOverImage.setVisible(true);
				isActive = true;
			}
		}

		public void deselect() {
			cellOverImage.setVisible(false);
			isActive = false;
		}

		public boolean isEmpty() {
			// A locked slot reports itself as non-empty, so findFreeSlot skips it while its item
			// is still animating in.
			return (entity == null) && !isLocked;
		}

		public void reset() {
			deselect();
			// Restores the scale and touchability changed by push() before detaching the entity. A
			// detached entity no longer runs its pick-up animation, so the slot is unlocked here.
			if (entity != null) {
				entity.setScale(1f);
				entity.setTouchable(Touchable.enabled);
				removeActor(entity);
				entity = null;
				isLocked = false;
			}
		}

		public void push(final Actor entity) {
			// Stays locked until the run action at the end of the animation clears the flag.
			isLocked = true;

			this.entity = entity;

			entity.setVisible(true);
			entity.setTouchable(Touchable.disabled);

			// Width is checked first, and height only if the width fits. A 180×50 item gets 90/180
			// = 0.5. A 60×160 item gets 80/160 = 0.5.
			float inventoryScale = 1f;
			if (entity.getWidth() > itemWidth) {
				inventoryScale = itemWidth / entity.getWidth();
			} else if (entity.getHeight() > itemHeight) {
				inventoryScale = itemHeight / entity.getHeight();
			}

			// The slot's stage origin, less 200 on y, is subtracted from the item's position
			// before it is reparented. That gives the start point of the fly-in.
			Vector2 cellPos = localToStageCoordinates(new Vector2());
			cellPos.y -= 200;
			entity.moveBy(-cellPos.x, -cellPos.y);
			addActor(entity);
			// The scaled size is used so that the shrunk item is centred on (centerX, centerY).
			// For example, 180 wide at 0.5 with centerX 53 gives x = 53 − 45 = 8.
			Vector2 target = new Vector2(centerX - entity.getWidth()* inventoryScale / 2, centerY - entity.getHeight() * inventoryScale / 2 );
			// Over 0.6 s the item moves to the target, grows to 3× and then shrinks to its fitted
			// scale, and rotates back to 0. Only after that is the slot unlocked.
			entity.addAction(Actions.sequence(
					Actions.parallel(
							Actions.moveTo(target.x, target.y, 0.6f),
							Actions.sequence(
									Actions.scaleTo(3f, 3f, 0.3f, Interpolation.sineOut),
									Actions.scaleTo(inventoryScale, inventoryScale, 0.3f, Interpolation.sineIn)
							),
							Actions.rotateTo(0, 0.6f, Interpolation.sine)
					),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							isLocked = false;
						}
					})));
		}

		public Actor getEntity() {
			return entity;
		}

	}
}
