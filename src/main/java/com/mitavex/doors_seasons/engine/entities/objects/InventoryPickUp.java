package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.Inventory;

/**
 * Pushes the entity into the inventory on click. The actor is hidden and onPickUp is called only
 * when push returns true.
 */
public class InventoryPickUp extends ClickListener {
    private Actor entity;
    private Inventory inventory;
    private boolean isHideItem;

    /**
     * Default constructor for an object, that should pick up to inventory and hide from scene
     *
     * @param entity entity to add to inventory
     */
    public InventoryPickUp(Actor entity) {
        this(entity, true);
    }

    /**
     * Constructor for an object, that should pick up to inventory
     *
     * @param entity     entity to add to inventory
     * @param isHideItem if true the item will be hidden
     */
    public InventoryPickUp(Actor entity, boolean isHideItem) {
        this.entity = entity;
        this.isHideItem = isHideItem;
        // Resolved once, at construction, from the current screen.
        inventory = Game.instance().getScreen().getInterface().getToolbar().getInventory();
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (inventory.push(entity)) {
            // This hides the actor the listener is attached to, which need not be the entity
            // pushed.
            if (isHideItem) event.getListenerActor().setVisible(false);
            onPickUp();
        }
    }

    protected void onPickUp() {
        //needs to override
    }
}
