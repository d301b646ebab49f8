/*
 * Builds scene2d dialogs that all share one window style and one button style, both made from the
 * main atlas and the "large" font when the class is first used. The static alert path keeps a
 * single Dialog and TextButton. They are created on the first buildAlert call and only retitled on
 * later calls, so every alert is the same instance, and isShowed checks whether it is attached.
 * The Builder wraps a new dialog or a given one, adds buttons with result values, and maps result
 * values to Runnables that its own dialog runs when that value is reported. In both paths the
 * click sound plays only while the dialog's alpha is exactly 1.
 */
package com.mitavex.doors_seasons.engine.entities.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public final class CustomDialog {
    private static TextButton alertButton;
    private static Dialog alertDialog;
    /**
     * These initialisers run when the class is initialised, so ResManager must already be able to
     * return the "large" font and these main atlas textures before any member of this class is
     * touched.
     */
    private static final Window.WindowStyle dialogWindowStyle = new Window.WindowStyle(ResManager.instance().getFont("large"), Color.WHITE,
            new TextureRegionDrawable(ResManager.instance().getTexture("dialog", "gfx/atlas/main.atlas"))) {
        {
            // The instance initialiser of this anonymous subclass sets stageBackground, the
            // drawable a modal Window draws over the whole stage behind itself.
            stageBackground = new TextureRegionDrawable(ResManager.instance().getTexture("dialog_bg", "gfx/atlas/main.atlas"));
        }
    };
    private static final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(
            new TextureRegionDrawable(ResManager.instance().getTexture("but_large", "gfx/atlas/main.atlas")),
            new TextureRegionDrawable(ResManager.instance().getTexture("but_large_over", "gfx/atlas/main.atlas")),
            null,
            ResManager.instance().getFont("large"));
    private static final Label.LabelStyle labelStyle = new Label.LabelStyle(ResManager.instance().getFont("large"), Color.WHITE);

    /**
     * Reuses the shared alert from buildAlert, so two calls show the same Dialog with the latest
     * texts.
     */
    public static void showAlert(String title, String buttonText, com.badlogic.gdx.scenes.scene2d.Stage stage) {
        buildAlert(title, buttonText).show(stage);
    }

    public static Dialog buildAlert(String title, String buttonText) {
        // Only the first call builds the dialog and its button. Later calls fall through to the
        // setText lines below, which overwrite the first call's title and button text.
        if(alertDialog == null){
            alertDialog = new Dialog(title, dialogWindowStyle) {
                @Override
                protected void result(Object object) {
                    // Dialog reports result for button clicks and for registered keys. When alpha
                    // is below 1, for example during the show or hide fade, no sound is played.
                    if(alertDialog.getColor().a == 1) {
                        AudioManager.instance().playButtonClick();
                    }
                }
            };
            alertDialog.getTitleLabel().setAlignment(Align.center);

            //Set button and dialog paddings
            alertDialog.padBottom(0);
            alertDialog.getButtonTable().padTop(100);
            alertDialog.setMovable(false);

            // Mapping a key to null makes that key call result(null) and then hide the dialog,
            // just like the single button does.
            alertDialog.key(Input.Keys.BACK, null);//Back key close the dialog
            alertDialog.key(Input.Keys.ESCAPE, null);//Escape key close the dialog

            alertButton = new TextButton(buttonText, buttonStyle);
            alertButton.padBottom(10);
            alertDialog.button(alertButton, null);
            alertDialog.getButtonTable().row().padTop(0);
        }
        // Runs on every call, so the reused dialog always shows the latest title and button text.
        alertDialog.getTitleLabel().setText(title);
        alertButton.setText(buttonText);
        return alertDialog;
    }

    public static boolean isShowed(){
        // A hidden dialog is removed from its parent when its hide action finishes, so this stays
        // true until the fade-out completes.
        return alertDialog != null && alertDialog.getParent() != null;
    }

    public static Window.WindowStyle getDialogWindowStyle() {
        return dialogWindowStyle;
    }

    public static TextButton.TextButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public final static class Builder {
        /**
         * Maps a result value to the Runnable to run. It is created in initDialog, so it exists
         * after either constructor.
         */
        private ObjectMap<Object, Runnable> results;
        /**
         * Result values whose buttons play no click sound. contains is called with identity false,
         * so the lookup uses equals.
         */
        private Array<Object> silentResults = new Array<>();
        private Dialog dialog;

        public Builder() {
            dialog = new Dialog("", dialogWindowStyle) {
                @Override
                protected void result(Object object) {
                    LogManager.instance().debugLog("Dialog.result");
                    // The alpha guard skips both the sound and the Runnable while fading. A null
                    // value, such as the one sent by BACK and ESCAPE, never runs a Runnable.
                    // Dialog hides itself after result returns, so the Runnable runs while the
                    // dialog is still attached.
                    if(dialog.getColor().a == 1){
                        if (!silentResults.contains(object, false))
                            AudioManager.instance().playButtonClick();

                        if (object != null && results.containsKey(object))
                            results.get(object).run();
                    }
                }
            };
            initDialog();
        }

        /**
         * The given dialog keeps its own result method. The results and silentResults filled here
         * are read only by the dialog the no-argument constructor creates.
         */
        public Builder(Dialog dialogSrc) {
            dialog = dialogSrc;
            initDialog();
        }

        private void initDialog() {
            dialog.getTitleLabel().setAlignment(Align.center);

            //Set button and dialog paddings
            dialog.padBottom(40);
            dialog.getButtonTable().padTop(50);
            dialog.setMovable(false);

            dialog.key(Input.Keys.BACK, null);//Back key close the dialog
            dialog.key(Input.Keys.ESCAPE, null);//Escape key close the dialog

            // Each Builder gets a fresh map here; addResult depends on it existing.
            results = new ObjectMap<>();
        }

        public Builder setTitle(String title) {
            dialog.getTitleLabel().setText(title);
            return this;
        }

        public Builder addButton(String text, Object returnValue) {
            return addButton(text, returnValue, true, null);
        }

        /**
         * When isClickSound is false, returnValue is recorded as silent. A non-null clickListener
         * is attached in addition to the listener Dialog.button adds.
         */
        public Builder addButton(String text, Object returnValue, boolean isClickSound, ClickListener clickListener) {
            TextButton button = new TextButton(text, buttonStyle);
            button.padBottom(10);

            if(clickListener != null)
                button.addListener(clickListener);
            if (!isClickSound)
                silentResults.add(returnValue);

            dialog.button(button, returnValue);
            // Each button ends its row, so buttons stack vertically. The next row's cells get -40
            // top padding, which pulls that row 40 units toward the previous one.
            dialog.getButtonTable().row().padTop(-40);
            return this;
        }

        /**
         * This overload adds no padding and no new row, so the button sits in the current row next
         * to the previous one.
         */
        public Builder addButton(Button button, Object returnValue) {
            dialog.button(button, returnValue);
            return this;
        }

        /**
         * The actor is added without a table cell, so layout does not place it and its own x and y
         * are used.
         */
        public Builder addActor(Actor actor, Object returnValue) {
            dialog.addActor(actor);
            return this;
        }

        public Builder row(float padTop, float padBottom) {
            dialog.getButtonTable().row().padTop(padTop).padBottom(padBottom);
            return this;
        }

        /**
         * ObjectMap.put replaces an earlier Runnable for an equal key and rejects a null key with
         * an exception.
         */
        public Builder addResult(Object requirementObject, Runnable result) {
            results.put(requirementObject, result);
            return this;
        }

        /**
         * Returns the same dialog the calls above changed. The caller still has to show it.
         */
        public Dialog build() {
            return dialog;
        }
    }
}
