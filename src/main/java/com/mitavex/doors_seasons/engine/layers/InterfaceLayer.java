/*
 * Stage that draws the interface layer and handles input. create builds, in order, a hidden
 * toolbar, a footer, a rate-us dialog, a help dialog with four icon buttons and a back button, a
 * wobbling help icon and a touch-following particle effect, then sets isCreated. The touch
 * overrides move the particle only once isCreated is set. keyDown turns an unhandled back or
 * escape key into back() on the active scene. Other code drives the dialogs and the help icon
 * through the public show and hide methods.
 */
package com.mitavex.doors_seasons.engine.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.entities.EngineParticle;
import com.mitavex.doors_seasons.engine.entities.Toolbar;
import com.mitavex.doors_seasons.engine.entities.gui.CustomDialog;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LanguageManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;

public class InterfaceLayer extends Stage {
  private Toolbar toolbar;
  private Dialog rateUsDialog;
  private Image helpButton;
  private boolean isCreated;
  private EngineParticle particle;
  private Vector3 particleVector;
  private Dialog helpDialog;

  public void create() {
    getRoot().setSize(480, 800);

    toolbar = new Toolbar();
    toolbar.hide();

    addActor(toolbar);

    Image footer = new Image(ResManager.instance().getTexture("footer", "gfx/atlas/main.atlas"));
    addActor(footer);

    // Each button is given a value (1, true, null). addResult pairs true with rate() and 1 with
    // opening the store page; the null button has no paired action. The click listeners only log
    // events.
    rateUsDialog = new CustomDialog.Builder()
            .setTitle(LanguageManager.get("dialog_rate_us_title"))
            .addButton(LanguageManager.get("install_part")+"1", 1, true, new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                Game.instance().getActivity().logEvent("clkLinkToOtherPart", "src", "DlgWantMore");
              }
            })

            .addButton(LanguageManager.get("dialog_rate_us_button_yes"), true, true, new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                Game.instance().getActivity().logEvent("clkRate");
              }
            })
            .addButton(LanguageManager.get("dialog_rate_us_button_no"), null, true, new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                Game.instance().getActivity().logEvent("clkLater");

              }
            })
            .addResult(true, new Runnable() {
              @Override
              public void run() {
                Game.instance().getActivity().rate();
              }
            })

            .addResult(1, new Runnable() {
              @Override
              public void run() {
                Gdx.net.openURI("market://details?id=com.mitavex.doors_seasons");

              }
            })
            .build();

    Button iconFb = new Button(new TextureRegionDrawable(ResManager.instance().getTexture("icon_fb", "gfx/atlas/game_scene.atlas")));
    Button iconTwitter = new Button(new TextureRegionDrawable(ResManager.instance().getTexture("icon_twitter", "gfx/atlas/game_scene.atlas")));
    Button iconVK = new Button(new TextureRegionDrawable(ResManager.instance().getTexture("icon_vk", "gfx/atlas/game_scene.atlas")));
    Button iconGP = new Button(new TextureRegionDrawable(ResManager.instance().getTexture("icon_gp", "gfx/atlas/game_scene.atlas")));
    TextButton backButton = new TextButton(LanguageManager.get("dialog_button_back"), CustomDialog.getButtonStyle());
    backButton.padBottom(10);

    // result receives the object registered with each button: a string for the four icons, or null
    // for backButton, which is added through button() without a value and so only plays the click
    // sound. Dialog hides itself after result unless cancel() is called, so any button closes it.
    Dialog dialogSrc = new Dialog(LanguageManager.get("dialog_get_help"), CustomDialog.getDialogWindowStyle()){
      @Override
      protected void result(Object object) {
        // ignore clicks while the dialog is still fading in or out
        if(helpDialog.getColor().a == 1) {
          AudioManager.instance().playButtonClick();

          if (object != null) {
            if (object.equals("fb")) {
              // Asks the platform whether the native-app URI can be opened; that answer picks both
              // the logged event name and the address that is opened.
              boolean isFacebookApp = Game.instance().getActivity().isUrlCanOpen("fb://profile/0000000000000000");

              Game.instance().getActivity().logEvent(isFacebookApp ? "clkFacebookApp" : "clkFacebookWeb");

              Gdx.net.openURI(isFacebookApp ? "fb://profile/0000000000000000" : "http://facebook.com/ExampleStudio");
            } else if (object.equals("twitter")) {
              Game.instance().getActivity().logEvent("clkTwitterHelpButton");
              Gdx.net.openURI("https://twitter.com/ExampleStudio");
            } else if (object.equals("vk")) {
              Game.instance().getActivity().logEvent("clkVkontakteHelpButton");
              Gdx.net.openURI("http://vk.com/examplestudio");
            } else if (object.equals("gp")) {
              Game.instance().getActivity().logEvent("clkGooglePlusHelpButton");
              Gdx.net.openURI("https://plus.google.com/000000000000000000000");
            }
          }
        }
      }
    };

    helpDialog = new CustomDialog.Builder(dialogSrc)
            .addButton(iconFb, "fb")
            .addButton(iconTwitter, "twitter")
            .row(30, 0)
            .addButton(iconVK, "vk")
            .addButton(iconGP, "gp")
            .build();
    helpDialog.getButtonTable().row().padLeft(0).padRight(-150);
    helpDialog.button(backButton);

    helpButton = new Image(ResManager.instance().getTexture("hint", "gfx/atlas/game_scene.atlas"));
    helpButton.setVisible(false);
    // Top-right corner, hanging 15% of its width past the right edge; it stays hidden until
    // showHelpButton is called.
    helpButton.setPosition(getWidth() - helpButton.getWidth() * 0.85f, getHeight() - helpButton.getHeight());

    // The pivot is at 30% of the height, so the wobble below, from -2 to 2 degrees at 0.4 s per
    // swing, rocks around a low point.
    helpButton.setOrigin(helpButton.getWidth()*0.5f, helpButton.getHeight()*0.3f);

    helpButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Game.instance().getActivity().logEvent("clkHelpButton");

        AudioManager.instance().playButtonClick();
        showHelpDialog();
      }
    });

    helpButton.addAction(Actions.forever(Actions.sequence(
            Actions.rotateTo(2, 0.4f, Interpolation.sine),
            Actions.rotateTo(-2, 0.4f, Interpolation.sine))));

    addActor(helpButton);

    // Added last so the particle draws above every other actor in this layer.
    particle = new EngineParticle("stars.p");
    addActor(particle);
    particleVector = new Vector3();
    // Set last because touch events can arrive before create; the handlers below skip the particle
    // until this is true.
    isCreated = true;
  }

  public boolean isCreated() {
    return isCreated;
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  public void showRateUsDialog() {
    Game.instance().getActivity().logEvent("showRateUsDialog", "scene", SceneManager.getInstance().getActiveScene().toString());
    rateUsDialog.show(this);
  }

  public void hideRateUsDialog() {
    rateUsDialog.hide();
  }

  /**
   * True while the dialog is attached to a stage; this lasts until hide has finished removing it.
   */
  public boolean isShowedRateUsDialog() {
    return rateUsDialog.getParent() != null;
  }

  public void showHelpDialog() {
    // The parent check stops a second show from starting while the dialog is already on the stage.
    if(helpDialog.getParent() == null) {
      helpDialog.show(this);
    }
  }

  public void showHelpButton() {
    helpButton.setVisible(true);
  }

  public void hideHelpButton() {
    helpButton.setVisible(false);
  }

  @Override
  public boolean keyDown(int keyCode) {
    // Actors with keyboard focus get the key first; back and escape reach the active scene only if
    // no actor handles them. The method returns true for every key, so an input multiplexer stops
    // at this stage.
    if (!super.keyDown(keyCode)) {
      if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
        Scene activeScene = SceneManager.getInstance().getActiveScene();

        if(activeScene != null) {
          activeScene.back();
        }
      }
    }

    return true;
  }

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {

    if(isCreated) {
      // Screen y runs downward; unproject converts the point through the stage camera into stage
      // coordinates, in place in the reused particleVector.
      getCamera().unproject(particleVector.set(x, y, 0));
      particle.setPosition(particleVector.x, particleVector.y);

      // restart replays the effect from the new touch point.
      particle.restart();
    }

    return super.touchDown(x, y, pointer, button);
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer) {
    if(isCreated) {
      getCamera().unproject(particleVector.set(x, y, 0));
      particle.setPosition(particleVector.x, particleVector.y);
    }

    return super.touchDragged(x, y, pointer);
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    boolean handled = super.touchUp(x, y, pointer, button);

    // Gdx.input.isTouched() stays true while any pointer is down, so with several fingers the
    // effect stops only when the last one lifts.
    if(isCreated && !Gdx.input.isTouched()) {
      particle.stop();
    }

    return handled;
  }
}
