/*
 * Checks the main menu's buttons after boot. Links open their pages through the mocked Gdx.net,
 * the sound and music toggles write volumes to preferences, and share goes to the IActivity. It
 * also covers the rate-us dialog's three answers.
 */
package com.mitavex.doors_seasons;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.mitavex.doors_seasons.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

public class MainMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void buttonsOpenTheirPagesAndTheTogglesAreSaved() throws Exception {
        Group menu = activeScene();
        tap(findText(menu, "Guide"));
        verify(net).openURI("http://www.guides.example/part-2-walkthrough.html");
        // One tap on the sound toggle sets the volume to 0 and turns vibration off as well.
        tap(430, 195);
        assertEquals(0f, PreferencesManager.getInstance().getFloat("soundVolume", 1), 0);
        assertFalse("vibration follows sound", PreferencesManager.getInstance().getBoolean("isVibrate", true));
        tap(429, 345);
        // Each getFloat default is the opposite of the expected value, so a missing key fails the
        // check instead of passing it.
        assertEquals(0f, PreferencesManager.getInstance().getFloat("musicVolume", 1), 0);
        tap(429, 345);
        assertEquals(1f, PreferencesManager.getInstance().getFloat("musicVolume", 0), 0);
        tap(425, 495);
        verify(activity).share();
        // The left column of link buttons runs from y 495 down to 195, and each opens a different
        // page.
        tap(55, 495);
        verify(net).openURI("http://facebook.com/SampleStudio");
        tap(55, 345);
        verify(net).openURI("https://twitter.com/SampleStudio");
        tap(55, 195);
        verify(net).openURI("http://vk.com/samplestudio");
    }

    @Test
    public void rateUsDialogInstallsPartOneRatesOrWaits() throws Exception {
        Group dialogs = Game.instance().getScreen().getInterface().getRoot();
        tap(findText(activeScene(), "Rate us"));
        step(1);
        // Install part 1 opens the store page and also closes the dialog.
        tap(findText(dialogs, "Install part 1"));
        verify(net).openURI("market://details?id=com.mitavex.doors_seasons");
        step(1);
        assertFalse(Game.instance().getScreen().getInterface().isShowedRateUsDialog());

        tap(findText(activeScene(), "Rate us"));
        step(1);
        // This is the dialog's own Rate us, not the menu's. DesktopActivity.rate marks the game
        // rated and flushes preferences before opening its store page.
        tap(findText(dialogs, "Rate us"));
        verify(activity).rate();
        assertTrue(PreferencesManager.getInstance().isRated());
        step(1);

        tap(findText(activeScene(), "Rate us"));
        step(1);
        // Later only closes the dialog.
        tap(findText(dialogs, "Later"));
        step(1);
        assertFalse(Game.instance().getScreen().getInterface().isShowedRateUsDialog());
    }
}
