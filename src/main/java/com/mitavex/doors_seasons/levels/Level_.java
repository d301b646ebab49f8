/*
 * Builds one level scene on top of GameScene. The constructor sets the inherited levelNumber.
 * create() builds a background, entry, sprite, entity, clickable region and keyboard with its
 * button, then adds them as actors. A click on the region calls the inherited checkSuccess. The
 * overrides checkRequirement, which always returns true, and onSuccess, which opens the entry, are
 * this level's hooks into that base class.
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
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level_ extends GameScene {

    private Region region;
    private KeyboardButton keyboardButton;
    private Keyboard keyboard;
    private Entity entity;
    private Entry entry;
    private Sprite sprite;

    public Level_() {
        // levelNumber is inherited and set here so it holds its value when create() later passes
        // it to Background, Entry, Sprite and Entity.
        levelNumber = 0;
    }

    @Override
    public void create() {
        super.create();
        Background background = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(120, 120, 240, 120);

        sprite = new Sprite(levelNumber, "sprite.png");
        sprite.setPosition(0, 0);

        entity = new Entity(levelNumber, "entity.png");
        entity.setPosition(0, 0);

        region = new Region(0, 220, 100, 150);
        // Only clicks that land inside this region lead to checkSuccess, which keeps the click
        // handling out of this class.
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkSuccess();
            }
        });

        keyboard = new Keyboard("0000", this);
        keyboardButton = new KeyboardButton(keyboard);
        keyboardButton.setPosition(35, 265);


        // Actors are added back to front, so in scene2d drawing the background is added first and
        // the keyboard, added last, is drawn above the rest.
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
