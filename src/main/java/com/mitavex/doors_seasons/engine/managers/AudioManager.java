/*
 * A lazily created singleton for sound effects and one looping background track. Sound and music
 * volumes are loaded from preferences on first use, with a default of 1. Every setter writes the
 * new value back and flushes. Clips come from ResManager by file name and are never cached here.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {
    private static AudioManager instance;
    private Float soundVolume;
    private Float musicVolume;
    private Music backgroundMusic;
    private String currentBackgroundMusicName;

    private AudioManager() {
        soundVolume = PreferencesManager.getInstance().getFloat("soundVolume", 1f);
        musicVolume = PreferencesManager.getInstance().getFloat("musicVolume", 1f);
        currentBackgroundMusicName = "";
    }

    public static AudioManager instance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    public void playBackground(String bgMusicName) {
        // The same track that is already playing is left alone. A different playing track is
        // stopped first. A stopped or paused track, even with the same name, is fetched again and
        // restarted.
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            if (currentBackgroundMusicName.equals(bgMusicName))
                return;
            else
                backgroundMusic.stop();
        }
        currentBackgroundMusicName = bgMusicName;
        backgroundMusic = ResManager.instance().get(bgMusicName);
        backgroundMusic.setLooping(true);
        // Uses the current music volume; later volume changes reach this track through the
        // backgroundMusic field.
        backgroundMusic.setVolume(musicVolume);
        backgroundMusic.play();
    }

    public void stopBackground() {
        if (backgroundMusic != null) {
            backgroundMusic.stop();
        }
    }

    public void play(String soundFileName) {
        Sound sound = ResManager.instance().get(soundFileName);
        // soundVolume is read at play time, so volume changes affect only sounds started
        // afterwards.
        sound.play(soundVolume);
    }

    public void playButtonClick() {
        play("sfx/main/button_click.ogg");
    }

    public void playClick() {
        play("sfx/main/click.ogg");
    }

    public void playBreak() {
        play("sfx/main/break.ogg");
    }

    public void playExcellent() {
        play("sfx/main/excellent.ogg");
    }

    public void playError() {
        play("sfx/main/error.ogg");
    }

    /**
     * Music passed in here is not stored in backgroundMusic, so the volume setters do not adjust
     * it while it plays.
     */
    public void playMusic(Music music) {
        if (!music.isPlaying()) {
            music.setVolume(musicVolume);
            music.play();
        }
    }

    /**
     * Sets both channels to one value and saves both keys with a single flush.
     */
    public void setVolume(float value) {
        soundVolume = value;
        musicVolume = value;
        if (backgroundMusic != null) {
            backgroundMusic.setVolume(musicVolume);
        }
        PreferencesManager.getInstance().putFloat("soundVolume", soundVolume);
        PreferencesManager.getInstance().putFloat("musicVolume", musicVolume);
        PreferencesManager.getInstance().flush();
    }

    public void setSoundVolume(float soundVolume) {
        this.soundVolume = soundVolume;
        PreferencesManager.getInstance().putFloat("soundVolume", soundVolume);
        PreferencesManager.getInstance().flush();
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
        if (backgroundMusic != null) {
            backgroundMusic.setVolume(musicVolume);
        }
        PreferencesManager.getInstance().putFloat("musicVolume", musicVolume);
        PreferencesManager.getInstance().flush();
    }

    public Float getSoundVolume() {
        return soundVolume;
    }

    public Float getMusicVolume() {
        return musicVolume;
    }
}
