/*
 * Runs a stacking puzzle in the spirit of the Towers of Hanoi: three towers start with two
 * elements each, and the player drags the top element of one tower onto another. Each tower's drag
 * listener pops the top element on touch down and moves it with the finger. On release it either
 * animates the element onto the tower under the finger, if that tower is empty or its top number
 * is no smaller, or sends it back to where it started. checkRequirement reads the towers' element
 * arrays; when one tower holds all six elements the puzzle shakes, falls away and the entry opens.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level024 extends GameScene {
    private PuzzleGame puzzleGame;
    private Entry entry;
    private float towerWidth;
    private float towerHeight;

    public Level024() {
        levelNumber = 24;
        // Registers the rejection sound so it is loaded with the level; it is later played by path
        // when a drop is refused.
        resources.put(ResManager.ResourceType.SOUND, "sfx/main/error.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background background = new Background(levelNumber);
        entry = new Entry(levelNumber);
        entry.setPosition(126, 133, 241, 133);

        // These must be set before new PuzzleGame(), because every Tower constructor reads them as
        // its size.
        towerWidth = 150;
        towerHeight = 500;
        puzzleGame = new PuzzleGame();

        addActor(background);
        addActor(entry);
        addActor(puzzleGame);
    }

    @Override
    protected boolean checkRequirement() {
        // solved once a single tower holds every element
        for (Tower tower : puzzleGame.arTowers)
            if (tower.arElements.size == puzzleGame.getTowerSize())
                return true;
        return false;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        // Input is disabled first so no element can be picked up while the puzzle falls away.
        puzzleGame.setTouchable(Touchable.disabled);
        // The 2-pixel shift left combined with the endless +4/-4 swing keeps the shake centred on
        // the original x, moving between -2 and +2.
        puzzleGame.moveBy(-2, 0);
        puzzleGame.addAction(Actions.forever(Actions.sequence(Actions.moveBy(4, 0, 0.1f), Actions.moveBy(-4, 0, 0.1f))));
        // Runs alongside the shake: the group drops 600 pixels over one second, accelerating, then
        // is hidden and the entry opens.
        puzzleGame.addAction(Actions.sequence(Actions.moveBy(0, -600, 1, Interpolation.pow3In),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        puzzleGame.setVisible(false);
                        entry.open();
                    }
                })));
    }

    /**
     * Owns the towers and the elements as direct children, so towers and elements share one
     * coordinate space; the drag code relies on this when it adds a tower's x and y to touch
     * coordinates.
     */
    private class PuzzleGame extends Group {
        private Array<Element> arElements;
        public Array<Tower> arTowers;

        private PuzzleGame() {
            arTowers = new Array<Tower>(new Tower[]{
                    new Tower(5, 45),
                    new Tower(160, 45),
                    new Tower(320, 45)
            });
            for (Tower tower : arTowers)
                addActor(tower);

            arElements = new Array<Element>(new Element[]{
                    new Element(1),
                    new Element(3),
                    new Element(4),
                    new Element(5),
                    new Element(6),
                    new Element(7)
            });
            // Elements are added in reverse, so element 0 (number 1, the smallest) is added last
            // and drawn above the others; towers were added earlier and sit beneath every element.
            for (int i = arElements.size - 1; i >= 0; i--)
                addActor(arElements.get(i));

            startGame();
        }

        /**
         * Deals the start layout, bottom first on each tower: tower 0 gets numbers 6 then 3, tower
         * 1 gets 7 then 4, tower 2 gets 5 then 1, so each tower starts with a larger element under
         * a smaller one.
         */
        private void startGame() {
            arTowers.get(0).setElement(arElements.get(4));
            arTowers.get(0).setElement(arElements.get(1));
            arTowers.get(1).setElement(arElements.get(5));
            arTowers.get(1).setElement(arElements.get(2));
            arTowers.get(2).setElement(arElements.get(3));
            arTowers.get(2).setElement(arElements.get(0));
        }

        /**
         * Total number of elements, 6; checkRequirement compares each tower's count with it.
         */
        public int getTowerSize() {
            return arElements.size;
        }
    }

    /**
     * A touch area for one column; arElements is a stack whose last entry is the top element, the
     * only one that can be lifted.
     */
    private class Tower extends Region {
        public Array<Element> arElements;

        private Tower(float x, float y) {
            super(x, y, towerWidth, towerHeight);
            arElements = new Array<Element>();
            initDragListener();
        }

        private void initDragListener() {
            addListener(new DragListener() {
                // vStartPos is where the lifted element sat, used to send it back on a refused
                // drop; vDrag is the last touch point in this tower's local space.
                private Vector2 vStartPos;
                private Vector2 vDrag;
                private Element curElement;
                private Actor touchUpTower;

                {
                    vStartPos = new Vector2();
                    vDrag = new Vector2();
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer starts a drag, so a second finger cannot lift another
                    // element at the same time.
                    if (pointer > 0)
                        return false;
                    if (arElements.size > 0) {
                        AudioManager.instance().playClick();
                        curElement = arElements.peek();
                        // A high z-index draws the lifted element above the other elements while
                        // it moves.
                        curElement.setZIndex(100);
                        // An element still animating toward a tower is refused here; this check
                        // comes before pop, so the tower keeps it.
                        if (curElement.getActions().size > 0)
                            return false;
                        vStartPos.set(curElement.getX(), curElement.getY());
                        // Centres the element horizontally on the finger with its bottom edge at
                        // the finger; adding getX and getY turns the local touch point into the
                        // group's coordinates, where elements live.
                        curElement.setPosition(getX() + x - curElement.getWidth() / 2, getY() + y);
                        vDrag.set(x, y);
                        // After popping, the element no longer counts toward this tower, so
                        // dropping it back on the same tower can pass the drop rule.
                        arElements.pop();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                    return false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // Moves by the difference since the previous event, so the element keeps its
                    // offset from the finger.
                    curElement.moveBy(x - vDrag.x, y - vDrag.y);
                    vDrag.set(x, y);
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    boolean isToTranslated = false;

                    // Hit testing only finds towers, because every element is untouchable; a drop
                    // on anything that is not a Tower counts as refused.
                    touchUpTower = puzzleGame.hit(getX() + x, getY() + y, true);
                    LogManager.instance().log("tUp", (getX() + x) + "-" + (getY() + y));

                    // an element may only be dropped onto an empty tower or onto a larger one
                    if (touchUpTower != null)
                        if (touchUpTower instanceof Tower)
                            if (curElement.getActions().size == 0) {
                                isToTranslated = true;
                                // Example: an element numbered 4 may land on a top of 5 or 7 but
                                // not on 3 or 1.
                                if (((Tower) touchUpTower).arElements.size > 0)
                                    isToTranslated = (curElement.number <= ((Tower) touchUpTower).arElements.peek().number);
                            }

                    if (isToTranslated) {
                        // The target position is computed before the element is added, so it lands
                        // on top of the existing stack.
                        Vector2 vPos = ((Tower) touchUpTower).getPosElement(curElement);
                        curElement.addAction(Actions.sequence(
                                Actions.moveTo(vPos.x, vPos.y, 0.3f, Interpolation.pow3In),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.instance().playBreak();
                                        VibrateManager.getInstance().vibrate();
                                        // The win check runs only after the move animation ends.
                                        checkSuccess();
                                    }
                                })
                        ));
                        ((Tower) touchUpTower).arElements.add(curElement);
                    } else {
                        AudioManager.instance().play("sfx/main/error.ogg");
                        // Any running action is cleared so the return move starts at once from the
                        // drop point.
                        curElement.getActions().clear();
                        curElement.addAction(Actions.sequence(
                                Actions.moveTo(vStartPos.x, vStartPos.y, 0.3f, Interpolation.pow3In),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.instance().playBreak();
                                        VibrateManager.getInstance().vibrate();
                                    }
                                })
                        ));
                        // Pushed back onto its own tower, restoring the state before touch down.
                        arElements.add(curElement);
                    }

                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Places an element instantly with no animation; used only to deal the start layout.
         */
        public void setElement(Element element) {
            Vector2 vPos = getPosElement(element);
            element.setPosition(vPos.x, vPos.y);
            arElements.add(element);
        }

        /**
         * Horizontally the expression reduces to getX() + (towerWidth - width) / 2, centring the
         * element; a 100-wide element on a 150-wide tower gets 25. Vertically each existing
         * element adds 90% of its height, so neighbours overlap by a tenth.
         */
        public Vector2 getPosElement(Element element) {
            float elementsHeight = 0;
            for (Element arElement : arElements)
                elementsHeight += arElement.getHeight() * 0.9f;
            return new Vector2(getX() + (towerWidth - element.getWidth() -
                    (towerWidth - element.getWidth()) / 2), getY() + elementsHeight);
        }
    }

    /**
     * A stack piece; number sets its rank for the drop rule and selects its texture.
     */
    private class Element extends Region {
        private Texture texture;
        private int number;

        private Element(int number) {
            super(0, 0, 0, 0);
            this.number = number;
            setTouchable(Touchable.disabled);
            // The texture index runs opposite to the number: number 1 loads el7 and number 7 loads
            // el1.
            texture = ResManager.instance().get("gfx/game/levels/024/el" + (8 - number) + ".png");
            setSize(texture.getWidth(), texture.getHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Draws at the texture's own size and full opacity, ignoring the actor's scale,
            // rotation and parent alpha.
            batch.setColor(1, 1, 1, 1);
            batch.draw(texture, getX(), getY(), texture.getWidth(), texture.getHeight());
            super.draw(batch, parentAlpha);
        }
    }

}
