/*
 * A lazily created singleton that writes to the libGDX application log. Normal messages are tagged
 * with a fixed prefix. The err variants write error lines, including a full indented stack trace
 * for exceptions.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;

public class LogManager {
    private static LogManager instance;

    public void debugLog(Object tag, Object text) {
    }

    public void debugLog(Object text) {
        this.debugLog("", text);
    }

    public void log(Object text) {
        this.log("", text);
    }

    public void log(Object tag, Object text) {
        Gdx.app.log("[DS_P2] " + tag, String.valueOf(text));
    }

    /**
     * Writes three kinds of lines: the class and method, then the message with the exception class
     * name, then one line per stack frame.
     */
    public void err(Class _class, String method, Exception error) {
        Gdx.app.error("[ERROR]", "[" + _class + "]." + method);
        Gdx.app.error(error.getMessage(), error.getClass().getName());
        for (StackTraceElement element: error.getStackTrace()) {
            Gdx.app.error("     ", element.toString());
        }
    }

    public void err(Object tag, Object text) {
        // Both arguments are converted with toString, so neither may be null.
        Gdx.app.error("[ERROR] " + tag.toString(), text.toString());
    }

    public static LogManager instance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }
}
