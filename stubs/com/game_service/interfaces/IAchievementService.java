package com.game_service.interfaces;

import com.game_service.Achievement;
import com.game_service.AchievementKey;

import java.util.EnumMap;

/**
 * Stand-in for the outside achievement-service library, which can't be had: the base of an
 * achievement service, holding the achievements by key.
 */
public abstract class IAchievementService {
    protected EnumMap<AchievementKey, Achievement> achievements = new EnumMap<AchievementKey, Achievement>(AchievementKey.class);

    public abstract void onUnlockAchievement(AchievementKey achievementKey);

    public abstract void showAchievements();

    public abstract void updAchievementsState();

    public abstract void increaseAchievement(AchievementKey achievementKey, int score);
}
