/*
 * Defines the unlock condition of each medal as a Callable that compares the number of opened
 * levels, read from ProgressManager when called, with a threshold. The twelve thresholds rise 1,
 * 5, 10, then every ten up to 100, three per medal tier, and match the door counts in the
 * descriptions of AchievementsMapLibgdx. Because each test is >=, reaching a higher threshold also
 * satisfies every lower one.
 */
package com.mitavex.doors_seasons.engine.entities.achievements;

import com.game_service.Achievement;
import com.game_service.AchievementKey;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;

import java.util.EnumMap;
import java.util.concurrent.Callable;

/**
 * Every entry passes false and null in the same slots; only the key and the threshold differ.
 */
public class AchievementsMap extends EnumMap<AchievementKey, Achievement> {
    public AchievementsMap() {
        // EnumMap needs the key class; entries then iterate in AchievementKey declaration order.
        super(AchievementKey.class);

        // Met once a single level has been opened; the count is read each time the condition is
        // called, not when the map is built.
        put(AchievementKey.MEDAL_METAL_1, new Achievement(AchievementKey.MEDAL_METAL_1, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 1;
                    }
                }, null));

        // With 7 opened levels this returns true, while MEDAL_METAL_3's test at 10 returns false.
        put(AchievementKey.MEDAL_METAL_2, new Achievement(AchievementKey.MEDAL_METAL_2, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 5;
                    }
                }, null));

        put(AchievementKey.MEDAL_METAL_3, new Achievement(AchievementKey.MEDAL_METAL_3, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 10;
                    }
                }, null));

        // Bronze starts at 20, so nothing new is met between 11 and 19 opened levels.
        put(AchievementKey.MEDAL_BRONZE_1, new Achievement(AchievementKey.MEDAL_BRONZE_1, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 20;
                    }
                }, null));

        put(AchievementKey.MEDAL_BRONZE_2, new Achievement(AchievementKey.MEDAL_BRONZE_2, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 30;
                    }
                }, null));

        put(AchievementKey.MEDAL_BRONZE_3, new Achievement(AchievementKey.MEDAL_BRONZE_3, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 40;
                    }
                }, null));

        // Silver covers 50 to 70 in steps of ten; a count of 65 meets 50 and 60 but not 70.
        put(AchievementKey.MEDAL_SILVER_1, new Achievement(AchievementKey.MEDAL_SILVER_1, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 50;
                    }
                }, null));

        put(AchievementKey.MEDAL_SILVER_2, new Achievement(AchievementKey.MEDAL_SILVER_2, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 60;
                    }
                }, null));

        put(AchievementKey.MEDAL_SILVER_3, new Achievement(AchievementKey.MEDAL_SILVER_3, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 70;
                    }
                }, null));

        // Gold covers 80 to 100; the last medal needs 100 opened levels, so a count that never
        // reaches 100 leaves it unmet.
        put(AchievementKey.MEDAL_GOLD_1, new Achievement(AchievementKey.MEDAL_GOLD_1, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 80;
                    }
                }, null));

        put(AchievementKey.MEDAL_GOLD_2, new Achievement(AchievementKey.MEDAL_GOLD_2, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 90;
                    }
                }, null));

        put(AchievementKey.MEDAL_GOLD_3, new Achievement(AchievementKey.MEDAL_GOLD_3, false,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ProgressManager.getInstance().getOpenedLevelsCount() >= 100;
                    }
                }, null));
    }
}
