/*
 * Manages six stages with ids 6 to 11 that all share one list of ten level buttons. getStage
 * points that shared button group at the stage's ten levels before returning the stage. On its
 * first call it also builds the buttons and their pyramid layout. updateStagesState sets the state
 * of each stage not yet opened from ProgressManager.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.entities.gui.LevelButton;
import com.mitavex.doors_seasons.engine.entities.gui.Stage;

import java.util.HashMap;

public class StagesManager {
    private static StagesManager instance;
    private Group buttonsGroup;
    private Array<LevelButton> buttons = new Array<LevelButton>();
    private Array<Stage> stages = new Array<Stage>();
    private int activeStageId;

    /**
     * Stages are created with ids 6 to 11, each given the shared button list; the first, id 6,
     * starts active.
     */
    public StagesManager() {
        int firstStage = 6;
        int lastStage = firstStage + 5;
        for (int id = firstStage; id <= lastStage; id++) {
            stages.add(new Stage(id, buttons));
        }
        activeStageId = firstStage;
    }

    public static StagesManager getInstance() {
        if (instance == null) {
            instance = new StagesManager();
        }
        return instance;
    }

    public Stage getStage(int stageId) {
        // Ids start at 6, so stage 6 is index 0 and stage 11 is index 5; other ids fall outside
        // the array.
        Stage stage = stages.get(stageId - 1 - 5);
        stage.setButtonsGroup(getLevelsButtons(stageId));
        return stage;
    }

    public Stage getActiveStage() {
        return getStage(activeStageId);
    }

    public int getActiveStageId() {
        return activeStageId;
    }

    public void setActiveStageId(int activeStageId) {
        this.activeStageId = activeStageId;
    }

    /**
     * The group and its ten buttons are built once, from the level list atlas and the default
     * font, which must be loaded by then; later calls only renumber the buttons.
     */
    private Group getLevelsButtons(int stageId) {
        if (buttonsGroup == null) {
            HashMap<State, TextureRegion> textures = new HashMap<State, TextureRegion>();
            textures.put(State.MISSING, ResManager.instance().getTexture("level_missing", ResManager.ATLAS_LEVEL_LIST_SCENE));
            textures.put(State.CLOSED, ResManager.instance().getTexture("level_closed", ResManager.ATLAS_LEVEL_LIST_SCENE));
            textures.put(State.AVAILABLE, ResManager.instance().getTexture("level_available", ResManager.ATLAS_LEVEL_LIST_SCENE));
            textures.put(State.OPENED, ResManager.instance().getTexture("level_opened", ResManager.ATLAS_LEVEL_LIST_SCENE));

            // getFont returns a new font, so this scale and tint apply only to these buttons.
            BitmapFont font = ResManager.instance().getFont("default");
            font.getData().setScale(0.8f);
            font.setColor(new Color(1, 0.5f, 0.5f, 0.8f));

            buttonsGroup = new Group();
            buttonsGroup.setPosition(40, 270);

            for (int i = 0; i < 10; i++) {
                LevelButton levelButton = new LevelButton(textures, font);
                levelButton.setSize(100, 120);
                levelButton.setScale(0.6f);
                buttons.add(levelButton);
                buttonsGroup.addActor(levelButton);
            }
            float padX = 100;
            float padY = 100;
            float x = 0;
            float y = 0;
            int n = buttons.size;
            // Lays the ten buttons out as a pyramid with rows of 1, 2, 3 and 4 from top to bottom.
            // Buttons 1, 2, 4 and 7 each start a row half a pad further left and one pad lower,
            // and the rest step right by padX. For example, button 1 sits at (150, 300), buttons 2
            // and 3 at (100, 200) and (200, 200), and button 10 at (300, 0).
            for (int id = 1; id <= n; id++) {
                if (id == 1) {
                    y = 3f * padY;
                    x = 3f * (padX / 2f);
                } else if (id == 2) {
                    y = 2f * padY;
                    x = 2f * (padX / 2f);
                } else if (id == 4) {
                    y = 1f * padY;
                    x = 1f * (padX / 2f);
                } else if (id == 7) {
                    y = 0f * padY;
                    x = 0f;
                }
                buttons.get(id - 1).setPosition(x, y);
                x += padX;
            }
        }
        // Stage n covers levels 10(n-1)+1 to 10n; for example, stage 6 puts levels 51 to 60 on
        // buttons 0 to 9.
        int firstLevel = (stageId - 1) * 10 + 1;
        int lastLevel = stageId * 10;
        if (buttons != null) {
            for (int levelId = firstLevel, i = 0; levelId <= lastLevel; levelId++, i++) {
                buttons.get(i).setLevelId(levelId);
            }
        }
        return buttonsGroup;
    }

    /**
     * Opened stages and those already MISSING or LINK keep their state. A stage whose id is at
     * most the stage id ProgressManager gives for 75 becomes OPENED or CLOSED by its progress.
     * Later ids below 11 become MISSING, and stage 11 becomes LINK.
     */
    public void updateStagesState() {
        for (Stage stage : stages) {
            if (stage.isOpened() == false && stage.getState() != State.MISSING && stage.getState() != State.LINK) {
                if (stage.getId() <= ProgressManager.getInstance().getStageId(75)) {
                    if (ProgressManager.getInstance().isStageOpened(stage, false)) {
                        stage.setState(State.OPENED);
                    } else {
                        stage.setState(State.CLOSED);
                    }
                } else if (stage.getId() < 11) {
                    stage.setState(State.MISSING);
                } else {
                    stage.setState(State.LINK);
                }
            }
        }
    }
}
