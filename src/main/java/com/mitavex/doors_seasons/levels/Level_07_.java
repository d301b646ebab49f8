/*
 * Builds a level scene from textures in gfx/game/stages/08, registered in the constructor through
 * the inherited resources map. create() adds the background and entry as soon as each is built. It
 * passes coordinates and the scene itself to the Sprite and Entity constructors, then sets up a
 * clickable region and a keyboard with its button. The region's click calls the inherited
 * checkSuccess. checkRequirement returns true and onSuccess opens the entry.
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

public class Level_07_ extends GameScene {
    private Region region;
    private KeyboardButton keyboardButton;
    private Keyboard keyboard;
    private Entity entity;
    private Entry entry;
    private Sprite sprite;

    public Level_07_() {
        levelNumber = 0;
        // These texture paths are registered before create() runs, and the bg.jpg path and folder
        // prefix used by Background and Entry below repeat the same strings.
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door2.jpg");
    }

    @Override
    public void create() {
        super.create();
        // Background
        Background background = new Background("gfx/game/stages/08/bg.jpg");
        // Adding the background right after building it keeps it first in the actor list, so later
        // actors draw above it.
        addActor(background);

        entry = new Entry(levelNumber, "gfx/game/stages/08/");
        entry.setPosition(115, 130, 237,130);
        addActor(entry);

        // Sprite and Entity take position 0, 0 and this scene as constructor arguments, and this
        // method makes no separate setPosition or addActor call for them.
        sprite = new Sprite(levelNumber, "sprite.png",0,0,this);

        entity = new Entity(levelNumber, "entity.png",0,0,this);

        region = new Region(0, 220, 100, 150);

        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkSuccess();
            }
        });

        keyboard = new Keyboard("0000", this);
        keyboardButton = new KeyboardButton(keyboard);
        keyboardButton.setPosition(10, 265);


        // These three are added after the background and entry, so the region, button and keyboard
        // draw above them.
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
