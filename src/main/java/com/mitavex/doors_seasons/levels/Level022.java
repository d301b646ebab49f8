/*
 * Runs a five-round memory game on a 4×4 grid that must be won to open the level's door. The start
 * button calls Game.start, which resets the round counter and calls next. next picks distinct
 * random cells, flashes their stars, hides them and turns the grid a quarter turn before it
 * unlocks touches. A correct tap goes through addToSolution, which schedules the next round once
 * every cell is found. A wrong tap goes to error, which reveals the missed cells and then calls
 * stop. After the last round, next calls checkSuccess, and onSuccess drops the board off screen
 * and opens the entry.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level022 extends GameScene {
	
	private Sprite startButton;
	private Game game;
	private Label label;
	
	private Entry entry;
	
	public Level022() {
		levelNumber = 22;
	}
	
	@Override
	public void create() {
		super.create();
		
		Background bg = new Background(levelNumber);
		
		entry = new Entry(levelNumber);
		entry.setPosition(136, 128, 238, 128);
		
		startButton = new Sprite(levelNumber, "but_start.png");
		startButton.setPosition(93, 334);
		startButton.setOriginToCenter();
		startButton.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				// The guard ignores taps during a run. After stop clears isRunning, the same
				// button restarts from round one.
				if(!game.isRunning()) {
					AudioManager.instance().playClick();
					game.start();
				}
			}
		});
		// Idle pulse. start and stop replace it with their own pulses through clearActions, so
		// only one forever action runs at a time.
		startButton.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(.95f, .9f, .4f, Interpolation.sine),
				Actions.scaleTo(1f, 1f, .4f, Interpolation.sine)
		)));
		
		Label.LabelStyle ls = new Label.LabelStyle(ResManager.instance().getFont("large"), Color.WHITE);
		ls.font.getData().setScale(1.5f, 0.9f);
		
		label = new Label("", ls);
		label.setPosition(150, 412);
		label.setVisible(false);
		
		game = new Game();
		game.setPosition(80, 145);
		// The button and label live inside the game group, so they slide away with it in
		// onSuccess.
		game.addActor(startButton);
		game.addActor(label);
		
		addActor(bg);
		addActor(entry);
		addActor(game);
	}
	
	@Override
	protected boolean checkRequirement() {
		return true;
	}
	
	@Override
	protected void onSuccess() {
		// Touch is disabled first so no cell or button reacts while the board falls 600 units over
		// 0.7s. It is removed only after the entry is opened.
		game.setTouchable(Touchable.disabled);
		game.addAction(Actions.sequence(
				Actions.moveBy(0,-600,.7f,Interpolation.swingIn),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						entry.open();
					}
				}),
				Actions.removeActor()
		));
	}
	
	/**
	 * Owns the grid, the round sequence and the touch lock that Cells check before they accept a
	 * tap.
	 */
	private class Game extends Group {
		private Group cellsGroup;
		private Cell[][] cells;
		private Array<GridPoint> requirement;
		private Array<GridPoint> solution;
		
		/**
		 * Star counts per round. The array length (5) sets the number of rounds, and
		 * curCombination indexes the round being played.
		 */
		private int[] combinations;
		private int curCombination;
		private int n,m;
		
		private float cellWidth, cellHeight;
		
		private boolean isRunning;
		/**
		 * True while stars are flashing, the grid is turning, a round is finishing or an error is
		 * playing. Cells ignore taps while it is set.
		 */
		private boolean isTouchLocked;
		
		private Sprite errorImg;
		
		private Game() {
			super();
			
			Sprite bg = new Sprite(levelNumber, "grid.png");
			bg.setPosition(-35, -37);
			
			errorImg = new Sprite(levelNumber,"error.png");
			errorImg.setOriginToCenter();
			errorImg.hide();
			
			combinations = new int[]{3, 4, 5, 7, 9};
			
			n = 4;
			m = 4;
			cellWidth = 80;
			cellHeight = 80;
			
			cellsGroup = new Group();
			// Pivot at the grid centre (80*4/2 = 160, 160), so the quarter turns in next rotate
			// the board in place.
			cellsGroup.setOrigin(cellWidth * n / 2, cellHeight * m / 2);
			
			cellsGroup.addActor(bg);
			cellsGroup.addActor(errorImg);
			
			cells = new Cell[n][m];
			
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < m ; j++) {
					Cell cell = new Cell(new GridPoint(i,j));
					// Cell (i, j) sits at (i*80, j*80). The GridPoint keeps the logical cell even
					// after cellsGroup rotates, so taps follow the turned board.
					cell.setPosition(i * cellWidth, j * cellHeight);
					cell.setSize(cellWidth, cellHeight);
					cell.hide();
					
					cells[i][j] = cell;
					cellsGroup.addActor(new Region(
							i * cellWidth,
							j * cellHeight,
							cellWidth,
							cellHeight
					));
					
					cellsGroup.addActor(cell);
				}
			}
			addActor(cellsGroup);
			
			requirement = new Array<GridPoint>();
			solution = new Array<GridPoint>();
			
			isRunning = false;
		}
		
		public void start() {
			isRunning = true;
			startButton.setColor(Color.GREEN);
			startButton.clearActions();
			startButton.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(0.9f, 0.92f, .5f, Interpolation.sine),
					Actions.scaleTo(0.92f, 0.87f, .5f, Interpolation.sine)
			)));
			
			label.setVisible(true);
			
			// Clearing both lists here lets a restart after an error begin cleanly at round one.
			curCombination = 0;
			requirement.clear();
			solution.clear();
			next();
		}
		
		public void stop() {
			isRunning = false;
			startButton.setColor(Color.WHITE);
			startButton.clearActions();
			startButton.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(.95f, .95f, .3f, Interpolation.sine),
					Actions.scaleTo(1f, 1f, .3f, Interpolation.sine)
			)));
			label.setVisible(false);
		}
		
		private void next() {
			// Reached only after the last round's solution is complete, because curCombination is
			// incremented after each round is scheduled.
			if(curCombination == combinations.length) {
				checkSuccess();
			} else {
				// Shows the rounds left after this one: 5 - 0 - 1 = 4 for the first round, down to
				// 0 for the last.
				label.setText("" + (combinations.length - curCombination - 1));
				
				generateRequirement();
				
				isTouchLocked = true;
				
				for (GridPoint p : requirement) {
					cells[p.x][p.y].show();
				}
				
				// Timeline: stars hide at 1s and shrink over 0.6s. At 1.6s the grid turns for 1s,
				// and only when the turn ends is touch unlocked.
				addAction(Actions.sequence(
						Actions.delay(1, Actions.run(new Runnable() {
							@Override
							public void run() {
								for (GridPoint p : requirement) {
									cells[p.x][p.y].hide();
								}
							}
						})),
						Actions.delay(0.6f, Actions.run(new Runnable() {
							@Override
							public void run() {
								// random(1, 1) always yields 1, so each round turns exactly 90°
								// over 1s. Only the direction is random.
								int rotate = MathUtils.random(1, 1);
								int direction = !MathUtils.randomBoolean() ? -1 : 1;
								cellsGroup.addAction(Actions.sequence(
										Actions.rotateBy(rotate * 90 * direction, 1 * rotate, Interpolation.swing),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												isTouchLocked = false;
											}
										})
								));
							}
						}))
				));
				// Incremented after generateRequirement has already read the current index.
				curCombination++;
			}
		}
		
		private void generateRequirement() {
			requirement.clear();
			
			// The local n shadows the grid dimension field and holds this round's star count, e.g.
			// 3 for round one.
			int n = combinations[curCombination];
			boolean different;
			
			for (int i = 0; i < n; i++) {
				GridPoint p = new GridPoint();
				different = false;
				
				while(!different) {
					different = true;
					// random(3) is inclusive, so coordinates span 0..3, which matches the 4×4
					// grid. The loop redraws until the point differs from every chosen one.
					p.set(MathUtils.random(3), MathUtils.random(3));
					for (GridPoint a : requirement) {
						if(p.equals(a)) {
							LogManager.instance().debugLog("compare!");
							different = false;
							break;
						}
					}
				}
				
				requirement.add(p);
			}
		}
		
		private void error(Cell errorCell) {
			AudioManager.instance().playError();
			VibrateManager.getInstance().vibrate();
			
			// Offsets the error image 12 units down-left of the tapped cell, in cellsGroup
			// coordinates.
			errorImg.setPosition(errorCell.getX() - 12f, errorCell.getY() - 12f);
			errorImg.setScale(0f, 1f);
			errorImg.addAction(Actions.sequence(
					Actions.show(),
					Actions.scaleTo(1f, 1f, 0.5f, Interpolation.sineOut)
			));
			
			// Steps run back to back. At 0.6s the unfound stars are revealed, and at 1.6s all
			// stars hide and the error image shrinks. At 2.2s stop ends the run.
			addAction(Actions.sequence(
					Actions.delay(0.6f, Actions.run(new Runnable() {
						@Override
						public void run() {
							for (GridPoint p : requirement) {
								Cell cell = cells[p.x][p.y];
								// Skips cells the player already found, so their stars do not
								// replay the grow animation.
								if(!cell.isShowed()) cell.show();
							}
						}
					})),
					Actions.delay(1f, Actions.run(new Runnable() {
						@Override
						public void run() {
							for (GridPoint p : requirement) {
								cells[p.x][p.y].hide();
							}
							
							errorImg.addAction(Actions.sequence(
									Actions.scaleTo(0f, 1f, 0.6f, Interpolation.sineIn),
									Actions.hide()
							));
						}
					})),
					Actions.delay(.6f, Actions.run(new Runnable() {
						@Override
						public void run() {
							stop();
						}
					}))
			));
		}
		
		public boolean isRunning() {
			return isRunning;
		}
		
		private void addToSolution(GridPoint p) {
			solution.add(p);
			
			// Round complete. solution is cleared at once so the click guard's size check starts
			// from zero next round. Stars hide at 1s, and next runs at 1.8s, after the 0.6s hide
			// animation.
			if(solution.size == requirement.size) {
				AudioManager.instance().playExcellent();
				isTouchLocked = true;
				solution.clear();
				addAction(Actions.sequence(
						Actions.delay(1, Actions.run(new Runnable() {
							@Override
							public void run() {
								for (GridPoint p : requirement) {
									cells[p.x][p.y].hide();
								}
							}
						})),
						Actions.delay(.8f, Actions.run(new Runnable() {
							@Override
							public void run() {
								next();
							}
						}))
				));
			}
		}
		
		private class GridPoint extends GridPoint2 {
			
			private GridPoint() {
				super();
			}
			
			private GridPoint(int x, int y) {
				super(x, y);
			}
			
			/**
			 * Value equality lets Array.contains(…, false) match a Cell's own GridPoint against
			 * the separate instances stored in requirement.
			 */
			@Override
			public boolean equals(Object obj) {
				return equals((GridPoint)obj);
			}
			
			public boolean equals(GridPoint t) {
				return x == t.x && y == t.y;
			}
			
		}
		
		/**
		 * One tappable grid square with a star image. Its touchable state doubles as its "shown"
		 * flag.
		 */
		private class Cell extends Group {
			
			private Sprite image;
			private GridPoint gridPoint;
			
			public Cell(GridPoint gridPoint) {
				super();
				this.gridPoint = gridPoint;
				
				image = new Sprite(levelNumber, "star.png");
				
				image.setPosition(7,10);
				
				image.setOriginToCenter();
				addActor(image);
				addListener(new ClickListener() {
					@Override
					public void clicked (InputEvent event, float x, float y) {
						// The size check rejects extra taps once a round's full answer has been
						// entered but the next round has not started yet.
						if(isRunning && !isTouchLocked && solution.size < requirement.size) {
							if(requirement.contains(gridPoint, false)) {
								AudioManager.instance().playClick();
								show();
								addToSolution(gridPoint);
							} else {
								isTouchLocked = true;
								error(Cell.this);
							}
						}
					}
				});
			}
			
			public void show() {
				// Disabling touch keeps a found cell from being tapped and counted twice.
				setTouchable(Touchable.disabled);
				image.setScale(0f, 1f);
				image.addAction(Actions.sequence(
						Actions.show(),
						Actions.scaleTo(1f, 1f, 0.6f, Interpolation.sineOut)
				));
			}
			
			/**
			 * Touch is re-enabled only after the 0.6s shrink ends, so a hiding cell cannot be
			 * tapped mid-animation.
			 */
			public void hide() {
				image.addAction(Actions.sequence(
						Actions.scaleTo(0f, 1f, 0.6f, Interpolation.sineIn),
						Actions.hide(),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								setTouchable(Touchable.enabled);
							}
						})
				));
			}
			
			public boolean isShowed() {
				return getTouchable() == Touchable.disabled;
			}
			
		}
		
	}
	
}
