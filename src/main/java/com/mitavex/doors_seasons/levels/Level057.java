/*
 * Builds a short code-entry scene: a nameplate slides up into view shortly after the level starts,
 * a Keyboard built with the code 35 handles input, and on success the nameplate slides back out
 * before the entry opens. The two nameplate animations mirror each other, so it ends where it
 * started.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.KeyboardButton;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level057 extends GameScene {
    
    private Entry entry;
    
    private Keyboard keyboard;
    private KeyboardButton keyboardButton;
    private Sprite nameplate;
    
    public Level057() {
        levelNumber = 57;
        
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg" );
        
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg" );
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg" );
    }
    
    @Override
    public void create() {
        super.create();
        
        Background background = new Background( "gfx/game/stages/06/bg.jpg" );
        
        entry = new Entry( levelNumber, "gfx/game/stages/06/" );
        entry.setPosition( 117, 120, 238, 120 );
        
        nameplate = new Sprite( levelNumber, "nameplate.png" );
        // Starts 300 below its resting place; the intro moves it up by exactly that.
        nameplate.setPosition( 32, -300 );
        
        keyboard = new Keyboard( "35", this );
        
        keyboardButton = new KeyboardButton( keyboard );
        keyboardButton.setPosition( 35, 265 );
        
        addActor( background );
        addActor( entry );
        
        addActor( nameplate );
        addActor( keyboardButton );
        addActor( keyboard );
        
        createLogic();
    }
    
    private void createLogic() {
        // Hidden first so it does not show during the 0.5 s delay before it rises.
        nameplate.hide();
        nameplate.addAction( Actions.sequence(
                Actions.delay( 0.5f ),
                Actions.show(),
                Actions.moveBy( 0, 300, 0.5f, Interpolation.sineOut )
        ) );
    }
    
    @Override
    protected boolean checkRequirement() {
        // No extra condition is added beyond what the base scene checks.
        return true;
    }
    
    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        
        // Waits 0.3 s, drops 300 back to the start, hides, then opens the entry, so the door opens
        // only after the plate is gone.
        nameplate.addAction( Actions.sequence(
                Actions.delay( 0.3f ),
                Actions.moveBy( 0, -300, 0.5f, Interpolation.sineIn ),
                Actions.hide(),
                Actions.run( new Runnable() {
                    @Override
                    public void run() {
                        entry.open();
                    }
                } ) ) );
    }
}
