/*
 * Sets levelNumber to 61; everything else is inherited from Level_06_.
 */
package com.mitavex.doors_seasons.levels;

public class Level061 extends Level_06_ {

    public Level061() {
        levelNumber = 61;
    }
}
