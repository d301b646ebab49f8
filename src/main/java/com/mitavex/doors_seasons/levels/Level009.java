/*
 * Runs a level where clicking tableWanted tilts it aside and makes hat1 touchable. Using hat1 or
 * scarf1 from the inventory on snowmanRegion then reveals hat2 or scarf2. Each reveal calls
 * checkSuccess, and checkRequirement passes only when both hat2 and scarf2 are visible, so the two
 * items can be used in either order. onSuccess removes the region, wobbles tableWanted as it falls
 * away, and then opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level009 extends GameScene {
    
    private Entity hat1;
    private Entity scarf1;
    private Sprite hat2;
    private Sprite scarf2;
    private Sprite tableWanted;
    private Region snowmanRegion;
    private Entry entry;

    public Level009() {
        super();
        levelNumber = 9;
    }

    @Override
    public void create() {
        super.create();

        entry = new Entry(levelNumber);
        entry.setPosition(110, 137, 227, 137);
        
        hat1 = new Entity(levelNumber,"hat1.png");
        hat1.setPosition(40, 85);
        // hat1 cannot be touched until the tableWanted click enables it.
        hat1.setTouchable(Touchable.disabled);

        scarf1 = new Entity(levelNumber,"scarf.png");
        // Starts at x -60, partly past the left edge of the scene.
        scarf1.setPosition(-60, 268);

        hat2 = new Sprite(levelNumber,"hat2.png");
        hat2.setPosition(388, 290);
        // hat2 and scarf2 start hidden and are revealed only through show(1) from the region
        // listener.
        hat2.hide();

        scarf2 = new Sprite(levelNumber,"scarf.png");
        scarf2.setPosition(389, 137);
        scarf2.hide();

        tableWanted = new Sprite(levelNumber,"table_wanted.png");
        tableWanted.setPosition(14, -70);
        // Pivot at 70% of the width along the bottom edge, so the -20 degree turn swings the
        // sprite around that point.
        tableWanted.setOrigin(tableWanted.getWidth() * 0.7f, 0);
        tableWanted.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playClick();
                VibrateManager.getInstance().vibrate();
                // The rotation is exactly 0 only before the first tilt, and touch is disabled
                // right after, so the tilt happens once; the click sound and vibration play before
                // the check.
                if (tableWanted.getRotation() == 0) {
                    tableWanted.addAction(Actions.rotateTo(-20, 1, Interpolation.sine));
                    hat1.setTouchable(Touchable.enabled);
                    tableWanted.setTouchable(Touchable.disabled);
                }
            }
        });

        // Drop area for the items: x 363..483, y 195..370.
        snowmanRegion = new Region(363, 195, 120, 175);
        snowmanRegion.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The entity is removed from the inventory before its sprite is revealed, so the
                // same item cannot be applied twice; any other active entity does nothing.
                if (getInventory().isActiveEntityEquals(hat1)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    hat2.show(1);
                    checkSuccess();
                } else if (getInventory().isActiveEntityEquals(scarf1)) {
                    getInventory().removeActiveEntity();
                    AudioManager.instance().playClick();
                    scarf2.show(1);
                    checkSuccess();
                }
            }
        });

        // Adding order sets drawing and hit order. The background is added first so it sits behind
        // everything. snowmanRegion is added last, so it is topmost and receives touches in its
        // area before the actors beneath it.
        addActor(new Background(levelNumber));
        addActor(entry);
        addActor(hat1);
        addActor(scarf1);
        addActor(hat2);
        addActor(scarf2);
        addActor(tableWanted);
        addActor(snowmanRegion);
        
    }

    @Override
    protected boolean checkRequirement() {
        // Both sprites must be visible, so a check made after only one reveal does not pass.
        return scarf2.isVisible() && hat2.isVisible();
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        // Removing the region stops any further item drops once the level is solved.
        snowmanRegion.remove();
        // Seven wobbles of 0.4 s take 2.8 s, inside the 3 s fall to y -500, so the final step
        // waits for the fall before hiding the sprite and opening the entry.
        tableWanted.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.repeat(7, Actions.sequence(
                                Actions.rotateBy(5, 0.2f, Interpolation.sineOut),
                                Actions.rotateBy(-5, 0.2f, Interpolation.sineOut)
                        )),
                        Actions.moveTo(tableWanted.getX(), -500, 3, Interpolation.pow3In)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        tableWanted.setVisible(false);
                        entry.open();
                    }
                })
        ));
    }
    
}
