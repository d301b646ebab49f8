package com.mitavex.doors_seasons;

import com.badlogic.gdx.Application;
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
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.scenes.MainMenuScene;

import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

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
    public static Application app;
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

    /** Starts the game as the launcher does and runs it to the main menu. */
    public static void boot() throws Exception {
        boot(480, 800);
    }

    public static void boot(int windowWidth, int windowHeight) throws Exception {
        startGdx(windowWidth, windowHeight);
        activity = spy(new DesktopActivity());
        Game.instance().setActivity(activity);
        Game.instance().create();
        stepUntil(() -> SceneManager.getInstance().getActiveScene() instanceof MainMenuScene);
        step(3);
    }

    /** Renders frames of 1/30 s for the given game time. */
    public static void step(float seconds) {
        for (float t = 0; t < seconds; t += 1 / 30f)
            Game.instance().getScreen().render(1 / 30f);
    }

    /** Renders frames until the condition holds (loading runs on another thread), then one more second. */
    public static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Game.instance().getScreen().render(1 / 30f);
            Thread.sleep(2);
        }
        step(1);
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
