/*
 * Walks the stages screen with only level 51 opened. A locked stage warns about gifts, stage 9
 * brings up the rate-us dialog and stage 11 opens the part-one store page. Stage 6 leads to its
 * level list, where a level not yet reached warns and level 51 starts.
 */
package com.mitavex.doors_seasons;

import com.badlogic.gdx.Input;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.gui.CustomDialog;
import com.mitavex.doors_seasons.engine.entities.gui.StageButton;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

public class StagesTest {
    @BeforeClass
    public static void start() throws Exception {
        boot();
        ProgressManager.getInstance().openLevel(51);
        ProgressManager.getInstance().flush();
    }

    /**
     * A stage takes two taps: first its indicator at world x 100 plus 50 for each stage after 6, y
     * 160, then the StageButton with that id. For example, stage 9 is tapped at x 250.
     */
    static void tapStage(int stageId) {
        tap(80 + 50 * (stageId - 6) + 20, 160);
        step(1);
        tap(find(activeScene(), StageButton.class, b -> b.getId() == stageId));
        step(1);
    }

    @Test
    public void stagesByStateThenTheLevelListByState() throws Exception {
        tap(findText(activeScene(), "Stages"));
        stepUntil(() -> activeScene() instanceof StagesScene);
        assertNotNull("gift counter", findText(activeScene(), "x51"));

        tapStage(7);
        assertTrue(CustomDialog.isShowed());
        assertNotNull(findText(Game.instance().getScreen().getInterface().getRoot(), "Not enough gifts!"));
        key(Input.Keys.ESCAPE);
        step(1);
        tapStage(9);
        assertTrue(Game.instance().getScreen().getInterface().isShowedRateUsDialog());
        key(Input.Keys.ESCAPE);
        step(1);
        tapStage(11);
        verify(net).openURI("market://details?id=com.mitavex.doors_seasons");

        tapStage(6);
        stepUntil(() -> activeScene() instanceof LevelListScene);
        // The stage's counter reads 1/10 with only 51 opened.
        assertNotNull(findText(activeScene(), "1/10"));
        // Level 53 has not been reached yet, so its button warns. It is pyramid slot (53 - 1) % 10
        // = 2, tapped at world (290, 530).
        tapLevelButton(53);
        assertNotNull(findText(Game.instance().getScreen().getInterface().getRoot(), "First open the previous levels!"));
        key(Input.Keys.ESCAPE);
        step(1);
        tapLevelButton(51);
        waitForLevel(51);
    }
}
