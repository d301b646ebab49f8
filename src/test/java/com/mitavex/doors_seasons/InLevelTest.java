/*
 * Plays level 51 and levels 57 to 59 in a window smaller than the 480x800 world, so GameHarness
 * scales every tap coordinate. All cases share one game and its saved progress. This means a level
 * skipped or opened in one case stays so for the cases after it.
 */
package com.mitavex.doors_seasons;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.NextLevel;
import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

/** The jobs inside a level, in a 360x640 window; each case starts and ends on the main menu. */
public class InLevelTest {
    /**
     * Does the same as GameHarness.boot but in a 360x640 window, so x scales by 0.75 and y by 0.8.
     * For example, tapLevel(370, 313) is world (370, 513), which becomes screen (278, 230).
     */
    @BeforeClass
    public static void start() throws Exception {
        bootToMenu(360, 640);
        tap(findText(Game.instance().getScreen().getSceneHolder().getRoot(), "OK"));
        step(1);
    }

    /**
     * Every case here ends inside a level or in the level list. From a level the game menu's exit
     * button leads to the level list. Two Escapes then step back through the stages screen to the
     * main menu.
     */
    @After
    public void backToMainMenu() throws Exception {
        step(1);
        if (activeScene() instanceof GameScene) {
            gameMenu(325);
            stepUntil(() -> activeScene() instanceof LevelListScene);
        }
        key(Input.Keys.ESCAPE);
        stepUntil(() -> activeScene() instanceof StagesScene);
        key(Input.Keys.ESCAPE);
        stepUntil(() -> activeScene() instanceof MainMenuScene);
    }

    /** Back opens the game menu; its buttons restart, skip and exit at x 112, 220, 325. */
    static void gameMenu(float buttonX) {
        key(Input.Keys.ESCAPE);
        step(0.5f);
        // All three game menu buttons sit at world y 135; only x picks restart, skip or exit.
        tap(buttonX, 135);
    }

    /**
     * The search walks the whole scene tree by image name, so it returns null once the key has
     * left the scene.
     */
    static Entity levelKey() {
        return find(activeScene(), Entity.class, e -> e.getName().equals("key.png"));
    }

    @Test
    public void backKeyTogglesTheGameMenuWhoseButtonsRestartSkipAndExit() throws Exception {
        enterLevel(51);
        // These are the first steps of level 51, the same ones Level051Test uses. They take the
        // key out of the scene, which gives restart something to undo.
        drag(235, 640, 235, 440);
        step(1);
        tapLevel(370, 313);
        assertNull(levelKey());
        key(Input.Keys.ESCAPE);
        assertTrue(Game.instance().getScreen().getInterface().getToolbar().getGameMenu().isShowed());
        key(Input.Keys.ESCAPE);
        assertFalse(Game.instance().getScreen().getInterface().getToolbar().getGameMenu().isShowed());
        // After restart the key is back in the scene but hidden again.
        gameMenu(112);
        step(2);
        assertFalse(levelKey().isVisible());
        // Skip goes straight on to level 52, and lvl052 is then expected to hold 2.
        gameMenu(220);
        waitForLevel(52);
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl052", 0));
        gameMenu(325);
        stepUntil(() -> activeScene() instanceof LevelListScene);
    }

    @Test
    public void helpButtonShowsTheHelpDialogWhoseLinksOpenPages() throws Exception {
        enterLevel(51);
        // The help button is at world (440, 760).
        tap(440, 760);
        step(1);
        assertNotNull(findText(Game.instance().getScreen().getInterface().getRoot(), "Get help"));
        Dialog dialog = find(Game.instance().getScreen().getInterface().getRoot(), Dialog.class, d -> true);
        // Index 1 of the dialog's button table is the link checked below.
        tap(dialog.getButtonTable().getChildren().get(1));
        verify(net).openURI("https://twitter.com/ExampleStudio");
    }

    @Test
    public void itemDraggedFromItsSlotWorksOnItsTargetInAnyWindowSize() throws Exception {
        enterLevel(51);
        drag(235, 640, 235, 440);
        step(1);
        tapLevel(370, 313);
        step(1);
        // Here the item is dragged rather than selected and tapped. The drag starts at the centre
        // of slot 0, which tapSlot(0) computes as -11 + 0 + 50 = 39 at y 134. It ends on level
        // point (249, 236), which is world (249, 436).
        drag(39, 134, 249, 436);
        step(2);
        assertNotNull(find(activeScene(), NextLevel.class, Actor::isVisible));
    }

    @Test
    public void wrongCodeKeepsTheDoorShutAndLeavingLevelsAsksForTheirAds() throws Exception {
        // Skipping 56 lets enterLevel reach 57 in this case.
        ProgressManager.getInstance().skipLevel(56);
        enterLevel(57);
        // Level point (85, 330) opens the keypad that typeCode taps on.
        tapLevel(85, 330);
        // A wrong code: the door tap that follows shows no NextLevel, and 57 stays saved as 2.
        typeCode("53");
        tapLevel(326, 145);
        step(2);
        assertNull(find(activeScene(), NextLevel.class, Actor::isVisible));
        assertEquals(2, PreferencesManager.getInstance().getInteger("lvl057", 0));
        tapLevel(85, 330);
        // This is the right code. After three seconds the doorway at (238, 270) is tapped twice,
        // as in takeGiftAndGoOn: first the gift, then the next level.
        typeCode("35");
        step(3);
        tapLevel(238, 270);
        tapLevel(238, 270);
        waitForLevel(58);
        // Going on from a solved level asks for the fullscreen ad. After clearInvocations,
        // skipping through the game menu is shown not to ask for it, though the banner is still
        // fetched.
        verify(activity).showAds("fullscreenDefault");
        clearInvocations(activity);
        gameMenu(220);
        waitForLevel(59);
        verify(activity, never()).showAds("fullscreenDefault");
        verify(activity).fetchAds("AdMobBanner");
    }
}
