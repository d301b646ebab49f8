/*
 * Tracks level progress for levels 51 to 75 as State values kept under "lvl" plus a padded id.
 * Stages of ten levels unlock once enough levels are opened. States only move upward, and the
 * count of opened levels starts at 50 for the levels before this range. The counter is computed
 * lazily and cached; callers pass needRefreshCounter after changing states. Writes are not
 * persisted until flush().
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.math.MathUtils;
import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.entities.gui.Stage;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;

import java.util.Iterator;
import java.util.Map;

public class ProgressManager {
    private static ProgressManager instance;
    private final  int          levelsCountToOpenNextStage;
    private        int          openedLevelsCount;
    private        PreferencesManager prefManager;

    public ProgressManager() {
        prefManager = PreferencesManager.getInstance();
        levelsCountToOpenNextStage = 9;
        // -1 means not yet counted; getOpenedLevelsCount triggers the first count.
        openedLevelsCount = -1;
    }

    public static ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    public int getOpenedLevelsCount() {
        if (openedLevelsCount < 0) {
            this.countOpenedLevels();
        }
        return openedLevelsCount;
    }

    public void countOpenedLevels() {
        this.openedLevelsCount = 0;
        this.openedLevelsCount += 50; // the 50 levels before the first level of this part count as opened

        // Scans all stored preferences rather than a fixed level range, so only keys actually
        // saved are counted.
        Iterator<? extends Map.Entry<String, ?>> prefIterator = this.prefManager.getPrefMap().entrySet().iterator();
        Map.Entry<String, ?> entry;
        while (prefIterator.hasNext()) {
            entry = prefIterator.next();

            if (entry.getKey().startsWith(PreferencesManager.LEVEL_KEY)) {
                String value = entry.getValue().toString();
                // The stored value's text is parsed as an integer, so every key with this prefix
                // must hold an integer.
                int stateInt = Integer.valueOf(value);
                if (stateInt == State.OPENED.getInt()) {
                    this.openedLevelsCount++;
                }
            }
        }
    }

    public boolean isStageOpened(Stage stage, boolean needRefreshCounter) {
        if (needRefreshCounter) {
            this.countOpenedLevels();
        }
        int openedLevels = this.getOpenedLevelsCount();
        int requirementLevels = stage.getRequiredLevelsCount();
        return openedLevels >= requirementLevels;
    }

    public boolean isStageOpened(int stageId, boolean needRefreshCounter) {
        if (needRefreshCounter) {
            this.countOpenedLevels();
        }
        int openedLevels = this.getOpenedLevelsCount();
        int requirementLevels = this.getLevelsCountToOpenStage(stageId);
        return openedLevels >= requirementLevels;
    }

    public boolean isLevelOpened(int levelNumber) {
        return this.getLevelState(levelNumber) == State.OPENED;
    }

    public State getLevelState(int levelNumber) {
        State state;
        if (levelNumber <= 75) {
            State defaultState = State.CLOSED;
            // The first level of each ten (51, 61, 71) is available by default; the others start
            // closed.
            if ((levelNumber - 1) % 10 == 0) {
                defaultState = State.AVAILABLE;
            }
            // For level 51 the key is "lvl051".
            int stateInt = this.prefManager.getInteger(PreferencesManager.LEVEL_KEY + ExtraManager.instance().getLevelId(levelNumber), defaultState.getInt());
            state = State.getState(stateInt);
        } else {
            state = State.MISSING;
        }
        return state;
    }

    public void setLevelState(int levelNumber, State state) {
        // A state is written only if its integer is greater than the current one, so a level never
        // goes back, for example from opened to available.
        if (state.getInt() > this.getLevelState(levelNumber).getInt()) {
            this.prefManager.putInteger(PreferencesManager.LEVEL_KEY + ExtraManager.instance().getLevelId(levelNumber), state.getInt());
        }
    }

    public int getOpenedLevelsCountOnStage(int stageId) {
        int count = 0;
        // Stage 6 covers levels 51 to 60.
        for (int levelId = (stageId - 1) * 10 + 1, n = stageId * 10; levelId <= n; levelId++) {
            if (this.getLevelState(levelId) == State.OPENED) {
                count++;
            }
        }
        return count;
    }

    public int getLevelsCountToOpenStage(int stageId) {
        // Stage 1 needs 5 opened levels and stage 6 needs 5 × 9 + 5 = 50, which the base count of
        // 50 already meets.
        return (stageId - 1) * this.levelsCountToOpenNextStage + 5;
    }

    public void openLevel(int levelNumber) {
        this.setLevelState(levelNumber, State.OPENED);
        // The next level only becomes available; if it is already opened, the state check keeps it
        // opened.
        this.setLevelState(levelNumber + 1, State.AVAILABLE);
    }

    public void skipLevel(int levelNumber) {
        // Skipping raises the current level only to available, and makes the next level available
        // too.
        this.setLevelState(levelNumber, State.AVAILABLE);
        this.setLevelState(levelNumber + 1, State.AVAILABLE);
    }

    public Class getNextLevel(int nextLevelId) {
        // Level 61 is in stage 7, which needs 59 opened levels. When a level is past 75 or its
        // stage is locked, the player returns to the level list.
        if (nextLevelId <= 75 &&
                this.isStageOpened(this.getStageId(nextLevelId), true)) {
            return LevelManager.getInstance().getLevelClass(nextLevelId);
        } else {
            return LevelListScene.class;
        }
    }

    public int getStageId(int levelId) {
        // The integer division already rounds down: level 51 gives 50 / 10 = 5, so stage 6, and
        // level 60 gives 59 / 10 = 5, so stage 6 too.
        return MathUtils.ceil((levelId - 1) / 10) + 1;
    }

    public int getContinueLevelId() {
        // Defaults to 51, the first level of this range.
        return this.prefManager.getInteger("continueLevelId", 51);
    }

    public void setContinueLevelId(int levelId) {
        this.prefManager.putInteger("continueLevelId", levelId);
    }

    public void flush() {
        this.prefManager.flush();
    }
}
