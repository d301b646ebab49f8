/*
 * Stage that draws a background and an animated scene of scenery. create adds a background image,
 * then the scenery (built once behind an isInit flag), then a footer image, so the footer draws
 * over everything added before it. The scenery builder records the logo's two rest heights and
 * parks the logo at y 800, so setLogoPos, which slides the logo between those heights, needs
 * create to have run first. The whole layer is shown or hidden through its root group.
 */
package com.mitavex.doors_seasons.engine.layers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class BackgroundLayer extends com.badlogic.gdx.scenes.scene2d.Stage {

  /**
   * Group holding the logo images; it is null until create runs and is moved by setLogoPos.
   */
  private Group logo;
  /**
   * Target heights used by setLogoPos, filled in by the scenery builder.
   */
  private float logoUpY;
  private float logoDownY;
  private boolean isInit;
  /**
   * Actors draw in the order they are added, so the footer added last covers the bottom of the
   * scenery.
   */
  public void create() {
    Image bg = new Image(ResManager.instance().getTexture("part2/bg", "gfx/atlas/main.atlas"));
    bg.setY(80);

    addActor(bg);
    initElements();

    Image footer = new Image(ResManager.instance().getTexture("footer", "gfx/atlas/main.atlas"));
    addActor(footer);
  }

  private void initElements() {
    // The scenery is added to the root and never removed here, so this flag keeps it from being
    // built twice if create is called again.
    if(!isInit) {
    initItemsForPart2();
      isInit = true;
    }
  }

  /**
   * Winter-style scenery: two swaying trees, two layers of endlessly falling snow tiles and the
   * logo, all added straight to the root.
   */
  private void initItemsForPart1() {
    logoDownY = 520;
    logoUpY = 580;

    Image logoLabel = new Image(ResManager.instance().getTexture("logo", "gfx/atlas/main.atlas"));
    logo = new Group();
    logo.setPosition(240 - logoLabel.getWidth() / 2, 520);
    logo.addActor(logoLabel);

    Image tree1 = new Image(ResManager.instance().getTexture("tree1", "gfx/atlas/additional.atlas"));
    Image tree2 = new Image(ResManager.instance().getTexture("tree2", "gfx/atlas/additional.atlas"));

    tree1.setPosition(-300, 0);
    tree2.setPosition(300, 0);

    // Origins sit on the bottom edge (height*0), so each tree rotates about its base and sways
    // rather than spinning about its centre.
    tree1.setOrigin(tree1.getWidth()*0.6f, tree1.getHeight()*0);
    tree2.setOrigin(tree2.getWidth()*0.45f, tree2.getHeight()*0);

    tree1.setRotation(3);
    tree1.addAction(Actions.forever(Actions.sequence(
      Actions.rotateTo(6, 6, Interpolation.sine),
        Actions.rotateTo(0, 6, Interpolation.sine))));

    tree2.setRotation(-4);
    tree2.addAction(Actions.forever(Actions.sequence(
      Actions.rotateTo(0, 4, Interpolation.sine),
        Actions.rotateTo(-4, 4, Interpolation.sine))));

    TextureRegionDrawable snowTexture = new TextureRegionDrawable(ResManager.instance().getTexture("snow", "gfx/atlas/additional.atlas"));
    Array<Image> snowImages = new Array<Image>();

    Group snowGroup1 = new Group();
    Group snowGroup2 = new Group();
    Group curGroup = snowGroup1;

    float durationFor1Part = 5;
    float height = snowTexture.getMinHeight();
    // Number of tiles needed to stack at least 800 units high; for example, a 300-high tile gives
    // ceil(2.67) = 3.
    int count = MathUtils.ceil(800/height);
    int index = 0;
    // first half fills the front snow layer, second half a slower, larger back layer
    for(int i = 0; i < count*2; i++ ) {
      Image snow = new Image(snowTexture);

      // At the halfway point the loop switches to the back layer: per-tile duration doubles, so
      // tiles fall half as fast, stacking restarts from y 0, and tiles go into snowGroup2.
      if(i == count) {
        durationFor1Part *= 2;
        index = 0;
        curGroup = snowGroup2;
      }

      if(i >= count) {
        snow.setScale(1.2f);
        snow.setX(-20);
      }

      // Each tile starts directly on top of the previous one in its layer, so the column has no
      // gaps.
      snow.setY(index*height);

      // The first pass drops a tile from index*height to -height, a distance of (index+1)*height
      // in (index+1)*durationFor1Part seconds, so all tiles in a layer move at the same speed and
      // stay touching. The tile then loops forever: it jumps to y 800 and falls to -height in
      // count*durationFor1Part. Example: height 200, count 4; front tile 2 falls 600 units in 15
      // s, then 1000 units per 20 s loop.
      snow.addAction(Actions.sequence(
              Actions.moveTo(snow.getX(), -height, (index+1)*durationFor1Part),
              Actions.forever(Actions.sequence(
                      Actions.moveTo(snow.getX(), 800),
                      Actions.moveTo(snow.getX(), -height, count*durationFor1Part)))));
      snowImages.add(snow);

      curGroup.addActor(snow);
      index++;
    }

    // The order of addition sets depth: back snow, then the trees, then front snow, with the logo
    // on top.
    getRoot().addActor(snowGroup2);

    getRoot().addActor(tree1);
    getRoot().addActor(tree2);


    getRoot().addActor(snowGroup1);
    getRoot().addActor(logo);

    // The logo starts at y 800 so that setLogoPos can slide it down into view.
    logo.setPosition(logo.getX(), 800);
  }

  /**
   * Scenery used by initElements: a sun, three hills, five trees, a shadow and a logo with a
   * swinging leaf, all inside one items group.
   */
  private void initItemsForPart2() {
    logoDownY = 520;
    logoUpY = 560;

    Image logoLabel = new Image(ResManager.instance().getTexture("part2/logo", "gfx/atlas/main.atlas"));
    Image logoLeaf = new Image(ResManager.instance().getTexture("part2/leaf_logo", "gfx/atlas/main.atlas"));
    
    logo = new Group();
    logo.setPosition(240 - logoLabel.getWidth() / 2, 520);

    // Offset inside the logo group; the leaf is added before the label so the label draws over it.
    logoLeaf.setPosition(340, 18);

    // Origin on the leaf's top edge (height*1), so it swings like a pendulum hanging from that
    // point.
    logoLeaf.setOrigin(logoLeaf.getWidth() * 0.52f, logoLeaf.getHeight() * 1);
    logoLeaf.addAction(Actions.forever(Actions.sequence(
            Actions.rotateTo(3, 1.3f, Interpolation.sine), Actions.rotateTo(-3, 1.3f, Interpolation.sine))));
    logo.addActor(logoLeaf);
    logo.addActor(logoLabel);

    Image sun = new Image(ResManager.instance().getTexture("part2/sun", "gfx/atlas/additional.atlas"));

    Image hump1 = new Image(ResManager.instance().getTexture("part2/hump1", "gfx/atlas/additional.atlas"));
    Image hump2 = new Image(ResManager.instance().getTexture("part2/hump2", "gfx/atlas/additional.atlas"));
    Image hump3 = new Image(ResManager.instance().getTexture("part2/hump3", "gfx/atlas/additional.atlas"));

    TextureRegionDrawable treeDrawable = new TextureRegionDrawable(ResManager.instance().getTexture("part2/tree", "gfx/atlas/additional.atlas"));
    Image tree1 = new Image(treeDrawable);
    Image tree2 = new Image(treeDrawable);
    Image tree3 = new Image(treeDrawable);

    Image tree4 = new Image(treeDrawable);
    Image tree5 = new Image(treeDrawable);

    Image shadow = new Image(ResManager.instance().getTexture("part2/shadow", "gfx/atlas/additional.atlas"));

    sun.setPosition(-150, 220);
    hump1.setPosition(0, 80);
    // Aligned to the right edge of the stage.
    hump2.setPosition(getWidth() - hump2.getWidth(), 120);
    hump3.setPosition(0, 180);

    tree1.setPosition(-110, 200);
    tree2.setPosition(270, 280);
    tree3.setPosition(120, 290);

    // tree4 and tree5 sit far out at the sides; their actions keep them turned between -90 and -85
    // and between 85 and 92 degrees, so they lean in sideways from the edges.
    tree4.setPosition(-380, 750);
    tree5.setPosition(490, 720);


    shadow.setPosition(getWidth() / 2 - shadow.getWidth()/2, 55);

    // Two forever actions run in parallel on the sun: a full turn every 30 s and a 2 s pulse
    // between scale 0.9 and 1.
    sun.addAction(Actions.forever(Actions.rotateBy(360, 30)));
    sun.addAction(Actions.forever(Actions.sequence(
            Actions.scaleTo(0.9f, 0.9f, 1, Interpolation.sine),
            Actions.scaleTo(1, 1, 1, Interpolation.sine)
    )));

    tree1.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(3, 3.5f, Interpolation.sine), Actions.rotateTo(-3, 3.5f, Interpolation.sine))));
    tree2.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-2, 2.1f, Interpolation.sine), Actions.rotateTo(2, 2.1f, Interpolation.sine))));
    tree3.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(3, 1.7f, Interpolation.sine), Actions.rotateTo(-3, 1.7f, Interpolation.sine))));

    tree4.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-90, 4, Interpolation.sine), Actions.rotateTo(-85, 4, Interpolation.sine))));
    tree5.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(92, 5, Interpolation.sine), Actions.rotateTo(85, 5, Interpolation.sine))));

    // The origins are set after the actions are added. This still works because rotation and
    // scaling use the origin only when the actor is drawn. Trees pivot near their base (5% of
    // height).
    sun.setOrigin(sun.getWidth() * 0.5f, sun.getHeight() * 0.5f);
    tree1.setOrigin(tree1.getWidth() * 0.5f, tree1.getHeight() * 0.05f);
    tree2.setOrigin(tree2.getWidth() * 0.5f, tree2.getHeight() * 0.05f);
    tree3.setOrigin(tree3.getWidth() * 0.5f, tree3.getHeight() * 0.05f);
    tree4.setOrigin(tree4.getWidth() * 0.5f, tree4.getHeight() * 0.05f);
    tree5.setOrigin(tree5.getWidth() * 0.5f, tree5.getHeight() * 0.05f);

    tree1.setScale(0.9f);
    tree2.setScale(0.5f);
    tree3.setScale(0.3f);

    // Children draw back to front in the order added below: sun, side trees, farthest hill, then
    // trees and nearer hills in turn, then the shadow, and the logo last.
    Group items = new Group();

    getRoot().addActor(items);

    items.addActor(sun);

    items.addActor(tree4);
    items.addActor(tree5);

    items.addActor(hump3);

    items.addActor(tree3);

    items.addActor(hump2);

    items.addActor(tree2);
    items.addActor(tree1);

    items.addActor(hump1);
    items.addActor(shadow);
    items.addActor(logo);

    // move to the final layout positions, starting from the off-screen ones set below
    sun.addAction(Actions.delay(0, Actions.moveTo(sun.getX(), sun.getY(), 10, Interpolation.swingOut)));
    hump1.addAction(Actions.delay(0, Actions.moveTo(hump1.getX(), hump1.getY(), 0.5f, Interpolation.sineOut)));
    // Arrivals are staggered: hills at 0, 0.3 and 0.6 s, trees at 1.1, 1.5 and 1.9 s, shadow at
    // 2.35 s.
    hump2.addAction(Actions.delay(0.3f, Actions.moveTo(hump2.getX(), hump2.getY(), 1, Interpolation.swingOut)));
    hump3.addAction(Actions.delay(0.6f, Actions.moveTo(hump3.getX(), hump3.getY(), 1, Interpolation.swingOut)));

    tree1.addAction(Actions.delay(1.1f, Actions.moveTo(tree1.getX(), tree1.getY(), 1, Interpolation.swingOut)));
    tree2.addAction(Actions.delay(1.5f, Actions.moveTo(tree2.getX(), tree2.getY(), 1, Interpolation.swingOut)));
    tree3.addAction(Actions.delay(1.9f, Actions.moveTo(tree3.getX(), tree3.getY(), 1, Interpolation.swingOut)));

    shadow.addAction(Actions.delay(2.35f, Actions.moveTo(shadow.getX(), shadow.getY(), 0.5f, Interpolation.sineOut)));

    // The logo has no entry move; it stays at y 800 until setLogoPos moves it.
    logo.setPosition(logo.getX(), 800);

    // The sun drifts from (-100, 300) to its layout spot (-150, 220) over 10 s.
    sun.setPosition(-100, 300);

    hump1.setPosition(0, -200);
    hump2.setPosition(getWidth() - hump2.getWidth(), -200);
    hump3.setPosition(0, -200);

    tree1.setPosition(-110, -200);
    tree2.setPosition(270, -200);
    tree3.setPosition(120, -100);

    shadow.setPosition(shadow.getX(), -100);
  }

  /**
   * Hiding the root group stops every actor in this layer from being drawn.
   */
  public void setVisible(boolean visible) {
    getRoot().setVisible(visible);
  }

  public boolean isVisible() {
    return getRoot().isVisible();
  }

  /**
   * Animates from wherever the logo is now over 0.5 s; with the values set by initItemsForPart2 it
   * moves between y 560 and 520.
   */
  public void setLogoPos(boolean isUpper) {
    float to = isUpper ? logoUpY : logoDownY;
    logo.addAction(Actions.moveTo(logo.getX(), to, 0.5f, Interpolation.sine));
  }

}
