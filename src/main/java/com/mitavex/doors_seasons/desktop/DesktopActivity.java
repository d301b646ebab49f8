package com.mitavex.doors_seasons.desktop;

import com.badlogic.gdx.Gdx;
import com.mitavex.doors_seasons.engine.IActivity;
import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;

/**
 * The desktop platform hooks. The analytics, ads and share services behind them are stand-ins that
 * only log what they are asked; the exit ad on the main menu hands on to the exit dialog.
 */
public class DesktopActivity implements IActivity {
    private static final String TAG = "DesktopActivity";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.mitavex.doors_seasons.part2";

    @Override
    public void rate() {
        PreferencesManager.getInstance().rate();
        PreferencesManager.getInstance().flush();
        Gdx.net.openURI(STORE_PAGE);
    }

    @Override
    public void share() {
        Gdx.app.log(TAG, "share");
    }

    @Override
    public void endTimeEvent(String eventName) {
        Gdx.app.log(TAG, "endTimeEvent " + eventName);
    }

    @Override
    public void endTimeEvent(String eventName, String... attributes) {
        Gdx.app.log(TAG, "endTimeEvent " + eventName + " " + String.join(",", attributes));
    }

    @Override
    public void startTimeEvent(String eventName) {
        Gdx.app.log(TAG, "startTimeEvent " + eventName);
    }

    @Override
    public void startTimeEvent(String eventName, String... attributes) {
        Gdx.app.log(TAG, "startTimeEvent " + eventName + " " + String.join(",", attributes));
    }

    @Override
    public void logEvent(String eventName) {
        Gdx.app.log(TAG, "logEvent " + eventName);
    }

    @Override
    public void logEvent(String eventName, String... attributes) {
        Gdx.app.log(TAG, "logEvent " + eventName + " " + String.join(",", attributes));
    }

    @Override
    public void fetchAds(String placementId) {
        Gdx.app.log(TAG, "fetchAds " + placementId);
    }

    @Override
    public void showAds(String placementId) {
        Gdx.app.log(TAG, "showAds " + placementId);
        // The ad shown on the way out of the game: the desktop asks whether to exit instead.
        if (placementId.equals("finishScreen") && SceneManager.getInstance().getActiveScene() instanceof MainMenuScene)
            ((MainMenuScene) SceneManager.getInstance().getActiveScene()).showExitDefaultDialog();
    }

    @Override
    public boolean isUrlCanOpen(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
