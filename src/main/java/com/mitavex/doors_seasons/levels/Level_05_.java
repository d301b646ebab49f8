/*
 * Builds a level scene whose art comes from the gfx/game/stages/06 folder. The constructor
 * registers three texture paths in the inherited resources map. create() then builds the
 * background from the same bg.jpg path and the entry from the folder prefix, along with a sprite,
 * an entity, a clickable region and a keyboard with its button. Clicking the region calls the
 * inherited checkSuccess. checkRequirement (always true) and onSuccess (opens the entry) are the
 * level's GameScene hooks.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.KeyboardButton;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level_05_ extends GameScene {
    private Region region;
    private KeyboardButton keyboardButton;
    private Keyboard keyboard;
    private Entity entity;
    private Entry entry;
    private Sprite sprite;

    public Level_05_() {
        levelNumber = 0;
        // Paths are registered in the constructor, before create() builds the actors that use
        // them. The Background and Entry below name the same bg.jpg file and folder, so a renamed
        // file must be changed in both places.
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg");
    }

    @Override
    public void create() {
        super.create();
        // Background
        Background background = new Background("gfx/game/stages/06/bg.jpg");

        // Entry receives the folder prefix rather than a file name; the door1.jpg and door2.jpg
        // textures registered above sit under that prefix.
        entry = new Entry(levelNumber, "gfx/game/stages/06/");
        entry.setPosition(117, 120, 238, 120);

        sprite = new Sprite(levelNumber, "sprite.png");

        entity = new Entity(levelNumber, "entity.png");

        sprite.setPosition(0, 0);

        entity.setPosition(0, 0);

        region = new Region(0, 220, 100, 150);

        // The listener defers to the inherited checkSuccess, so this level only supplies the
        // region and the two hooks below.
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkSuccess();
            }
        });

        keyboard = new Keyboard("0000", this);
        keyboardButton = new KeyboardButton(keyboard);
        keyboardButton.setPosition(35, 265);


        // Add order decides drawing order in scene2d: the background is first so the door, sprite,
        // entity and keyboard show on top of it.
        addActor(background);
        addActor(entry);
        addActor(sprite);
        addActor(entity);
        addActor(region);
        addActor(keyboardButton);
        addActor(keyboard);
    }


    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        entry.open();
    }
}
