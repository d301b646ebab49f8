/*
 * Wraps a libGDX ParticleEffect as an untouchable actor that starts hidden. The effect is loaded
 * from the particles folder with images from the particle atlas. start and restart show the actor
 * and begin or reset the effect, end hides it and lets the emitters finish, and draw both advances
 * and renders the effect.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.mitavex.doors_seasons.engine.managers.ResManager;

/**
 * Скрипт частиц.
 */
public class Particle extends Actor {
    private ParticleEffect particle;

    public Particle(String fileName) {
        particle = new ParticleEffect();
        particle.load(Gdx.files.internal("particles/" + fileName), ResManager.instance().get("gfx/atlas/particle.atlas"), "");
        setVisible(false);
        setTouchable(Touchable.disabled);
    }

    public void restart() {
        setVisible(true);
        particle.reset();
    }

    public void start() {
        setVisible(true);
        particle.start();
    }

    public void end() {
        setVisible(false);
        particle.allowCompletion();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        particle.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        if (!particle.isComplete()) {
            particle.setPosition(getX(), getY());
        }
        // The effect is advanced here by the frame's delta time, not in act.
        particle.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
