/*
 * A sliding-block puzzle built on Box2D. A hidden panel, opened by tapping a corner region and
 * closed by tapping the background, holds a 6 by 6 board of blocks that the player drags. Each
 * block is a dynamic body tied to the static left wall by a prismatic joint, so it can only slide
 * along its own row or column. A touch attaches a mouse joint that pulls the grabbed block toward
 * the finger. PuzzleWorld steps the world in act and copies body positions onto sprites. A contact
 * with the far wall of a pocket on the board's right side calls checkSuccess, after which the
 * panel drops away and the door opens.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LogManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level037 extends GameScene {
    private Puzzle puzzle;
    private Entry entry;
    private Region region;

    public Level037() {
        levelNumber = 37;

        // The sound is registered in the scene's resources under the same path that PuzzleWorld
        // later fetches for its contact sound.
        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/wood_hit.ogg");
    }

    @Override
    public void create() {
        super.create();

        Background bg = new Background(levelNumber);

        // Tapping the background closes an open puzzle by fading it out and then hiding it. While
        // the puzzle is hidden, this handler does nothing.
        bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (puzzle.isVisible()) {
                    AudioManager.instance().playClick();
                    puzzle.addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.sineIn), Actions.hide()));
                }
            }
        });

        entry = new Entry(levelNumber);
        entry.setPosition(120, 128, 236, 128);

        region = new Region(0, 0, 150, 200);
        region.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opening is guarded on visibility, so repeated taps do not restart the fade.
                if (!puzzle.isVisible()) {
                    AudioManager.instance().playClick();
                    puzzle.addAction(Actions.sequence(Actions.show(), Actions.fadeIn(0.3f, Interpolation.sineOut)));
                }
            }
        });

        // The world and renderer of the previous visit are released before the puzzle is rebuilt.
        if (puzzle != null) {
            puzzle.puzzleWorld.world.dispose();
            puzzle.puzzleWorld.debugRenderer.dispose();
        }
        puzzle = new Puzzle();
        // The panel starts hidden at alpha 0, which matches the fadeIn used to open it.
        puzzle.setVisible(false);
        puzzle.getColor().a = 0;

        addActor(bg);
        addActor(entry);
        addActor(region);
        addActor(puzzle);
    }

    @Override
    protected boolean checkRequirement() {
        // The win condition lives in the contact listener, which calls checkSuccess only when a
        // body touches the pocket's far wall.
        return true;
    }

    @Override
    protected void onSuccess() {
        AudioManager.instance().playExcellent();
        VibrateManager.getInstance().vibrate();

        // Removing the corner region keeps the solved puzzle from being reopened.
        region.remove();

        // After 1 s the panel drops 600 units over 0.7 s and is hidden. Only then does the door
        // open.
        puzzle.addAction(Actions.sequence(Actions.delay(1),
                Actions.moveBy(0, -600, 0.7f, Interpolation.swingIn), Actions.hide(),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        entry.open();
                    }
                })));
    }

    /**
     * A panel grouping the board background, the block sprites and the physics actor, so all three
     * are shown, faded and moved as one unit.
     */
    private class Puzzle extends Group {
        private Group spriteGroup;
        private Sprite bg;
        private PuzzleWorld puzzleWorld;

        private Puzzle() {
            bg = new Sprite(levelNumber, "puzzle_bg.png");
            bg.setPosition(3, 0);
            spriteGroup = new Group();
            puzzleWorld = new PuzzleWorld();

            addActor(bg);
            addActor(spriteGroup);
            // PuzzleWorld draws nothing, but it has to be in the actor tree so its act runs each
            // frame and steps the simulation.
            addActor(puzzleWorld);
        }

        /**
         * Owns the Box2D world. It builds the walls and blocks, handles dragging through a mouse
         * joint, and each frame advances physics and moves the sprites to match.
         */
        private class PuzzleWorld extends Actor {
            // CONST
            private Camera camera = Game.instance().getScreen().getSceneHolder().getCamera();
            /**
             * The board origin and size are in the same units that touch points are converted to,
             * since stage coordinates are passed to the world unchanged.
             */
            private final float worldX;
            private final float worldY;
            private final float worldWidth;
            private final float worldHeight;
            private final int n; // number of rows
            private final int m; // number of columns

            // BOX2D VAR
            private World world;
            private Box2DDebugRenderer debugRenderer;
            /**
             * Fixed end for mouse joints. It is set to the bottom wall, and hits on it are
             * discarded when grabbing.
             */
            private Body groundBody;
            private Array<Body> bodies;

            // WORLD
            private Body bottom;
            /**
             * Static left wall body. Every block's prismatic joint is anchored to it, so it must
             * exist before any block is created.
             */
            private Body left;

            // ELEMENT
            private final float elWidth;
            private final float elHeight;
            private final float elPadX;
            private final float elPadY;

            private BodyDef elBodyDef;
            private PolygonShape elDynamicPolygon;
            private Vector2 elAxis;

            /**
             * Cell of the block drawn with the main texture. Row 3 lies level with the gap in the
             * right wall: that block spans y 447 to 503, and the gap spans about 440 to 513.
             */
            private final GridPoint2 targetCell;
            private Sound contactSound;

            private PuzzleWorld() {
                debugRenderer = new Box2DDebugRenderer(true, true, true, true, true, true);

                // With zero gravity, blocks move only when pulled by a drag or pushed by a
                // contact.
                Vector2 gravity = new Vector2(0, 0);
                // The second argument lets resting bodies sleep, which is why a grabbed block is
                // woken explicitly.
                world = new World(gravity, true);
                bodies = new Array<Body>();

                worldX = 60;
                worldY = 265;
                worldWidth = 360;
                worldHeight = 360;

                n = 6;
                m = 6;

                // The walls get a 5-unit margin past the 360 by 360 grid. This call also sets
                // left, which every block created below needs for its joint.
                createWorldBox(worldX, worldY, worldWidth + 5, worldHeight + 5); // + BORDER

                // The cell pitch is the block size plus padding on both sides: 56 + 2 * 2 = 60.
                // Six cells of 60 fill the 360-unit board.
                elWidth = 56;
                elHeight = 56;
                elPadX = 2;
                elPadY = 2;

                // One body definition is reused for every block; only its position changes per
                // block.
                elBodyDef = new BodyDef();
                elBodyDef.type = BodyDef.BodyType.DynamicBody;

                // One shape is reset by setAsBox for each block and disposed after the last block
                // is built.
                elDynamicPolygon = new PolygonShape();

                elAxis = new Vector2();

                targetCell = new GridPoint2(2, 3);
                // The arguments are column, row, length in cells and orientation. Row 0 is the
                // lowest row, since y grows upward.
                createBody(0, 0, 2, false); // x, y, length, isVertical
                createBody(0, 4, 2, false);
                createBody(0, 5, 2, false);
                createBody(1, 1, 3, true);
                createBody(2, 0, 2, false);
                createBody(2, 1, 3, false);
                createBody(2, 2, 3, false);
                createBody(2, 3, 2, false);
                createBody(2, 4, 2, true);
                createBody(4, 3, 2, true);
                createBody(4, 5, 2, false);
                createBody(5, 2, 3, true);
                elDynamicPolygon.dispose();

                setSize(800, 480);

                initTouchListener();

                contactSound = ResManager.instance().get("sfx/levels/wood_hit.ogg");
            }

            /**
             * Converts a grid placement into a body centre and size, chooses the sliding axis and
             * texture, and links the body to its sprite. For example, (2, 3, 2, false) gives w =
             * 112 and h = 56. It also gives x = 60 + 2 * 60 + 2 + 56 = 238 and y = 265 + 3 * 60 +
             * 2 + 28 = 475, with axis (1, 0) and texture block_main.png.
             */
            private void createBody(int i, int j, int side, boolean isVertical) {
                float w = isVertical ? elWidth : side * elWidth;
                float h = isVertical ? side * elHeight: elHeight;

                float x = worldX + i * (elWidth + elPadX * 2) + elPadX + w / 2;
                float y = worldY + j * (elHeight + elPadY * 2) + elPadY + h / 2;
                elAxis.set(isVertical ? 0 : 1, isVertical ? 1 : 0);

                Body body = createBody(x, y, w, h, elAxis);

                String name = ((targetCell.x == i && targetCell.y == j) ? "block_main" : ("block_" + side)) + ".png";
                Sprite sprite = new Sprite(levelNumber, name);
                // Vertical blocks use the texture for their length, turned 90 degrees about its
                // centre.
                if (isVertical) {
                    sprite.setOriginToCenter();
                    sprite.setRotation(90);
                }
                spriteGroup.addActor(sprite);
                // act uses the sprite stored as user data to know which sprite to move. Bodies
                // without user data, the walls, are skipped there.
                body.setUserData(sprite);
            }

            /**
             * Creates a box fixture with default FixtureDef values and joins the body to the left
             * wall at the body's own centre along the axis. This confines the block to one line of
             * motion.
             */
            private Body createBody(float x, float y, float width, float height, Vector2 axis) {
                elBodyDef.position.set(x, y);

                elDynamicPolygon.setAsBox(width / 2 , height / 2);

                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = elDynamicPolygon;

                Body body = world.createBody(elBodyDef);
                body.createFixture(fixtureDef);

                PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
                prismaticJointDef.initialize(left, body, body.getWorldCenter(), axis);
                // collideConnected keeps collisions between a block and the left wall it is joined
                // to, so that wall still stops it.
                prismaticJointDef.collideConnected = true;

                world.createJoint(prismaticJointDef);

                return body;
            }

            /**
             * Builds the static board outline from edge fixtures on eight bodies sharing one
             * centre. The right side is split into two edges that leave a gap, and three more
             * edges form a pocket beyond it. With the 365 size passed in, the gap runs from 7.3
             * below to 65.7 above the centre. The pocket reaches 36.5 units past the right edge.
             */
            private void createWorldBox(float worldX, float worldY, float worldWidth, float worldHeight) {
                BodyDef worldBoxBodyDef = new BodyDef();
                worldBoxBodyDef.position.set(worldWidth / 2 + worldX, worldHeight / 2 + worldY);
                Body top = world.createBody(worldBoxBodyDef);
                bottom = world.createBody(worldBoxBodyDef);
                left = world.createBody(worldBoxBodyDef);
                Body rightB = world.createBody(worldBoxBodyDef);
                Body rightT = world.createBody(worldBoxBodyDef);
                Body holeB = world.createBody(worldBoxBodyDef);
                Body holeT = world.createBody(worldBoxBodyDef);
                // It is final because the contact listener below compares against it.
                final Body holeR = world.createBody(worldBoxBodyDef);

                EdgeShape edgeShape = new EdgeShape();
                edgeShape.set(-worldWidth / 2, worldHeight / 2, worldWidth / 2, worldHeight / 2);
                top.createFixture(edgeShape, 0);
                edgeShape.set(-worldWidth / 2, -worldHeight / 2, worldWidth / 2, -worldHeight / 2);
                bottom.createFixture(edgeShape, 0);
                edgeShape.set(-worldWidth / 2, -worldHeight / 2, -worldWidth / 2, worldHeight / 2);
                left.createFixture(edgeShape, 0);
                edgeShape.set(worldWidth / 2, -worldHeight / 2, worldWidth / 2, -worldHeight * 0.02f);
                rightB.createFixture(edgeShape, 0);
                edgeShape.set(worldWidth / 2, worldHeight * 0.18f, worldWidth / 2, worldHeight * 0.5f);
                rightT.createFixture(edgeShape, 0);
                edgeShape.set(worldWidth / 2, -worldHeight * 0.02f, worldWidth / 2 + worldWidth * 0.1f, -worldHeight * 0.02f);
                holeB.createFixture(edgeShape, 0);
                edgeShape.set(worldWidth / 2, worldHeight * 0.18f, worldWidth / 2 + worldWidth * 0.1f, worldHeight * 0.18f);
                holeT.createFixture(edgeShape, 0);
                edgeShape.set(worldWidth / 2 + worldWidth * 0.1f, -worldHeight * 0.02f, worldWidth / 2 + worldWidth * 0.1f, worldHeight * 0.18f);
                holeR.createFixture(edgeShape, 0);
                edgeShape.dispose();
                // The wood sound plays on every new contact between any bodies. checkSuccess is
                // called when either body of the contact is the pocket's far wall, which needs a
                // block pushed fully through the gap.
                world.setContactListener(new ContactListener() {
                    @Override
                    public void beginContact(Contact contact) {
                        contactSound.play(AudioManager.instance().getSoundVolume());

                        if (contact.getFixtureA().getBody().equals(holeR) || contact.getFixtureB().getBody().equals(holeR))
                            checkSuccess();
                    }

                    @Override
                    public void endContact(Contact contact) {

                    }

                    @Override
                    public void preSolve(Contact contact, Manifold oldManifold) {

                    }

                    @Override
                    public void postSolve(Contact contact, ContactImpulse impulse) {

                    }
                });

                // The bottom wall doubles as the fixed body for mouse joints.
                groundBody = bottom;
            }

            /**
             * The listener sits on the whole scene rather than on this actor. It converts each
             * touch to stage coordinates before querying the world.
             */
            private void initTouchListener() {
                Level037.this.addListener(new DragListener() {
                    // This is the active drag joint, or null when no block is held. Only pointer 0
                    // is handled, so there is at most one drag at a time.
                    protected MouseJoint mouseJoint = null;
                    protected Body hitBody = null;
                    Vector2 testPoint = new Vector2();

                    QueryCallback callback = new QueryCallback() {

                        @Override
                        public boolean reportFixture(Fixture fixture) {
                            // The query stops at the first fixture that actually contains the
                            // point. Wall edges have no area, so they never report a hit here.
                            if (fixture.testPoint(testPoint.x, testPoint.y)) {
                                hitBody = fixture.getBody();
                                return false;
                            } else
                                return true;
                        }
                    };

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Touches are ignored after success, from extra fingers, or while the
                        // puzzle is hidden. In those cases no joint is created, so later drag and
                        // release events move nothing.
                        if (isSuccess() || pointer > 0 || !puzzle.isVisible())
                            return true;

                        testPoint.set(x, y);

                        event.getListenerActor().localToStageCoordinates(testPoint);

                        hitBody = null;
                        // A tiny box around the point gathers candidate fixtures, and the callback
                        // keeps one that really contains the point.
                        world.QueryAABB(callback, testPoint.x - 0.0001f, testPoint.y - 0.0001f, testPoint.x + 0.0001f, testPoint.y + 0.0001f);
                        // Mouse joints use groundBody as their fixed end, so it must not also be
                        // the grabbed body.
                        if (hitBody == groundBody) hitBody = null;

                        if (hitBody != null) {
                            AudioManager.instance().playClick();

                            MouseJointDef def = new MouseJointDef();

                            LogManager.instance().log("hitBody");

                            def.bodyA = groundBody;
                            def.bodyB = hitBody;
                            def.collideConnected = true;
                            def.target.set(testPoint.x, testPoint.y);
                            // Scaling the force by mass gives every block the same maximum pull
                            // per unit of mass.
                            def.maxForce = 1000.0f * hitBody.getMass();

                            mouseJoint = (MouseJoint) world.createJoint(def);
                            // Waking the body is needed because the world allows sleeping.
                            hitBody.setAwake(true);
                        }

                        return super.touchDown(event, x, y, pointer, button);
                    }

                    Vector2 target = new Vector2();

                    @Override
                    public void touchDragged(InputEvent event, float x, float y, int pointer) {
                        // Moves the joint target to the finger. The block follows only along its
                        // joint axis.
                        if (mouseJoint != null && pointer == 0) {
                            testPoint.set(x, y);
                            event.getListenerActor().localToStageCoordinates(testPoint);
                            mouseJoint.setTarget(target.set(testPoint.x, testPoint.y));
                        }
                        super.touchDragged(event, x, y, pointer);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Releasing destroys the joint. With no gravity and no damping set, the
                        // block keeps its current velocity until a contact stops it.
                        if (mouseJoint != null && pointer == 0) {
                            AudioManager.instance().playClick();

                            world.destroyJoint(mouseJoint);
                            mouseJoint = null;
                        }
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            }

            /**
             * Advances physics by a fixed 1/60 s per call, whatever the delta. It then places each
             * block sprite centred on its body, 200 units lower. Once the level is solved,
             * stepping and sprite updates stop, leaving the blocks where they are.
             */
            @Override
            public void act(float delta) {
                if (!isSuccess()) {
                    world.step(1 / 60f, 6, 2);

                    // getBodies refills the reused array with every body, walls included.
                    world.getBodies(bodies);

                    for (Body body : bodies) {
                        Sprite sprite = (Sprite) body.getUserData();

                        if (sprite != null) {
                            Vector2 position = body.getPosition();
                            position.x -= sprite.getWidth() / 2;
                            position.y -= sprite.getHeight() / 2 + 200;
                            sprite.setPosition(position.x, position.y);
                        }
                    }
                }
            }

            /**
             * Draws nothing; the block sprites are drawn by spriteGroup.
             */
            @Override
            public void draw(Batch batch, float parentAlpha) {
            }
        }
    }
}
