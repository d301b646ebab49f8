/*
 * Shows a numeric keypad overlay for entering a code. The constructor lays out twelve Button
 * regions in a 3 by 4 grid over a background image, with a Dial label above them that echoes typed
 * digits. Button clicks append to the solution string and the dial together, and backspace trims
 * both. Once the solution reaches the password's length, validatePassword compares them. A match
 * fades the keypad out and then runs the target Runnable; a mismatch blinks the dial. In both
 * cases the entry is reset and touch input restored, and a click outside the keypad region hides
 * the overlay.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Keyboard extends Group {
    private String password;
    private Image imgBackground;
    private Group grKeyboard, grButtons;
    private Dial dial;
    private Array<Region> arBtnReg;
    private Region regKeyboard;
    private String soundClicked;
    private String solution;
    private Runnable targetRunnable;
    /**
     * Button size and spacing in pixels, read by the constructor's grid layout.
     */
    private float butWidth = 80;
    private float butHeight = 60;
    private float butPaddingHorizontal = 3f;
    private float butPaddingVertical = 3f;
    private float butPaddingLeft = 77f;
    private float butPaddingBottom = 135f;


    public Keyboard(String password, final Runnable runnable) {
        this.password = password;
        targetRunnable = runnable;

        // Zero-sized until setBackgroundImage sizes it; it only marks the keypad area for the
        // outside-click test.
        regKeyboard = new Region(0, 0, 0, 0);
        regKeyboard.setTouchable(Touchable.disabled);

        setSize(480, 600);

        setBackgroundImage(new Image(ResManager.instance().getTexture("keyboard", "gfx/atlas/game_elements_basic.atlas")));
        soundClicked = "sfx/main/button_beep.ogg";
        setVisible(false);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // x and y are in this group's frame; subtracting the keyboard group's and region's
                // offsets moves them into the region's frame, and a click outside it closes the
                // keypad.
                if (!regKeyboard.contains(x - (grKeyboard.getX() + regKeyboard.getX()), y - (grKeyboard.getY() + regKeyboard.getY())))
                    hide(null);
                super.clicked(event, x, y);
            }
        });

        // Column x positions 77 + 83 * i: 77, 160 and 243.
        float p_arBtnX[] = new float[3];
        for (int i = 0; i < 3; i++) {
            p_arBtnX[i] = butPaddingLeft + (butWidth + butPaddingHorizontal) * i;
        }

        // Rows count down from the top: 135 + 63 * (3 - i) gives 324, 261, 198 and 135, so row 0
        // is highest.
        float p_arBtnY[] = new float[4];
        for (int i = 0; i < 4; i++)
            p_arBtnY[i] = butPaddingBottom + (butHeight + butPaddingVertical) * (3 - i);

        arBtnReg = new Array<Region>();
        grButtons = new Group();
        grButtons.moveBy(3, -50);

        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 3; x++) {
                // Numbers run from 1 to 3 on the top row to 10 to 12 on the bottom.
                Button button = new Button(p_arBtnX[x], p_arBtnY[y], x + 1 + (y * 3));
                arBtnReg.add(button);
                grButtons.addActor(button);
            }
        }

        dial = new Dial();
        dial.setPosition(90, 400);

        grKeyboard = new Group();
        // Centres the keypad in the 480-wide group, 30 above its bottom.
        grKeyboard.setPosition(240 - imgBackground.getWidth() / 2, 30);
        grKeyboard.addActor(imgBackground);
        grKeyboard.addActor(regKeyboard);
        grKeyboard.addActor(grButtons);
        grKeyboard.addActor(dial);

        addActor(grKeyboard);
        reset();
    }

    public Keyboard(String password, final GameScene scene) {
        this(password, new Runnable() {
            @Override
            public void run() {
                scene.checkSuccess();

            }
        });
    }

    public void show() {
        AudioManager.instance().playClick();
        setColor(1, 1, 1, 0f);
        setVisible(true);

        addAction(Actions.alpha(1f, .1f));
    }

    /**
     * Fades out in 0.1 s, hides, then runs the given runnable if one was passed.
     */
    private void hide(final Runnable runnable) {
        AudioManager.instance().playClick();
        addAction(
                Actions.sequence(
                        Actions.alpha(0f, .1f),
                        Actions.hide(),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (runnable != null) runnable.run();
                            }
                        })
                )
        );
    }

    public void validatePassword() {
        LogManager.instance().debugLog(solution);
        VibrateManager.getInstance().vibrate();
        // Only reached when the solution is as long as the password, so a mismatch is always a
        // full-length entry.
        if (solution.equals(password)) {
            AudioManager.instance().play("sfx/main/button_beep_ok.ogg");
            // Touch stays off while feedback plays, so no key changes the solution before reset;
            // each branch turns it back on at the end.
            setTouchable(Touchable.disabled);
            addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    hide(targetRunnable);
                    reset();
                    setTouchable(Touchable.enabled);
                }
            })));
        } else {
            AudioManager.instance().play("sfx/main/error.ogg");
            setTouchable(Touchable.disabled);
            // Blinks the dial three times, hiding it 0.05 s each time, before clearing the entry.
            dial.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.hide(), Actions.delay(0.05f), Actions.show())), Actions.run(new Runnable() {
                @Override
                public void run() {
                    reset();
                    setTouchable(Touchable.enabled);
                }
            })));
        }
    }

    private void backspace() {
        if (solution.length() == 0) return;
        solution = solution.substring(0, solution.length() - 1);
    }

    /**
     * Clears both the string and the dial; they must stay in step because the dial's length caps
     * input.
     */
    private void reset() {
        solution = "";
        dial.clear();
    }

    //======={PUBLIC METHODS}=======//
    public void setBackgroundImage(Image image) {
        imgBackground = image;
        imgBackground.setTouchable(Touchable.disabled);
        // The hit area is 80% of the background, inset 11% from its left and 12% from its bottom.
        regKeyboard.setSize(imgBackground.getWidth() * 0.8f, imgBackground.getHeight() * 0.8f);
        regKeyboard.setPosition(imgBackground.getWidth() * 0.11f, imgBackground.getHeight() * 0.12f);
    }
    @Override
    public void setPosition(float x, float y) {
        grKeyboard.setPosition(x, y);
    }
    @Override
    public void moveBy(float x, float y) {
        grKeyboard.moveBy(x, y);
    }

    //======={NESTED CLASSES}=======//
    private class Button extends Region {
        private int number;

        private Button(float x, float y, int number) {
            super(x, y, butWidth, butHeight);
            // key 10 types a zero; 11 erases, 12 closes the keyboard
            this.number = number == 10 ? 0 : number;
            initClickListener();
        }

        private void initClickListener() {
            ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Digits append only while the dial holds fewer than 9 characters. The digit
                    // that completes the password length triggers validation instead of the click
                    // sound.
                    if (number < 11) {
                        if (dial.getSize() < 9) {
                            solution += String.valueOf(number);
                            dial.addNumber(number);
                            if (solution.length() == password.length()) validatePassword();
                            else AudioManager.instance().play(soundClicked);
                        }
                    } else if (number == 11) {
                        AudioManager.instance().play(soundClicked);
                        backspace();
                        dial.backspace();
                    } else if (number == 12) {
                        hide(null);
                    }
                    super.clicked(event, x, y);
                }
            };
            addListener(clickListener);
        }
    }

    private class Dial extends Group {
        private Label label;

        private Dial() {
            BitmapFont font = ResManager.instance().getFont("large");
            // Scales the data of the font returned by ResManager before the label style is built.
            font.getData().setScale(1.2f);
            Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
            label = new Label("", labelStyle);
            addActor(label);
        }

        //======={PUBLIC METHODS}=======//
        public void addNumber(int number) {
            label.setText(label.getText().toString() + number);
        }

        @Override
        public void clear() {
            label.setText("");
        }

        public void backspace() {
            CharSequence charSequence = label.getText();
            if (charSequence.length() == 0) return;
            label.setText(charSequence.subSequence(0, charSequence.length() - 1));
        }
        //======={GETTERS}=======//
        public int getSize() {
            // Counts the characters shown, which the buttons use as the input limit.
            return label.getText().length();
        }
    }
}
