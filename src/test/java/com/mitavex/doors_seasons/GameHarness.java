package com.mitavex.doors_seasons;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mitavex.doors_seasons.desktop.DesktopActivity;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.entities.State;
import com.mitavex.doors_seasons.engine.entities.gui.StageButton;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;
import com.mitavex.doors_seasons.engine.scenes.LevelListScene;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;
import com.mitavex.doors_seasons.engine.scenes.StagesScene;

import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

/**
 * Runs the game on the headless backend the way the desktop launcher joins it: a fresh preferences
 * folder, a GL that reports shaders compiled, a window of the given size, the desktop IActivity
 * (spied), and input given in screen pixels through the screen's input processor.
 */
public class GameHarness {
    public static DesktopActivity activity;
    public static Net net;
    public static HeadlessApplication app;
    static int width = 480, height = 800;

    /** Starts libGDX without a render loop; the test drives every frame. */
    public static void startGdx(int windowWidth, int windowHeight) throws Exception {
        width = windowWidth;
        height = windowHeight;
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        app = spy(new HeadlessApplication(new ApplicationAdapter() {
        }, config));
        doNothing().when(app).exit();
        Gdx.app = app;
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> {
            int pname = i.getArgument(1);
            ((IntBuffer) i.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(i -> {
            int pname = i.getArgument(1);
            ((IntBuffer) i.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(width);
        when(graphics.getHeight()).thenReturn(height);
        when(graphics.getBackBufferWidth()).thenReturn(width);
        when(graphics.getBackBufferHeight()).thenReturn(height);
        when(graphics.getDeltaTime()).thenReturn(1 / 30f);
        when(graphics.getGL20()).thenReturn(gl);
        Gdx.graphics = graphics;
        net = mock(Net.class);
        Gdx.net = net;
    }

    /** Starts the game as the launcher does, runs it to the main menu and closes the what's-new dialog. */
    public static void boot() throws Exception {
        bootToMenu(480, 800);
        tap(findText(Game.instance().getScreen().getSceneHolder().getRoot(), "OK"));
        step(1);
    }

    public static void bootToMenu(int windowWidth, int windowHeight) throws Exception {
        startGdx(windowWidth, windowHeight);
        startGame();
    }

    /** What the launcher does once libGDX is up: the desktop IActivity, then the game, run to the main menu. */
    public static void startGame() throws Exception {
        activity = spy(new DesktopActivity());
        Game.instance().setActivity(activity);
        Game.instance().create();
        stepUntil(() -> SceneManager.getInstance().getActiveScene() instanceof MainMenuScene);
        step(3);
    }

    /** Renders frames of 1/30 s for the given game time, each after the posted runnables as the backends do. */
    public static void step(float seconds) {
        for (float t = 0; t < seconds; t += 1 / 30f)
            frame();
    }

    static void frame() {
        app.executeRunnables();
        Game.instance().getScreen().render(1 / 30f);
    }

    /** Renders frames until the condition holds (loading runs on another thread), then one more second. */
    public static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        stepUntilQuiet(condition);
        step(1);
    }

    static void stepUntilQuiet(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frame();
            Thread.sleep(2);
        }
    }

    static InputProcessor input() {
        return Game.instance().getScreen().getInputProcessor();
    }

    static int sx(float worldX) {
        return Math.round(worldX * width / 480);
    }

    static int sy(float worldY) {
        return Math.round(height - worldY * height / 800);
    }

    /** A tap at a point of the 480x800 world. */
    public static void tap(float x, float y) {
        input().touchDown(sx(x), sy(y), 0, 0);
        step(0.1f);
        input().touchUp(sx(x), sy(y), 0, 0);
        step(0.1f);
    }

    /** A tap at the centre of an actor. */
    public static void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(p.x, p.y);
    }

    /** A drag between two world points, in small moves. */
    public static void drag(float x1, float y1, float x2, float y2) {
        input().touchDown(sx(x1), sy(y1), 0, 0);
        for (int i = 1; i <= 20; i++) {
            input().touchDragged(sx(x1 + (x2 - x1) * i / 20), sy(y1 + (y2 - y1) * i / 20), 0);
            step(1 / 30f);
        }
        input().touchUp(sx(x2), sy(y2), 0, 0);
        step(0.1f);
    }

    public static void key(int keyCode) {
        input().keyDown(keyCode);
        input().keyUp(keyCode);
        step(0.1f);
    }

    /** A tap at a point of the 480x600 level space (the level sits at world y 200). */
    public static void tapLevel(float x, float y) {
        tap(x, y + 200);
    }

    /** Inventory slot k (0..2): press it to select it. */
    public static void tapSlot(int k) {
        tap(-11 + k * 95 + 50, 134);
    }

    /** Selects slot k and taps the target point of the level. */
    public static void useSlot(int k, float x, float y) {
        tapSlot(k);
        tapLevel(x, y);
        step(0.5f);
    }

    /** Types digits on the open keypad (a 400-wide `keyboard` region): keys are 83 apart from x 160, rows 63 apart from y 334. */
    public static void typeCode(String code) {
        for (char c : code.toCharArray()) {
            int digit = c - '0';
            int row = digit == 0 ? 3 : (digit - 1) / 3;
            int col = digit == 0 ? 0 : (digit - 1) % 3;
            tapLevel(160 + 83 * col, 334 - 63 * row);
        }
        step(1);
    }

    /** From the main menu: Stages, the stage's indicator and picture, then the level list. */
    public static void openLevelList(int stageId) throws InterruptedException {
        tap(findText(activeScene(), "Stages"));
        stepUntil(() -> activeScene() instanceof StagesScene);
        tap(80 + 50 * (stageId - 6) + 20, 160);
        step(1);
        tap(find(activeScene(), StageButton.class, b -> b.getId() == stageId));
        stepUntil(() -> activeScene() instanceof LevelListScene);
    }

    /** The level's button in the level list of its stage (a pyramid of 1, 2, 3 and 4 buttons). */
    public static void tapLevelButton(int level) {
        int k = (level - 1) % 10;
        float[][] pos = {{150, 300}, {100, 200}, {200, 200}, {50, 100}, {150, 100}, {250, 100},
                {0, 0}, {100, 0}, {200, 0}, {300, 0}};
        tap(40 + pos[k][0] + 50, 270 + pos[k][1] + 60);
    }

    /** From the main menu through the level list into the level, once it has slid in. */
    public static void enterLevel(int level) throws InterruptedException {
        openLevelList(ProgressManager.getInstance().getStageId(level));
        tapLevelButton(level);
        waitForLevel(level);
    }

    public static void waitForLevel(int level) throws InterruptedException {
        stepUntil(() -> activeScene() instanceof GameScene && ((GameScene) activeScene()).getLevelNumber() == level);
        step(1);
    }

    /**
     * The exit of a solved level: the first tap on the doorway takes the gift, which saves the level
     * opened and the next one available; the second follows the arrow to the next level.
     */
    public static void takeGiftAndGoOn(int level, float x, float y) throws InterruptedException {
        tapLevel(x, y);
        step(1);
        assertEquals(State.OPENED, ProgressManager.getInstance().getLevelState(level));
        assertEquals(State.AVAILABLE, ProgressManager.getInstance().getLevelState(level + 1));
        tapLevel(x, y);
        waitForLevel(level + 1);
    }

    /** Marks the levels before this one opened, as a player who got here would have them. */
    public static void openLevelsBefore(int level) {
        for (int l = 51; l < level; l++)
            ProgressManager.getInstance().openLevel(l);
        ProgressManager.getInstance().flush();
    }

    /** The first actor of the class under the group that matches. */
    public static <T extends Actor> T find(Group group, Class<T> cls, Predicate<T> match) {
        for (Actor actor : group.getChildren()) {
            if (cls.isInstance(actor) && match.test(cls.cast(actor)))
                return cls.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, cls, match);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static Scene activeScene() {
        return SceneManager.getInstance().getActiveScene();
    }

    /** The first visible text button or label under the group whose text is the given one. */
    public static Actor findText(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible())
                continue;
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text))
                return actor;
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text))
                return actor;
            if (actor instanceof Group) {
                Actor found = findText((Group) actor, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
