package com.mitavex.doors_seasons.part2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
