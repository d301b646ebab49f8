/*
 * Shows a pop-up puzzle once the bomb scene is tapped: a 6x9 grid in which the player must click a
 * path of adjacent cells from the start cell to the finish cell, opening every free cell on the
 * way. Game owns the grid, the start and finish points and the path head curPoint. Each Cell click
 * opens that cell's bomb only if it is the finish cell or orthogonally next to curPoint, and
 * reaching the finish calls Game.check. check resets the path if any free cell is left unopened
 * and otherwise calls checkSuccess, after which onSuccess hides the puzzle and opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level075 extends GameScene {

    private Game game;
    private Sprite water;
    private Sprite bombScene;
    private Entry entry;

    public Level075() {
        levelNumber = 75;
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/door2.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/08/water.png");
    }

    @Override
    public void create() {
        super.create();

        // Backgrounds
        Background background = new Background("gfx/game/stages/08/bg.jpg");
        addActor(background);

        entry = new Entry(levelNumber, "gfx/game/stages/08/");
        entry.setPosition(115, 130, 237, 130);
        addActor(entry);

        water = new Sprite("gfx/game/stages/08/water.png", 0, 0, this);
        bombScene = new Sprite(levelNumber, "bomb_scene.png", 92, -60, this);
        // The puzzle stays hidden until the bomb scene is tapped. Its scale origin is set to the
        // centre of the scene's size.
        game = new Game();
        game.setPosition(20, -2);
        game.setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        game.setVisible(false);
        addActor(game);

        bombScene.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playExcellent();
                // The action is built first, so it captures the current position (20, -2) and
                // scale 1 as its targets. Only then is the puzzle shrunk to 0 and moved below the
                // screen, so it rises and grows into place over 1 s.
                game.addAction(Actions.parallel(
                        Actions.moveTo(game.getX(), game.getY(), 1, Interpolation.swingOut),
                        Actions.scaleTo(1, 1, 1, Interpolation.sineIn)
                ));
                game.setScale(0);
                game.setY(-getHeight() - 10);
                game.setVisible(true);
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        bombScene.touchableOff();
        game.setTouchable(Touchable.disabled);
        // After 0.2 s the puzzle falls 600 units and shrinks to nothing over 1 s, then hides. The
        // bomb scene slides 200 units right between 1.2 s and 2.2 s, and the entry opens at 2.2 s,
        // once both have finished.
        game.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.parallel(
                        Actions.moveBy(0, -600, 1, Interpolation.swingIn),
                        Actions.scaleTo(0, 0, 1, Interpolation.sine)
                ),
                Actions.hide()
        ));
        bombScene.addAction(Actions.delay(1.2f,
                Actions.moveBy(200, 0, 1f, Interpolation.sine)
        ));

        addAction(Actions.delay(2.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                entry.open();
            }
        })));
    }

    private class Game extends Group {

        /**
         * n is the number of columns (i) and m the number of rows (j).
         */
        int n = 6, m = 9;
        private Sprite bg;
        private TextureRegionDrawable bombDrawable;
        private Grid grid;
        private GridPoint2 startPoint, finishPoint;
        private GridPoint2 prevPoint, curPoint;


        private Game() {
            super();
            bg = new Sprite(levelNumber, "bg.png", 0, 0, this);
            bombDrawable = new TextureRegionDrawable(ResManager.instance().getTexture("bomb.png", levelNumber));
            grid = new Grid(n, m, 66, 66);
            grid.setPosition(19, 5);
            addActor(grid);
            // Columns 0 and 5 are locked borders. With four blocked cells, 36 - 4 = 32 free cells
            // remain in columns 1 to 4, and the finish cell makes 33.
            for (int j = 0; j < m; ++j) {
                grid.cells[0][j].isLocked = true;
                grid.cells[5][j].isLocked = true;
            }
            grid.cells[1][2].isLocked = true;
            grid.cells[1][8].isLocked = true;
            grid.cells[3][1].isLocked = true;
            grid.cells[3][5].isLocked = true;
            // Unlocks (5, 5) in the right border as the finish cell. The start (0, 5) stays locked
            // in the left border, so reset never hides it and check never counts it.
            grid.cells[5][5].isLocked = false;


            // A GridPoint2's x is the column index i and its y is the row index j.
            startPoint = new GridPoint2(0, 5);
            finishPoint = new GridPoint2(5, 5);
            prevPoint = new GridPoint2();
            curPoint = new GridPoint2();

            reset();
        }

        /**
         * Stops at the first free cell that is not opened; one miss plays the error sound and
         * resets the path. For example, reaching the finish after opening 31 of the 33 free cells
         * triggers a reset.
         */
        private void check() {
            boolean toReset = false;
            for (int i = 0; i < n; ++i) {
                for (int j = 0; j < m && !toReset; ++j) {
                    if (!grid.cells[i][j].isLocked && !grid.cells[i][j].isOpened) {
                        toReset = true;
                        break;
                    }
                }
            }
            if (toReset) {
                AudioManager.instance().playError();
                reset();
            } else {
                checkSuccess();
            }
        }

        /**
         * Hides the bombs of free cells and makes them clickable again, leaving locked cells
         * untouched. It then puts the path head and the previous point back on the start cell and
         * opens it.
         */
        public void reset() {
            for (int i = 0; i < n; ++i) {
                for (int j = 0; j < m; ++j) {
                    if (!grid.cells[i][j].isLocked) {
                        grid.cells[i][j].reset();
                    }
                }
            }
            curPoint.set(startPoint);
            prevPoint.set(startPoint);
            grid.cells[startPoint.x][startPoint.y].open();
        }

        private class Grid extends Group {

            private final int n, m;
            public Cell[][] cells;

            private Grid(int n, int m, float cellWidth, float cellHeight) {
                super();
                this.n = n;
                this.m = m;
                cells = new Cell[n][m];
                for (int i = 0; i < n; ++i) {
                    for (int j = 0; j < m; ++j) {
                        Cell cell = new Cell(i, j, bombDrawable, cellWidth, cellHeight);
                        // Cell (i, j) sits at (i * 66, j * 66) inside the grid. For example, the
                        // finish (5, 5) is at (330, 330), offset by the grid's (19, 5).
                        cell.setPosition(i * cellWidth, j * cellHeight);
                        cells[i][j] = cell;
                        addActor(cell);
                    }
                }
            }

            private class Cell extends Group {

                public boolean isLocked, isOpened;
                private final Sprite bomb;
                private final int i, j;

                private Cell(final int i, final int j, TextureRegionDrawable bombDrawable, float width, float height) {
                    super();

                    this.i = i;
                    this.j = j;
                    bomb = new Sprite(bombDrawable);
                    setSize(width, height);
                    // The bomb is centred in the cell. Its origin at 75% of its width and 18% of
                    // its height is the pivot of the pulse scaling.
                    bomb.setPosition(width / 2.0f - bomb.getWidth() / 2.0f, height / 2.0f - bomb.getHeight() / 2.0f);
                    bomb.setOriginRelative(0.75f, 0.18f);
                    bomb.setTouchable(Touchable.disabled);
                    bomb.hide();
                    addActor(bomb);

                    addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            if (!isLocked) {
                                // The finish cell is accepted from anywhere. Any other cell must
                                // be at Manhattan distance 1 from curPoint: from (1, 4), the cells
                                // (2, 4) and (1, 5) qualify but (2, 5) does not.
                                if ((finishPoint.x == i && finishPoint.y == j) || (Math.abs(curPoint.x - i) + Math.abs(curPoint.y - j) == 1)) {
                                    AudioManager.instance().playClick();
                                    // An opened cell becomes unclickable, so it cannot join the
                                    // path twice until reset re-enables it.
                                    setTouchable(Touchable.disabled);
                                    open();
                                    // The bomb at the previous path head loses its endless pulse
                                    // and eases back to scale 1, so only the newest bomb pulses.
                                    Actor prevBomb = grid.cells[prevPoint.x][prevPoint.y].bomb;
                                    prevBomb.getActions().clear();
                                    prevBomb.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sine));
                                    prevPoint = curPoint;
                                    curPoint.set(i, j);
                                    // Reaching the finish always runs check, whether or not every
                                    // free cell has been opened.
                                    if (curPoint.x == finishPoint.x && curPoint.y == finishPoint.y) {
                                        check();
                                    }
                                    super.clicked(event, x, y);
                                }
                            }
                        }
                    });
                }

                /**
                 * Marks the cell as part of the path, shows its bomb and starts an endless pulse
                 * from 1 to 1.2 and back, 0.4 s per cycle.
                 */
                void open() {
                    isOpened = true;
                    bomb.show();
                    bomb.addAction(Actions.forever(Actions.sequence(
                                    Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                                    Actions.scaleTo(1, 1, 0.2f, Interpolation.sine)
                            )
                    ));
                }

                /**
                 * Clearing the actions stops the pulse, so a reopened cell starts a single fresh
                 * one.
                 */
                void reset() {
                    setTouchable(Touchable.enabled);
                    isOpened = false;
                    bomb.clearActions();
                    bomb.hide();
                }

                /**
                 * Flattens the position column by column, i * m + j; for example, (2, 3) gives 2 *
                 * 9 + 3 = 21.
                 */
                public int getIndex() {
                    return i * m + j;
                }
            }

        }


    }


}
