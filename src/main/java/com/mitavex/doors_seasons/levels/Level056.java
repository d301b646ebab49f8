/*
 * Builds a windmill puzzle scene: pressing the play button spins four windmills on a stand by
 * different numbers of full turns, and a Keyboard built with the code 3234 takes input. Windmill
 * reports itself busy while it has pending actions, which play uses to reject presses mid-spin.
 * onSuccess slides the whole stand group away before opening the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.KeyboardButton;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level056 extends GameScene {
    
    private Entry entry;
    
    private Sprite stands;
    
    private Windmill blue;
    private Windmill green;
    private Windmill red;
    private Windmill yellow;
    
    private Keyboard keyboard;
    private KeyboardButton keyboardButton;
    private Sprite playButton;
    
    /**
     * The stand and windmills move as one in onSuccess.
     */
    private Group standGroup;
    
    public Level056() {
        levelNumber = 56;
        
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
        
        playButton = new Sprite( levelNumber, "play_button.png" );
        playButton.setPosition( 180, 480 );
        
        stands = new Sprite( levelNumber, "stands.png" );
        stands.setPosition( 37, 0 );
        
        blue = new Windmill( "blue.png" );
        green = new Windmill( "green.png" );
        red = new Windmill( "red.png" );
        yellow = new Windmill( "yellow.png" );
        
        blue.setPosition( -7, 290 );
        green.setPosition( 103, 248 );
        red.setPosition( 212, 291 );
        yellow.setPosition( 326, 249 );
        
        keyboard = new Keyboard( "3234", this );
        
        keyboardButton = new KeyboardButton( keyboard );
        keyboardButton.setPosition( 35, 230 );
        
        standGroup = new Group();
        standGroup.addActor( stands );
        standGroup.addActor( blue );
        standGroup.addActor( green );
        standGroup.addActor( red );
        standGroup.addActor( yellow );
        
        addActor( background );
        addActor( entry );
        
        addActor( keyboardButton );
        addActor( standGroup );
        addActor( playButton );
        addActor( keyboard );
        
        createLogic();
    }
    
    private void createLogic() {
        // The stand and windmills ignore input; the play button is the only part of this scene
        // given a listener.
        stands.touchableOff();
        blue.touchableOff();
        green.touchableOff();
        red.touchableOff();
        yellow.touchableOff();
        
        playButton.addListener( new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                play();
            }
        } );
    }
    
    private void play() {
        // A press is ignored until every windmill has finished its current spin, so rotations
        // never stack.
        if (blue.isTurning() || green.isTurning() || red.isTurning() || yellow.isTurning()) return;
        
        AudioManager.instance().playClick();
        
        // Full turns per windmill: blue 3, red 2, yellow 3, green 4. All take the same 4 s, so the
        // ones with more turns spin faster.
        blue.turn( 3 );
        red.turn( 2 );
        yellow.turn( 3 );
        green.turn( 4 );
    }
    
    @Override
    protected boolean checkRequirement() {
        return true;
    }
    
    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        
        // Slides the group 480 left over 1 s, hides it, and only then opens the entry.
        standGroup.addAction( Actions.sequence(
                Actions.moveBy( -480, 0, 1, Interpolation.swingIn ),
                Actions.hide(),
                Actions.run( new Runnable() {
                    @Override
                    public void run() {
                        entry.open();
                    }
                } ) ) );
    }
    
    /**
     * Sprite that rotates about its center and counts as busy while any action is attached.
     */
    private class Windmill extends Sprite {
        
        private Windmill( String fileName ) {
            super( Level056.this.levelNumber, fileName );
            
            setOriginToCenter();
        }
        
        public void turn( int turnCount ) {
            // A negative angle turns clockwise; turn(3) rotates -1080 degrees over 4 s.
            addAction( Actions.rotateBy( turnCount * -360, 4, Interpolation.sine ) );
        }
        
        public boolean isTurning() {
            // A rotateBy action removes itself when done, so this is true only while a spin or any
            // other action is running.
            return getActions().size > 0;
        }
    }
}
