/*
 * Builds a dig-for-the-key puzzle scene: the player sweeps a metal detector over a hidden spot
 * until a marker fades in, uses the shovel entity on the marker to reveal a key, and uses the key
 * on the lock. Each step gates the next. The scene-wide drag listener only acts while the detector
 * is the active inventory item. The marker only becomes touchable once fully revealed, and the key
 * only appears after the shovel's listener fires. The lock animation ends by calling checkSuccess,
 * which leads to onSuccess opening the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level054 extends GameScene {
    
    private Entry entry;
    
    private Entity shovel;
    private Entity metalDetectorInv;
    private Entity key;
    
    private Sprite lock;
    
    /**
     * On-screen copy of the detector that follows the finger; metalDetectorInv is the inventory
     * item whose being active enables the sweep.
     */
    private Sprite metalDetector;
    /**
     * Area the detector must be over; it is removed once the marker is found, so later hits can no
     * longer match it.
     */
    private Region targetRegion;
    private Sprite target;
    private Sprite hole;
    
    public Level054() {
        levelNumber = 54;
        
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg" );
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg" );
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg" );
        resources.put( ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/lock.png" );
    }
    
    @Override
    public void create() {
        super.create();
        
        Background background = new Background( "gfx/game/stages/06/bg.jpg" );
        
        entry = new Entry( levelNumber, "gfx/game/stages/06/" );
        entry.setPosition( 117, 120, 238, 120 );
        
        hole = new Sprite( levelNumber, "hole.png" );
        hole.setPosition( 0, 0 );
        
        target = new Sprite( levelNumber, "target.png" );
        target.setPosition( 38, -28 );
        
        metalDetector = new Sprite( levelNumber, "metal_detector.png" );
        metalDetector.setPosition( 0, 0 );
        
        lock = new Sprite( "gfx/game/stages/06/lock.png" );
        lock.setPosition( 219, 196 );
        
        metalDetectorInv = new Entity( levelNumber, "metal_detector.png" );
        metalDetectorInv.setPosition( 80, 88 );
        
        shovel = new Entity( levelNumber, "shovel.png" );
        shovel.setPosition( 445, 26 );
        
        key = new Entity( levelNumber, "key.png" );
        key.setPosition( 76, -9 );
        
        targetRegion = new Region( 10, 0, 200, 100 );
        
        // Add order is draw order and hit priority: targetRegion goes last so hit() at the
        // detector's position finds it before the sprites under it.
        addActor( background );
        addActor( entry );
        addActor( lock );
        
        addActor( hole );
        addActor( target );
        
        addActor( metalDetectorInv );
        addActor( metalDetector );
        
        addActor( shovel );
        addActor( key );
        
        addActor( targetRegion );
        
        createLogic();
    }
    
    private void createLogic() {
        key.hide();
        key.setOriginToCenter();
        
        hole.hide();
        
        metalDetector.hide();
        // The detector is untouchable so hit() in drag looks through it instead of returning the
        // detector itself at its own corner.
        metalDetector.touchableOff();
        
        // The marker starts invisible and untouchable; drag raises its alpha step by step.
        target.setAlpha( 0 );
        target.touchableOff();
        
        target.setOriginToCenter();
        
        lock.setTouchRegionSize( 100, 100 );
        lock.setOriginToCenter();
        
        // Endless wobble between -5 and 5 degrees, 0.3 s each way, about the center set above; it
        // runs even while the key is hidden.
        key.addAction( Actions.forever( Actions.sequence(
                Actions.rotateTo( -5, 0.3f, Interpolation.sine ),
                Actions.rotateTo( 5, 0.3f, Interpolation.sine ) )
        ) );
        
        addListener( new DragListener() {
            
            // Offset from the touch point to the detector's lower-left corner, so the sprite sits
            // down and left of the finger: a touch at (300, 400) puts it at (180, 230).
            private float trX = -120;
            private float trY = -170;
            
            @Override
            public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
                // Returning true claims the touch but skips super.touchDown, so DragListener never
                // records the pointer and drag is not called for this touch.
                if (!inventory.isActiveEntityEquals( metalDetectorInv )) return true;
                
                metalDetector.show();
                
                metalDetector.setPosition( trX + x, trY + y );
                
                return super.touchDown( event, x, y, pointer, button );
            }
            
            @Override
            public void drag( InputEvent event, float x, float y, int pointer ) {
                float mdX = x + trX;
                float mdY = y + trY;
                
                metalDetector.setPosition( mdX, mdY );
                
                // hit checks the detector's corner point, not the finger, and only touchable
                // actors count.
                if (targetRegion.equals( hit( mdX, mdY, true ) )) {
                    // Alpha climbs 0.01 per drag event over the region, so about 71 events from
                    // the start of 0 are needed to pass 0.7; leaving the region pauses it without
                    // losing progress.
                    target.getColor().a += 0.01f;
                    
                    if (target.getAlpha() > 0.7f) {
                        // Stops this drag; together with removing the region, the sweep cannot
                        // fire again.
                        cancel();
                        
                        targetRegion.remove();
                        
                        metalDetector.hide();
                        
                        inventory.removeActiveEntity();
                        
                        // Snap to full opacity and make the marker touchable so the shovel
                        // listener can receive input, then pulse it to 3x and back over 0.8 s.
                        target.setAlpha( 1f );
                        target.touchableOn();
                        
                        target.addAction( Actions.sequence(
                                Actions.scaleTo( 3, 3, 0.4f, Interpolation.sineOut ),
                                Actions.scaleTo( 1, 1, 0.4f, Interpolation.sineIn )
                        ) );
                        
                        AudioManager.instance().playExcellent();
                    }
                }
            }
            
            @Override
            public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
                // Hides on every release, including touches ignored in touchDown.
                metalDetector.hide();
                
                super.touchUp( event, x, y, pointer, button );
            }
        } );
        
        // When the listener tied to the shovel fires on the marker, the marker goes away and the
        // hole and key are shown with a 0.5 argument.
        target.addListener( new InventoryListener( shovel ) {
            @Override
            protected void onAction() {
                target.hide();
                hole.show( 0.5f );
                key.show( 0.5f );
                
                AudioManager.instance().playExcellent();
            }
        } );
        
        // The lock swings -80 degrees while dropping 140 over 0.5 s; only after both finish does
        // the break sound play and checkSuccess run.
        lock.addListener( new InventoryListener( key ) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                
                lock.addAction( Actions.sequence(
                        Actions.parallel(
                                Actions.rotateBy( -80, 0.5f, Interpolation.pow3In ),
                                Actions.moveBy( 0, -140, 0.5f, Interpolation.swingIn ) ),
                        Actions.run( new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.instance().playBreak();
                                checkSuccess();
                            }
                        } ) ) );
            }
        } );
    }
    
    /**
     * No extra condition; success hinges on the lock sequence calling checkSuccess.
     */
    @Override
    protected boolean checkRequirement() {
        return true;
    }
    
    @Override
    protected void onSuccess() {
        entry.open();
    }
}
