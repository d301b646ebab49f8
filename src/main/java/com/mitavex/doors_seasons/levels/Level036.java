/*
 * A letter-tile puzzle: tapping a hidden spot fades in a frame of seventeen face-down tiles, and
 * tapping a tile flips it to show its letter and appends that letter to the typed answer. The
 * inherited checkSuccess is invoked after every letter. checkRequirement keeps the answer only
 * while it is a prefix of the passphrase; on the first wrong letter it plays an error, empties the
 * answer and flips every revealed tile back. Once the full passphrase is spelled, onSuccess blocks
 * further taps, collapses the unused tiles, pulses the chosen ones and opens the door.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level036 extends GameScene {
    private Region region;
    private Entry entry;
    private Group elementsGroup;
    private Array<Element> elements;
    /**
     * Letters tapped so far, in tap order; it is emptied whenever a letter breaks the prefix of
     * passw.
     */
    private String solution;
    private String passw;

    public Level036() {
        levelNumber = 36;
    }

    @Override
    public void create() {
        super.create();

        Background bg = new Background(levelNumber);

        entry = new Entry(levelNumber);
        entry.setPosition(139, 129, 236, 129);

        region = new Region(20, 260, 100, 150);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playClick();
                // Removing the region makes the reveal one-shot, so it cannot restart the fade.
                region.remove();
                elementsGroup.setVisible(true);
                elementsGroup.addAction(Actions.fadeIn(0.3f, Interpolation.sineIn));
            }
        });

        elementsGroup = new Group();
        // The group starts hidden and fully transparent, so the reveal's fadeIn animates alpha
        // from 0 to 1.
        elementsGroup.setVisible(false);
        elementsGroup.getColor().a = 0;

        addActor(bg);
        addActor(entry);
        addActor(region);
        addActor(elementsGroup);

        passw = "OLYMPICS";
        solution = "";

        // All tiles share this one style: the large font in a dark green tint.
        final Label.LabelStyle style = new Label.LabelStyle(ResManager.instance().getFont("large"), new Color(0.28f, 0.4f, 0.2f, 1));

        // The tiles form a U around the scene: down the left side, along the bottom and up the
        // right side.
        elements = new Array<Element>();
        elements.add(new Element("I", style, 30, 515));
        elements.add(new Element("Z", style, 10, 430));
        elements.add(new Element("O", style, 10, 345));
        elements.add(new Element("T", style, 10, 260));
        elements.add(new Element("P", style, 10, 175));
        elements.add(new Element("B", style, 10, 90));
        elements.add(new Element("Y", style, 20, 5));
        elements.add(new Element("X", style, 110, 5));
        elements.add(new Element("S", style, 200, 5));
        elements.add(new Element("A", style, 290, 5));
        elements.add(new Element("J", style, 380, 5));
        elements.add(new Element("C", style, 390, 90));
        elements.add(new Element("R", style, 390, 175));
        elements.add(new Element("L", style, 390, 260));
        elements.add(new Element("M", style, 390, 345));
        elements.add(new Element("Q", style, 390, 430));
        elements.add(new Element("W", style, 365, 515));

        for (Element element : elements)
            elementsGroup.addActor(element);
    }

    @Override
    protected boolean checkRequirement() {
        LogManager.instance().debugLog(solution);

        // Any prefix counts as progress, including the empty string. For example, after O and L
        // the answer "OL" passes this test but does not equal passw, so false is returned with no
        // reset. Tapping Z next gives "OLZ", which fails here.
        if (!passw.startsWith(solution)) {
            AudioManager.instance().playError();
            solution = "";

            // Only tiles that are showing a letter are flipped back.
            for (int i = 0; i < elements.size; i++) {
                Element element = elements.get(i);
                if (element.isEnabled())
                    element.hide(0.3f);
            }

            return false;
        }

        // This is true only once all eight letters have been spelled in order.
        return solution.equals(passw);
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();

        // Disabling the group stops further taps while the closing animation runs.
        elementsGroup.setTouchable(Touchable.disabled);

        // The first step runs after 0.3 s. The door opens 0.8 s later, 1.1 s after success.
        addAction(Actions.sequence(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (Element element : elements) {
                    // Clearing first drops any flip that is still running, so it cannot fight the
                    // new scale actions.
                    element.clearActions();

                    // Face-down tiles squash to zero width and are hidden. Revealed tiles, which
                    // spell the passphrase, grow to 1.2 and swing back to 1.
                    if (!element.isEnabled) {
                        element.addAction(Actions.sequence(Actions.delay(0.2f),
                                Actions.scaleTo(0, 1, 0.2f, Interpolation.sineIn),
                                Actions.hide()));
                    } else {
                        element.addAction(Actions.sequence(Actions.delay(0.2f),
                                Actions.scaleTo(1.2f, 1.2f, 0.3f, Interpolation.sineOut),
                                Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)));
                    }
                }
            }
        })), Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                entry.open();
            }
        }))));
    }

    /**
     * Called from a tile's click handler after the tile starts flipping. The check runs on every
     * letter, so a wrong letter is rejected at once.
     */
    private void addToSolution(String part) {
        solution += part;

        checkSuccess();
    }

    /**
     * One tappable tile: a background sprite with a letter label that starts hidden. isEnabled is
     * true while the letter is meant to show.
     */
    private class Element extends Group {
        private Label letterLabel;
        private boolean isEnabled;

        private Element(final String letter, Label.LabelStyle style, float x, float y) {
            final Sprite bg = new Sprite(levelNumber, "element.png");
            setPosition(x, y);
            setSize(bg.getWidth(), bg.getHeight());
            // A centre origin makes every scale animation pivot on the tile's middle.
            setOrigin(getWidth() / 2, getHeight() / 2);

            letterLabel = new Label(letter, style);
            letterLabel.setPosition(-2f, 3f);
            letterLabel.setSize(getWidth(), getHeight());
            letterLabel.setAlignment(Align.center);

            addActor(bg);
            addActor(letterLabel);

            letterLabel.setVisible(false);

            isEnabled = false;

            // Only face-down tiles react. The button must be 0 or lower, which ignores right and
            // middle clicks.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!isEnabled && event.getButton() <= 0) {
                        AudioManager.instance().playClick();

                        show();
                        addToSolution(letter);
                    }
                }
            });
        }

        /**
         * Flips the tile face up. It squashes to 0.1 of its width in 0.1 s, shows the label at
         * that narrowest point, then widens back. Touch is off during the flip and the last action
         * restores it.
         */
        private void show() {
            isEnabled = true;

            clearActions();
            setTouchable(Touchable.disabled);
            addAction(Actions.sequence(Actions.scaleTo(0.1f, 1, 0.1f, Interpolation.sineIn), Actions.run(new Runnable() {
                @Override
                public void run() {
                    letterLabel.setVisible(true);
                }
            }), Actions.scaleTo(1, 1, 0.1f, Interpolation.sineOut), Actions.touchable(Touchable.enabled)));
        }

        /**
         * This is the same flip in reverse, hiding the label. It returns at once on a tile that is
         * already face down.
         */
        private void hide() {
            if (!isEnabled)
                return;

            isEnabled = false;

            clearActions();
            setTouchable(Touchable.disabled);
            addAction(Actions.sequence(Actions.scaleTo(0.1f, 1, 0.1f, Interpolation.sineIn), Actions.run(new Runnable() {
                @Override
                public void run() {
                    letterLabel.setVisible(false);
                }
            }), Actions.scaleTo(1, 1, 0.1f, Interpolation.sineOut), Actions.touchable(Touchable.enabled)));
        }

        /**
         * Delayed flip back, used after a wrong letter. Unlike the no-argument form, it does not
         * clear running actions. The flip is wrapped in an outer and an inner delay of duration
         * each, so 0.3 starts it after 0.6 s.
         */
        private void hide(float duration) {
            if (!isEnabled)
                return;

            // The flag drops at once, before the animation, so checks made in the meantime already
            // treat the tile as face down.
            isEnabled = false;

            setTouchable(Touchable.disabled);
            addAction(Actions.delay(duration, Actions.sequence(Actions.delay(duration), Actions.scaleTo(0.1f, 1, 0.1f, Interpolation.sineIn), Actions.run(new Runnable() {
                @Override
                public void run() {
                    letterLabel.setVisible(false);
                }
            }), Actions.scaleTo(1, 1, 0.1f, Interpolation.sineOut), Actions.touchable(Touchable.enabled))));
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }
}
