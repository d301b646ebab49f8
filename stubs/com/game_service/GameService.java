package com.game_service;

import com.game_service.interfaces.IAchievementService;

/**
 * Stand-in for the outside achievement-service library, which can't be had: the singleton that
 * holds the achievement service a platform sets.
 */
public class GameService {
    private static GameService instance;

    private IAchievementService achievementService;

    public static GameService getInstance() {
        if (instance == null)
            instance = new GameService();
        return instance;
    }

    public IAchievementService getAS() {
        return achievementService;
    }
}
