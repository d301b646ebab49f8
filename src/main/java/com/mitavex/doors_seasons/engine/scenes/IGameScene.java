/*
 * Contract for level scenes: a create step and the level's resource set.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.mitavex.doors_seasons.engine.managers.ResManager;

public interface IGameScene {
    void create();
    ResManager.ResourcesData getResources();
}
