package com.mitavex.doors_seasons.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.mitavex.doors_seasons.engine.Game;

/**
 * Desktop start: a 480x800 window. Run it with assets/ as the working directory, because the game
 * lists the asset folders on disk.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Part 2");
        config.setWindowedMode(480, 800);
        Game.instance().setActivity(new DesktopActivity());
        new Lwjgl3Application(Game.instance(), config);
    }
}
