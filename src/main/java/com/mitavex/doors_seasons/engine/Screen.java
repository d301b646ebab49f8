/*
 * The single libGDX screen, stacking four Stages at a 480x800 stretched virtual size: background,
 * a holder for scenes, the interface layer and the menu interface layer. Each frame render first
 * advances ResManager and TaskManager, then acts and draws the layers from back to front. Input
 * goes through the multiplexer from getInputProcessor, which Scene installs after a scene opens.
 * The layers are filled by create, which Game calls from its second resource callback.
 */
package com.mitavex.doors_seasons.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mitavex.doors_seasons.engine.layers.BackgroundLayer;
import com.mitavex.doors_seasons.engine.layers.InterfaceLayer;
import com.mitavex.doors_seasons.engine.layers.MenuInterfaceLayer;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.TaskManager;

public class Screen extends Stage implements com.badlogic.gdx.Screen {

    private BackgroundLayer backgroundLayer;
    private Stage sceneHolder;
    private MenuInterfaceLayer menuInterfaceLayer;
    private InterfaceLayer interfaceLayer;

    public Screen() {
        // Catching the back key keeps Android's back button from closing the app and delivers it
        // as an input event.
        Gdx.input.setCatchBackKey(true);

        backgroundLayer = new BackgroundLayer();
        sceneHolder = new Stage();
        menuInterfaceLayer = new MenuInterfaceLayer();
        interfaceLayer = new InterfaceLayer();

        // Every layer uses the same 480x800 virtual size stretched to the window, so coordinates
        // match across layers whatever the aspect ratio.
        backgroundLayer.setViewport(new StretchViewport(480, 800));
        sceneHolder.setViewport(new StretchViewport(480, 800));
        menuInterfaceLayer.setViewport(new StretchViewport(480, 800));
        interfaceLayer.setViewport(new StretchViewport(480, 800));
    }

    public void create() {
        backgroundLayer.create();
        interfaceLayer.create();
        menuInterfaceLayer.create();
    }

    public Stage getSceneHolder() {
        return sceneHolder;
    }

    public BackgroundLayer getBackgroundLayer() {
        return backgroundLayer;
    }

    public InterfaceLayer getInterface() {
        return interfaceLayer;
    }

    public MenuInterfaceLayer getMenuInterface() {
        return menuInterfaceLayer;
    }

    /**
     * A new multiplexer on each call; libGDX passes each event down the list until one handles it,
     * so this stage and the interface layers come ahead of the scene holder.
     */
    public InputProcessor getInputProcessor() {
        return new InputMultiplexer(
                this,
                interfaceLayer,
                menuInterfaceLayer,
                sceneHolder);
    }


    private FPSLogger fpsLogger;

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // The clear color is black with zero alpha.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Loading and queued tasks advance before drawing, so runnables queued from Game.create
        // run from here.
        ResManager.instance().update(delta);
        TaskManager.getInstance().update(delta);

        if (backgroundLayer.isVisible()) {
            backgroundLayer.act(delta);
            backgroundLayer.draw();
        }

        sceneHolder.act(delta);
        sceneHolder.draw();

        // The interface layer is skipped until created, so nothing of it is drawn during loading.
        if (interfaceLayer.isCreated()) {
            interfaceLayer.act(delta);
            interfaceLayer.draw();
        }

        if (menuInterfaceLayer.isVisible()) {
            menuInterfaceLayer.act(delta);
            menuInterfaceLayer.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // True recenters each camera, keeping the 480x800 world centered after every resize.
        backgroundLayer.getViewport().update(width, height, true);
        sceneHolder.getViewport().update(width, height, true);
        menuInterfaceLayer.getViewport().update(width, height, true);
        interfaceLayer.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }
}
