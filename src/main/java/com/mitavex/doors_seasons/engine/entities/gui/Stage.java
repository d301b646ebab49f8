/*
 * A group for one stage that holds its level buttons, a state set from outside, and the number of
 * levels required to open it, read once from ProgressManager at construction. isOpened is true
 * only for OPENED. update refreshes each button in the array passed to the constructor, and each
 * button re-reads its own level state.
 */
package com.mitavex.doors_seasons.engine.entities.gui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;

public class Stage extends Group {
    private State state;
    private int id;
    private Array<LevelButton> buttons;
    private int requiredLevelsCount;

    public Stage(int id, Array<LevelButton> buttons) {
        this.id = id;
        this.buttons = buttons;
        requiredLevelsCount = ProgressManager.getInstance().getLevelsCountToOpenStage(id);
    }

    public void update(){
        for (LevelButton levelButton : buttons) {
            levelButton.update();
        }
    }

    public int getId() {
        return id;
    }

    /**
     * The added group is separate from the buttons array, so update only reaches the buttons given
     * to the constructor.
     */
    public void setButtonsGroup(Group buttonsGroup) {
        addActor(buttonsGroup);
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public boolean isOpened() {
        return state == State.OPENED;
    }

    public int getRequiredLevelsCount() {
        return requiredLevelsCount;
    }
}
