package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.Inventory;

/**
 * Click listener that calls onAction only when the inventory's active entity equals
 * requiredEntity. Any other click does nothing.
 */
public abstract class InventoryListener extends ClickListener {
    private Actor requiredEntity;
    private boolean isRemove;
    private Inventory inventory;

    /**
     * Click listener to an entity, that requires specific item in inventory. Will remove item from inventory
     *
     * @param requiredEntity entity in inventory
     */
    protected InventoryListener(Actor requiredEntity) {
        // The inventory is looked up from the current screen when the listener is built, so that
        // screen's toolbar must already exist.
        this(requiredEntity, true, Game.instance().getScreen().getInterface().getToolbar().getInventory());
    }

    /**
     * @param requiredEntity entity in inventory
     * @param isRemove       if true will remove entity from invetory
     */
    protected InventoryListener(Actor requiredEntity, boolean isRemove) {
        this(requiredEntity, isRemove, Game.instance().getScreen().getInterface().getToolbar().getInventory());
    }

    protected InventoryListener(Actor requiredEntity, boolean isRemove, Inventory inventory) {
        this.requiredEntity = requiredEntity;
        this.isRemove = isRemove;
        this.inventory = inventory;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (inventory.isActiveEntityEquals(requiredEntity)) {
            // The item is removed before onAction, so onAction sees the inventory without it.
            if (isRemove) inventory.removeActiveEntity();
            onAction();
        }
    }

    protected abstract void onAction();
}
