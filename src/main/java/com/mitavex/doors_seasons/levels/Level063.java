/*
 * Level 63: the constructor sets its number, and Level_06_ supplies the behaviour.
 */
package com.mitavex.doors_seasons.levels;

public class Level063 extends Level_06_ {

    public Level063() {
        levelNumber = 63;
    }
}
