/*
 * Wraps a particle effect in a scene2d actor so the stage can draw it and position it, loading the
 * effect file from the particles folder with its images from the particle atlas. The actor starts
 * hidden and never takes touches. start and restart show it and run the effect. stop lets the
 * emitters finish and hides the actor after a delay. forceStop hides it at once. The effect's
 * position follows the actor both in setPosition and on every draw.
 */
package com.mitavex.doors_seasons.engine.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class EngineParticle extends Actor {

	private ParticleEffect particle;
	private float delayTime;
	private DelayAction delayAction;
	
	public EngineParticle(String fileName) {
		super();

		particle = new ParticleEffect();
		particle.load(Gdx.files.internal("particles/"+fileName),
					ResManager.instance().get("gfx/atlas/particle.atlas"), "");

		setVisible(false);
		setTouchable(Touchable.disabled);

		// hide the actor once the first emitter's duration (in milliseconds) has passed after stop()
		delayTime = particle.getEmitters().first().duration / 1000f;
		delayAction = new DelayAction();
		delayAction.setAction(Actions.hide() );
	}

	public void restart() {
		// Cancels a hide still pending from an earlier stop(), so the restarted effect is not
		// hidden partway through its run.
		removeAction(delayAction);
		setVisible(true);
		particle.reset();
	}

	public void start() {
		setVisible(true);
		particle.start();
	}

	public void forceStop() {
		setVisible(false);
		particle.allowCompletion();
	}

	public void stop() {
		removeAction(delayAction);
		// Resetting clears the delay's elapsed time and its wrapped action, which is why the hide
		// action and the duration are set again before the delay is added back.
		delayAction.reset();
		delayAction.setAction(Actions.hide() );
		delayAction.setDuration(delayTime );
		addAction( delayAction );
		
		particle.allowCompletion();
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		particle.setPosition(x, y);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Keeps running emitters on the actor's position even when that position changes without
		// going through the two-argument setPosition override.
		if(!particle.isComplete() ) particle.setPosition(getX(), getY() );
		// The effect advances by the frame's delta time only here, so it updates only while the
		// actor is drawn.
		particle.draw(batch, Gdx.graphics.getDeltaTime() );
	}
	
}
