package com.game_service;

/**
 * Stand-in for the outside achievement-service library, which can't be had: the twelve medal keys
 * that AchievementsMap names.
 */
public enum AchievementKey {
    MEDAL_METAL_1, MEDAL_METAL_2, MEDAL_METAL_3,
    MEDAL_BRONZE_1, MEDAL_BRONZE_2, MEDAL_BRONZE_3,
    MEDAL_SILVER_1, MEDAL_SILVER_2, MEDAL_SILVER_3,
    MEDAL_GOLD_1, MEDAL_GOLD_2, MEDAL_GOLD_3
}
