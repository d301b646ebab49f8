/*
 * Builds a column of footprint images that fade in and out one after another in an endless loop.
 * The constructor stacks the images upward at random horizontal offsets, fully transparent.
 * activate then gives each image an action chain built by the get*Action helpers: a start delay
 * based on its index, then a repeating cycle that moves it to a new random x, fades it in, holds,
 * fades it out and waits.
 */
package com.mitavex.doors_seasons.engine.entities.objects.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class TracesAnimation extends Group {
  /**
   * Fixed footprint count; the constructor loops and activate all index the images as
   * 0..amountSteps-1.
   */
  private final int amountSteps = 5;
  private Array<Boolean> isFirstStep = new Array<Boolean>();
  private Array<Image> images = new Array<Image>();
  private Texture texture;

  /**
   * Running y used while placing images. It is increased before each placement, so with stepY 30
   * the footprints sit at y 30, 60, 90, 120 and 150, the last on the group's top edge of 5*30.
   */
  private float currentPosY = 0;
  private final float timeStep = 0.5f;
  private final float rangeX = 50;
  private final float stepY = 30;

  public TracesAnimation (  ) {
    setSize(rangeX, stepY * amountSteps);

    for(int i = 0; i < amountSteps; i++) {
      isFirstStep.add(true);
    }

    texture = ResManager.instance().get("gfx/elements/basic/footprint.png");

    for(int i = 0; i < amountSteps; i++) {
      Image image = new Image(texture);
      currentPosY += stepY;
      // x is random in [0, rangeX), so each footprint starts somewhere across the 50-unit width.
      image.setPosition((float)(Math.random() * rangeX), currentPosY);
      // Start invisible; the first fade-in of the repeating cycle brings alpha to 1.
      image.getColor().a = 0;
      addActor(image);
      images.add(image);
    }

  }

  /**
   * Footprint i starts after i*0.5 s, so they appear from the bottom up.
   */
  public void activate() {
    if(images.size > 0) {
      for(int i = 0; i < amountSteps; i++) {
        images.get(i).addAction(getAllSequenceAction(i));
      }
    }
  }

  private SequenceAction getAllSequenceAction(int iActor) {
    SequenceAction sequenceAction = new SequenceAction();
    // stagger each footprint by its index before the endless fade loop starts
    sequenceAction.addAction(getDelayAction(iActor));
    sequenceAction.addAction(getRepeatAction(iActor));
    return sequenceAction;
  }

  private RepeatAction getRepeatAction(int iActor) {
    RepeatAction repeatAction = new RepeatAction();
    repeatAction.setAction(getSequenceAction(iActor));
    repeatAction.setCount(RepeatAction.FOREVER);
    return repeatAction;
  }

  /**
   * One cycle lasts 0.5 fade-in + 1.5 hold + 0.5 fade-out + 1.5 wait = 4 s. The x jump runs first,
   * while the image is still transparent, so the move is not seen.
   */
  private SequenceAction getSequenceAction(int iActor) {
    SequenceAction sequenceAction = new SequenceAction();
    sequenceAction.addAction(getRunnableAction(iActor));

    sequenceAction.addAction(getAlphaAction(1));
    sequenceAction.addAction(getDelayAction(3));

    sequenceAction.addAction(getAlphaAction(0));
    sequenceAction.addAction(getDelayAction(3));
    return sequenceAction;
  }

  private AlphaAction getAlphaAction(float alpha) {
    AlphaAction alphaAction = new AlphaAction();
    alphaAction.setAlpha(alpha);
    alphaAction.setDuration(timeStep);
    return alphaAction;
  }

  /**
   * iActor is final so the anonymous Runnable can capture it and reposition the same image on
   * every pass.
   */
  private RunnableAction getRunnableAction(final int iActor) {
    RunnableAction runnableAction = new RunnableAction();
    runnableAction.setRunnable(new Runnable() {
      @Override
      public void run() {
        images.get(iActor).setX((float) Math.random() * rangeX);
      }
    });

    return runnableAction;
  }

  /**
   * duration is counted in timeSteps, not seconds: getDelayAction(3) waits 1.5 s, and
   * getDelayAction(iActor) for index 4 waits 2 s.
   */
  private DelayAction getDelayAction(float duration) {
    DelayAction delayAction = new DelayAction();
    delayAction.setDuration(duration*timeStep);
    return delayAction;
  }

}
