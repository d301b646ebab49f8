/*
 * Builds a lawn-mower puzzle scene: using the jerrycan on the mower starts it, after which
 * dragging it left uncovers a password image, while a Keyboard built with the code 5697 handles
 * entry. The fuel listener sets isMowerStart, which the drag listener checks before moving
 * anything. mowerStartX, recorded once in createLogic, is the reference for how far the group has
 * travelled. The mower and its grass share mowerGroup, so shaking and sliding move both together,
 * and onSuccess freezes the group before opening the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Keyboard;
import com.mitavex.doors_seasons.engine.entities.objects.KeyboardButton;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level055 extends GameScene {
    
    private Entry entry;
    
    private Sprite grass;
    private Sprite mower;
    private Sprite password;
    private Entity jerrycan;
    
    private Keyboard keyboard;
    private KeyboardButton keyboardButton;
    
    /**
     * False until the jerrycan listener fires; gates dragging.
     */
    private boolean isMowerStart;
    /**
     * The mower's x inside the group, 238 from create; adding the group's x gives where the
     * mower's left edge sits.
     */
    private float mowerStartX;
    
    private Group mowerGroup;
    
    public Level055() {
        levelNumber = 55;
        
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg" );
        
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg" );
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg" );
        
        resources.put( ResManager.ResourceType.SOUND, "sfx/levels/car_engine_starting_idle.ogg" );
    }
    
    @Override
    public void create() {
        super.create();
        
        Background background = new Background( "gfx/game/stages/06/bg.jpg" );
        
        entry = new Entry( levelNumber, "gfx/game/stages/06/" );
        entry.setPosition( 117, 120, 238, 120 );
        
        grass = new Sprite( levelNumber, "grass.png" );
        grass.setPosition( 270, -50 );
        
        mower = new Sprite( levelNumber, "mower.png" );
        mower.setPosition( 238, -13 );
        
        password = new Sprite( levelNumber, "password.png" );
        password.setPosition( 1, 0 );
        
        jerrycan = new Entity( levelNumber, "jerrycan.png" );
        jerrycan.setPosition( 82, 89 );
        
        keyboard = new Keyboard( "5697", this );
        
        keyboardButton = new KeyboardButton( keyboard );
        keyboardButton.setPosition( 35, 265 );
        
        mowerGroup = new Group();
        mowerGroup.addActor( grass );
        mowerGroup.addActor( mower );
        
        addActor( background );
        addActor( entry );
        
        // Add order is draw order: the mower group covers the password, and the keyboard goes last
        // so it draws above everything.
        addActor( keyboardButton );
        addActor( password );
        addActor( mowerGroup );
        addActor( jerrycan );
        addActor( keyboard );
        
        createLogic();
    }
    
    private void createLogic() {
        // The password starts invisible; dragging reveals it.
        password.setAlpha( 0 );
        
        mowerStartX = mower.getX();
        isMowerStart = false;
        
        mower.addListener( new InventoryListener( jerrycan ) {
            @Override
            protected void onAction() {
                AudioManager.instance().play( "sfx/levels/car_engine_starting_idle.ogg" );
                
                isMowerStart = true;
                
                // Engine shake: up 2 and down 2 every 0.05 s, forever.
                mowerGroup.addAction( Actions.forever( Actions.sequence(
                        Actions.moveBy( 0, 2, 0.05f, Interpolation.sine ),
                        Actions.moveBy( 0, -2, 0.05f, Interpolation.sine )
                ) ) );
                
                // mower.getX() is the mower's x inside the group, which never changes, so the
                // grass respawns at group x 388 (238 + 150) and travels with the group. Each round
                // resets alpha, shows, fades while rising 100 over 1 s, then hides.
                grass.addAction( Actions.forever( Actions.sequence(
                        Actions.moveTo( mower.getX() + 150, 20 ),
                        Actions.alpha( 1 ),
                        Actions.show(),
                        Actions.parallel(
                                Actions.fadeOut( 1, Interpolation.sineIn ),
                                Actions.moveBy( 0, 100, 1, Interpolation.sineOut )
                        ),
                        Actions.hide() ) ) );
            }
        } );
        
        mower.addListener( new DragListener() {
            @Override
            public void drag( InputEvent event, float x, float y, int pointer ) {
                if (!isMowerStart) return;
                
                // Negated so a leftward drag gives a positive dX; rightward moves are ignored, so
                // the group only ever moves left.
                float dX = -getDeltaX();
                
                if (dX > 0) {
                    mowerGroup.moveBy( -dX, 0 );
                    
                    // Once the mower's left edge reaches x 0 or less, alpha stops updating and
                    // keeps its last value, so the formula stays between 0 and 1.
                    if (mowerStartX + mowerGroup.getX() > 0) {
                        LogManager.instance().log( 1 - (mowerStartX + mowerGroup.getX()) / mowerStartX );
                        // Alpha is the fraction travelled: with the group at x -119, 1 - (238 -
                        // 119) / 238 = 0.5.
                        password.setAlpha( 1 - (mowerStartX + mowerGroup.getX()) / mowerStartX );
                    }
                }
            }
            
            @Override
            public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
                // Click sounds play on every press and release, even before the mower has started.
                AudioManager.instance().playClick();
                return super.touchDown( event, x, y, pointer, button );
            }
            
            @Override
            public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
                AudioManager.instance().playClick();
                super.touchUp( event, x, y, pointer, button );
            }
        } );
    }
    
    @Override
    protected boolean checkRequirement() {
        return true;
    }
    
    @Override
    protected void onSuccess() {
        // Stops further dragging once solved.
        mowerGroup.setTouchable( Touchable.disabled );
        entry.open();
    }
}
