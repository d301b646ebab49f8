/*
 * Only the level number, 62, is set here; Level_06_ supplies the rest.
 */
package com.mitavex.doors_seasons.levels;

public class Level062 extends Level_06_ {

    public Level062() {
        levelNumber = 62;
    }
}
