package com.mitavex.doors_seasons;

/**
 * Platform flags. IS_DESKTOP is set by Game.create before any resource loading.
 */
public class Config {
    public static boolean IS_DESKTOP = false;
}
