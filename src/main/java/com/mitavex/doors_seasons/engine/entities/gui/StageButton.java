/*
 * A fixed 300 by 400 group that shows a stage's picture, a title button and a gift counter, and
 * handles taps according to the stage's state. The constructor gets the Stage from StagesManager
 * and builds images only for the states possible from the state it has at that moment. update
 * hides every image, shows and centres the one for the current state, and sets the counter.
 * Because the image set is fixed at construction, update and the touch handlers need the current
 * state to be one of those keys: OPENED and CLOSED share a pair, and MISSING and LINK each get a
 * single image.
 */
package com.mitavex.doors_seasons.engine.entities.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LanguageManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.managers.StagesManager;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;

import java.util.HashMap;
import java.util.Map;

public class StageButton extends Group {
    private HashMap<State, Image> images;
    private int id;
    private Stage stage;
    private TextButton button;
    private Image gift;
    private Label giftCount;
    private Group giftGroup;

    public StageButton(int stageId) {
        id = stageId;
        stage = StagesManager.getInstance().getStage(stageId);
        setSize(300, 400);

        initImages();

        final TextButton.TextButtonStyle mainButtonStyle = new TextButton.TextButtonStyle();
        mainButtonStyle.up = new TextureRegionDrawable(ResManager.instance().getTexture("but_large", "gfx/atlas/main.atlas"));
        mainButtonStyle.down = new TextureRegionDrawable(ResManager.instance().getTexture("but_large_over", "gfx/atlas/main.atlas"));
        mainButtonStyle.font = ResManager.instance().getFont("large");
        mainButtonStyle.fontColor = Color.WHITE;
        String label;
        // A LINK stage gets a fixed label instead of a localised title.
        if(stage.getState() != State.LINK){
            label = id + ". " + LanguageManager.get("stage_" + id + "_title");
        }
        else{
            label = "Get more in PART 1";
        }
        final int maxSymbols = 12;
        // Squeeze long titles horizontally so they fit on the button
        if (label.length() > maxSymbols) {
            // Only the x scale shrinks, by half the overflow ratio. Example: 20 characters gives 1
            // - 0.5 * 8/12 ≈ 0.667, and 24 characters gives 0.5.
            mainButtonStyle.font.getData().setScale(1f - 0.5f * ((float) (label.length() - maxSymbols) / maxSymbols), 1f);
        }
        button = new TextButton(label, mainButtonStyle);
        // Centred horizontally at the bottom, using the width the TextButton has right after
        // construction.
        button.setPosition((getWidth() - button.getWidth()) / 2, 0);
        button.padBottom(10);
        addActor(button);

        addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The yellow highlight is skipped for MISSING, while touchUp resets any state's
                // image to white.
                if(stage.getState() != State.MISSING)
                images.get(stage.getState()).setColor(Color.YELLOW);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                images.get(stage.getState()).setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps are ignored while StagesScene reports a touch lock. The cast expects
                // getScene to return a StagesScene for that class.
                if (!((StagesScene)SceneManager.getInstance().getScene(StagesScene.class)).isTouchLocked()) {
                    AudioManager.instance().playButtonClick();
                    if (stage.isOpened()) {
                        // The stage id is stored as active before the switch to the level list
                        // scene.
                        StagesManager.getInstance().setActiveStageId(stageId);
                        SceneManager.getInstance().changeScene(LevelListScene.class);
                    }
                    else if (stage.getState() == State.CLOSED) {
                        CustomDialog.showAlert(LanguageManager.get("dialog_money_insufficiently_title"),
                                LanguageManager.get("dialog_button_back"), Game.instance().getScreen().getInterface());
                    }
                    else if (stage.getState() == State.MISSING) {
                        Game.instance().getScreen().getInterface().showRateUsDialog();
                    }
                    else if (stage.getState() == State.LINK) {
                        Game.instance().getActivity().logEvent("clkLinkToOtherPart", "src", "StagesScene");
                        Gdx.net.openURI("market://details?id=com.mitavex.doors_seasons");
                        // This early return means clkStage is logged for every state except LINK.
                        return;
                    }
                    Game.instance().getActivity().logEvent("clkStage", "id", String.valueOf(stage.getId()), "src", "sphere");
                }
            }
        });

        gift = new Image(ResManager.instance().getTexture("gift", "gfx/atlas/main.atlas"));
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResManager.instance().getFont("default"), Color.WHITE);
        giftCount = new Label("" + stage.getRequiredLevelsCount(), labelStyle);
        // The counter sits just right of the gift icon, at 1.025 times its width. Example: an
        // 80-wide gift gives x = 82.
        giftCount.setX(gift.getWidth() * 1.025f);
        giftGroup = new Group();
        // Places the gift's right edge 25 units left of the button's centre and 195 units up. The
        // gift is added after the count, so it is drawn over it where they overlap.
        giftGroup.setPosition(getWidth() / 2 - gift.getWidth()  - 25, 195);
        giftGroup.addActor(giftCount);
        giftGroup.addActor(gift);
        addActor(giftGroup);
    }

    private void initImages(){
        // Zero-pads single-digit ids. Example: id 3 gives "stage03" and id 12 gives "stage12".
        String texturesPath = "stage" + (id < 10?"0" : "") + stage.getId();
        images = new HashMap<State, Image>();
        // OPENED and CLOSED both get an image, so update can show either one.
        if(stage.getState() == State.OPENED || stage.getState() == State.CLOSED){
            images.put(State.OPENED, new Image(ResManager.instance().getTexture(texturesPath, "gfx/atlas/stages_scene.atlas")));
            images.put(State.CLOSED, new Image(ResManager.instance().getTexture("stage_closed", "gfx/atlas/stages_scene.atlas")));
        }
        else if(stage.getState() == State.MISSING){
            images.put(State.MISSING, new Image(ResManager.instance().getTexture("stage_missing", "gfx/atlas/stages_scene.atlas")));
        }
        else if(stage.getState() == State.LINK){
            texturesPath = "part2/link_to_part2";
            images.put(State.LINK, new Image(ResManager.instance().getTexture(texturesPath, "gfx/atlas/stages_scene.atlas")));
        }

        for (Image image : images.values()) {
            // All images are stacked at y = 160, and update keeps only one visible.
            image.setY(160);
            addActor(image);
        }
    }

    /**
     * update centres the image from its current width, so it must run after this for the new size
     * to be centred.
     */
    public void setMainScale(float scale){
        for (Image image : images.values()) {
            image.setSize(image.getPrefWidth() * scale, image.getPrefHeight() * scale);
        }
    }

    public void update(){
        State state = stage.getState();

        for (Map.Entry<State, Image> entry : images.entrySet()) {
            entry.getValue().setVisible(false);
        }

        // The lookup must find an image, so the current state must be one of the keys built in
        // initImages.
        Image activeImage = images.get(state);
        activeImage.setX((getWidth() - activeImage.getWidth()) / 2);
        activeImage.setVisible(true);

        if(state == State.OPENED) {
            // The denominator is a fixed 10 levels per stage.
            giftCount.setText(ProgressManager.getInstance().getOpenedLevelsCountOnStage(stage.getId()) + "/10");
        }
        else if(state == State.MISSING) {
            // MISSING hides the icon, replaces the count with text and moves the group 75 units
            // further left and up to 325. CLOSED keeps the required count set in the constructor.
            gift.setVisible(false);
            giftCount.setText("AFTER UPDATES");
            giftGroup.setPosition(getWidth() / 2 - gift.getWidth() - 100, 325);
        }
        else if(state == State.LINK) {
            giftGroup.setVisible(false);
        }
    }

    public Stage getButtonStage() {
        return stage;
    }

    public int getId() {
        return id;
    }

}
