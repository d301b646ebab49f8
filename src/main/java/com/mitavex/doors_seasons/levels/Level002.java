/*
 * Builds a level around a bell sprite, a door entry with no listener of its own and a Tilt object
 * whose callback drives the puzzle. When the Tilt fires, its callback removes it, plays the
 * jingle, vibrates, hides the hint and starts the bell swinging. Two seconds later a scene-level
 * action stops the swing and calls checkSuccess. onSuccess opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Hint;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.entities.objects.Tilt;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level002 extends GameScene {

    private Entry entry;
    private Tilt tilt;
    private Hint hint;
    private Sprite sprite;

    public Level002() {
        this.levelNumber = 2;

        // The jingle path is put into the scene's resources here, before create runs. The Tilt
        // callback plays the same path.
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/jingle.ogg");
    }

    @Override
    public void create() {
        super.create();

        addActor(new Background(levelNumber));

        entry = new Entry(levelNumber);
        entry.setPosition(121, 119, 244, 119);
        addActor(entry);

        sprite = new Sprite(levelNumber, "bell.png");
        sprite.setPosition(141, 386);
        // A centred origin makes the swing rotate the bell about its middle.
        sprite.setOriginToCenter();
        addActor(sprite);

        tilt = new Tilt(new float[]{-2, 2, -2, 2, -2, 2}, new Runnable() {
            @Override
            public void run() {
                // Taking the Tilt off the stage stops it from acting any further in this scene.
                tilt.remove();

                AudioManager.instance().play("sfx/levels/jingle.ogg");

                VibrateManager.getInstance().vibrate();

                hint.hide(false);

                // Swings between +5 and -5 degrees, 0.1 s each way, until the delayed action below
                // clears it.
                sprite.addAction(Actions.forever(Actions.sequence(
                        Actions.rotateTo(5, 0.1f, Interpolation.sine),
                        Actions.rotateTo(-5, 0.1f, Interpolation.sine))));

                addAction(Actions.delay(2, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The bell is set back upright before success is checked.
                        sprite.clearActions();
                        sprite.setRotation(0);

                        checkSuccess();
                    }
                })));
            }
        }, 3, 0);
        addActor(tilt);

        hint = new Hint(Hint.Type.PHONE);
        addActor(hint);

        hint.play(240, 200, Hint.Animation.SHAKE);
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
