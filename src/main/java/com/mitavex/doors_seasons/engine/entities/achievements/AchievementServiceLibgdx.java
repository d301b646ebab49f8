/*
 * Connects the shared achievement service to this game's scene2d visuals: it keeps the
 * key-to-visual map, builds a three-column grid of those visuals, stores unlocks in Preferences
 * and queues each new unlock on the popup layer. setPreferences and setLibgdxAchievements must be
 * called before checkAlreadyUnlockedAchievements or any unlock, and the layer must already exist
 * through getAchievementLayer before onUnlockAchievement runs.
 */
package com.mitavex.doors_seasons.engine.entities.achievements;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.game_service.AchievementKey;
import com.game_service.interfaces.IAchievementService;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class AchievementServiceLibgdx extends IAchievementService {
    private Actor achievementsList;
    private EnumMap<AchievementKey, AchievementLibgdx> libgdxAchievements;
    private AchievementLayer achievementLayer;

    private Preferences pref;
    private String prefKey;

    public AchievementLayer getAchievementLayer() {
        if (achievementLayer == null) {
            achievementLayer = new AchievementLayer();
        }
        return achievementLayer;
    }

    /**
     * Built once and cached, so later changes to the map are not reflected in the grid.
     */
    public Actor getAchievementsList() {
        if (achievementsList == null) {
            Collection<AchievementLibgdx> achievements = getLibgdxAchievements().values();
            Table layout = new Table();
            layout.padTop(50).padBottom(50);
            int i = 0;
            for (AchievementLibgdx achievement : achievements) {
                // row() runs before entries 0, 3, 6 and 9, so twelve entries give four rows of
                // three, in enum declaration order.
                if (i % 3 == 0) {
                    layout.row();
                }
                layout.add(achievement).pad(10);
                i++;
            }
            achievementsList = layout;
        }
        return achievementsList;
    }

    public void setPreferences(final Preferences pref, final String prefKey) {
        this.pref = pref;
        this.prefKey = prefKey;
    }

    public void setLibgdxAchievements(final EnumMap<AchievementKey, AchievementLibgdx> achievementsMap) {
        libgdxAchievements = achievementsMap;
    }

    public EnumMap<AchievementKey, AchievementLibgdx> getLibgdxAchievements() {
        return libgdxAchievements;
    }

    /** Custom method to check already unlocked achievements from the preferences list */
    public void checkAlreadyUnlockedAchievements() {
        for (Map.Entry<AchievementKey, AchievementLibgdx> entry : libgdxAchievements.entrySet()) {
            // An unlock is stored as 1 under prefKey followed by the achievement id, such as
            // prefKey + "mmt1"; a missing key reads as 0. A match marks both the inherited entry
            // and the visual as unlocked.
            if (pref.getInteger(prefKey + entry.getValue().getId(), 0) == 1) {
                achievements.get(entry.getKey()).setUnlockedState();
                entry.getValue().setUnlockedState();
            }
        }
    }

    @Override
    public void onUnlockAchievement(final AchievementKey achievementKey) {
        AchievementLibgdx achievementLibgdx = libgdxAchievements.get(achievementKey);
        if (achievementLibgdx != null) {
            // flush writes the unlock straight away; a key with no visual is ignored entirely.
            pref.putInteger(prefKey + achievementLibgdx.getId(), 1);
            pref.flush();
            achievementLibgdx.open();
            achievementLayer.addAchievementToShow(achievementLibgdx);
        }
    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void updAchievementsState() {

    }

    @Override
    public void increaseAchievement(final AchievementKey achievementKey, final int score) {

    }
}
