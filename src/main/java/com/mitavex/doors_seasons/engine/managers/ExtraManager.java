/*
 * Holds formatting helpers. Level numbers are zero-padded to three digits and written into a
 * StringBuilder, either the caller's or a shared one reused on every getLevelId call.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ExtraManager {
    private static ExtraManager instance;
    private long                markerTime;
    private StringBuilder       sb;
    private long                totalDuration;

    public ExtraManager() {
        sb = new StringBuilder();
        markerTime = 0;

        totalDuration = -1;

    }

    public static ExtraManager instance() {
        if (instance == null) {
            instance = new ExtraManager();
        }
        return instance;
    }

    public void addDebugTranslatingToActor(Actor actor) {
        addDebugTranslatingToActor(actor, false);
    }

    public void addDebugTranslatingToActor(Actor actor, boolean toStagePos) {
    }

    /**
     * 7 becomes "007", 42 becomes "042", and values of 100 or more are appended unchanged.
     */
    public void addLevelNumberToSb(int levelId, StringBuilder sb) {
        if (levelId < 10) {
            sb.append("00");
        } else if (levelId < 100) {
            sb.append("0");
        }

        sb.append(levelId);
    }

    public String getLevelId(int levelId) {
        // The shared builder is cleared first, so each call returns only the current id.
        sb.setLength(0);
        addLevelNumberToSb(levelId, sb);
        return sb.toString();
    }

    public void logTime(String tag) {
    }
}
