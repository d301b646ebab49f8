package com.game_service;

import java.util.concurrent.Callable;

/**
 * Stand-in for the outside achievement-service library, which can't be had: an achievement with
 * its unlock rule and unlocked state.
 */
public class Achievement {
    private final AchievementKey key;
    private boolean unlocked;
    private final Callable<Boolean> unlockCondition;
    private final Runnable onUnlock;

    public Achievement(AchievementKey key, boolean unlocked, Callable<Boolean> unlockCondition, Runnable onUnlock) {
        this.key = key;
        this.unlocked = unlocked;
        this.unlockCondition = unlockCondition;
        this.onUnlock = onUnlock;
    }

    public void setUnlockedState() {
        unlocked = true;
    }
}
