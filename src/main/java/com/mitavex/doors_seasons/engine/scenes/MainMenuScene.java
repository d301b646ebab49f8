/*
 * Builds the main menu once: four centered text buttons (play or continue, stages, guide, rate)
 * and six round icon buttons for sound, music, sharing and three social pages, then slides each in
 * from off-screen on a staggered delay. Later calls to create skip the building and only refresh
 * the first button's label from saved progress. Clicks log an analytics event and then hand off to
 * the scene manager, the audio and vibration managers, or the platform activity. An exit
 * confirmation dialog is built up front but shown only through showExitDefaultDialog, and both
 * that method and back first check that neither it nor the rate-us dialog is already up.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.entities.gui.CustomDialog;
import com.mitavex.doors_seasons.engine.entities.gui.IconButton;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.LanguageManager;
import com.mitavex.doors_seasons.engine.managers.LevelManager;
import com.mitavex.doors_seasons.engine.managers.PreferencesManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.SceneManager;
import com.mitavex.doors_seasons.engine.managers.VibrateManager;

public class MainMenuScene extends Scene
{
    /**
     * Set at the end of the first create so the widgets, listeners and entry animations are built
     * only once per scene instance.
     */
    private boolean isCreated;
    /**
     * Kept as a field because its label is re-checked on every create, not only the first.
     */
    private TextButton play;
    /**
     * Built once in create; its getParent() being null is how back and showExitDefaultDialog tell
     * that it is not currently on the stage.
     */
    private Dialog exitGameDialog;

    @Override
    public void create()
    {
        // Everything inside runs only on the first call; the label check after this block runs
        // every time.
        if (!isCreated)
        {
            ExtraManager.instance().logTime("MainMenuScene.create");

            // One style instance is shared by all four text buttons, so the later font scale
            // change applies to all of them at once.
            TextButton.TextButtonStyle mainButtonStyle = new TextButton.TextButtonStyle();
            mainButtonStyle.up = new TextureRegionDrawable(ResManager.instance().getTexture("part2/but_large", "gfx/atlas/main.atlas"));
            mainButtonStyle.down = new TextureRegionDrawable(ResManager.instance().getTexture("part2/but_large_over", "gfx/atlas/main.atlas"));
            mainButtonStyle.font = ResManager.instance().getFont("large");
            mainButtonStyle.fontColor = Color.WHITE;
            // Centers a button of the style's natural width on x = 240; for a 300-wide image,
            // leftPad = 240 - 150 = 90.
            float leftPad = 240 - mainButtonStyle.up.getMinWidth() / 2;

            play = new TextButton(LanguageManager.get("main_menu_button_new_game"), mainButtonStyle);
            play.padBottom(10);
            // Provisional; the final y positions are assigned after the buttons are shrunk further
            // down.
            play.setPosition(leftPad, 390);
            play.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Game.instance().getActivity().logEvent("clkContinue");
                    AudioManager.instance().playButtonClick();
                    int continueLevelId = ProgressManager.getInstance().getContinueLevelId();
                    int continueStageId = ProgressManager.getInstance().getStageId(continueLevelId);
                    // Offsets the continue level by 50 to get its index inside the stage, e.g.
                    // level 63 gives 13 and level 80 gives 30.
                    int levelIdInStage = continueLevelId - 50;
                    boolean isStageOpened = ProgressManager.getInstance().isStageOpened(continueStageId, false);
                    // Goes straight to the level only when that index is at most 25 and its stage
                    // is open, so level 63 in an open stage starts the level, while level 80 or a
                    // locked stage lands on the stages list.
                    if (levelIdInStage <= 25 && isStageOpened)
                    {
                        // Fetches the stages scene from the manager before switching to the level
                        // scene; the returned instance is not kept here.
                        SceneManager.getInstance().getScene(StagesScene.class);
                        SceneManager.getInstance().changeScene(LevelManager.getInstance().getLevelClass(continueLevelId));
                    }
                    else
                    {
                        SceneManager.getInstance().changeScene(StagesScene.class);
                    }
                }
            });
            addActor(play);

            TextButton levels = new TextButton(LanguageManager.get("main_menu_button_stages"), mainButtonStyle);
            levels.padBottom(10);
            levels.setPosition(leftPad, 240);
            levels.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Game.instance().getActivity().logEvent("clkLevels");
                    AudioManager.instance().playButtonClick();
                    SceneManager.getInstance().changeScene(StagesScene.class);
                }
            });
            addActor(levels);

            TextButton rateUs = new TextButton(LanguageManager.get("main_menu_button_rate_us"), mainButtonStyle);
            rateUs.padBottom(10);
            rateUs.setPosition(leftPad, 90);
            rateUs.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Game.instance().getActivity().logEvent("clkRateUs");
                    AudioManager.instance().playButtonClick();
                    Game.instance().getScreen().getInterface().showRateUsDialog();
                }
            });
            addActor(rateUs);

            TextButton guide = new TextButton(LanguageManager.get("main_menu_button_guide"), mainButtonStyle);
            guide.padBottom(10);
            guide.setPosition(leftPad, 200);
            guide.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Game.instance().getActivity().logEvent("clkGuide");
                    AudioManager.instance().playButtonClick();
                    Gdx.net.openURI("http://www.guides.example/part-2-walkthrough.html");
                }
            });
            // Inserts guide just after levels in the child order rather than at the end, which
            // affects draw and hit order only.
            addActorAfter(levels, guide);

            // Recomputes the centering offset for buttons about to be 90% as wide: a 300-wide
            // image becomes 270, giving leftPad = 240 - 135 = 105.
            leftPad = 240 - mainButtonStyle.up.getMinWidth() * 0.9f / 2;
            // Squashes the shared style's font to 80% height to match the buttons' 80% height; the
            // horizontal scale stays 1.
            mainButtonStyle.font.getData().setScale(1, 0.8f);
            play.setSize(play.getWidth() * 0.9f, play.getHeight() * 0.8f);
            levels.setSize(levels.getWidth() * 0.9f, levels.getHeight() * 0.8f);
            guide.setSize(guide.getWidth() * 0.9f, guide.getHeight() * 0.8f);
            rateUs.setSize(rateUs.getWidth() * 0.9f, rateUs.getHeight() * 0.8f);
            // Final layout from top to bottom: play at 430, levels at 315, guide at 200, rate at
            // 85, each 115 apart; these are the targets the entry animations read below.
            play.setPosition(leftPad, 430);
            levels.setPosition(leftPad, 430 - 115);
            guide.setPosition(leftPad, 290 - 90);
            rateUs.setPosition(leftPad, 175 - 90);

            // The unchecked texture is the off icon and the checked texture the on icon, so the
            // checked state stands for an audible channel.
            IconButton butSound = new IconButton(ResManager.instance().getTexture("part2/icon_sound_off", "gfx/atlas/main_menu_scene.atlas"), null);
            butSound.setCheckedTexture(ResManager.instance().getTexture("part2/icon_sound", "gfx/atlas/main_menu_scene.atlas"));
            butSound.setPosition(380, 145);
            butSound.setOrigin(butSound.getWidth() * 0.45f, butSound.getHeight() * 0.5f);
            butSound.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Sound and vibration switch together: a zero volume turns both on, any
                    // non-zero volume turns both off.
                    if (AudioManager.instance().getSoundVolume().floatValue() == 0)
                    {
                        Game.instance().getActivity().logEvent("clkSound", "value", "ON");
                        AudioManager.instance().setSoundVolume(1f);
                        VibrateManager.getInstance().setVibrate(true);
                    }
                    else
                    {
                        Game.instance().getActivity().logEvent("clkSound", "value", "OFF");
                        AudioManager.instance().setSoundVolume(0);
                        VibrateManager.getInstance().setVibrate(false);
                    }
                    // The click sound is requested after the volume change, so it plays at the new
                    // level.
                    AudioManager.instance().playButtonClick();
                    super.clicked(event, x, y);
                }
            });
            // Checked only when the volume is exactly 1; any other value, including one between 0
            // and 1, shows the off icon.
            butSound.setChecked(AudioManager.instance().getSoundVolume().floatValue() == 1);
            addActor(butSound);

            IconButton butMusic = new IconButton(ResManager.instance().getTexture("part2/icon_music_off", "gfx/atlas/main_menu_scene.atlas"), null);
            butMusic.setCheckedTexture(ResManager.instance().getTexture("part2/icon_music", "gfx/atlas/main_menu_scene.atlas"));
            butMusic.setPosition(379, 295);
            butMusic.setOrigin(butMusic.getWidth() * 0.45f, butMusic.getHeight() * 0.5f);
            butMusic.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Music toggles alone, without touching vibration, using the same rule that
                    // zero means off.
                    if (AudioManager.instance().getMusicVolume().floatValue() == 0)
                    {
                        Game.instance().getActivity().logEvent("clkMusic", "value", "ON");
                        AudioManager.instance().setMusicVolume(1);
                    }
                    else
                    {
                        Game.instance().getActivity().logEvent("clkMusic", "value", "OFF");
                        AudioManager.instance().setMusicVolume(0);
                    }
                    AudioManager.instance().play("sfx/main/button_click.ogg");
                    super.clicked(event, x, y);
                }
            });
            // Same exact-1 rule as the sound icon.
            butMusic.setChecked(AudioManager.instance().getMusicVolume().floatValue() == 1);
            addActor(butMusic);

            IconButton butShare = new IconButton(ResManager.instance().getTexture("part2/icon_share", "gfx/atlas/main_menu_scene.atlas"), null);
            butShare.setPosition(375, 445);
            butShare.setOrigin(butShare.getWidth() * 0.45f, butShare.getHeight() * 0.5f);
            butShare.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Game.instance().getActivity().logEvent("clkShare");
                    AudioManager.instance().play("sfx/main/button_click.ogg");
                    Game.instance().getActivity().share();
                }
            });
            addActor(butShare);

            IconButton butFacebook = new IconButton(ResManager.instance().getTexture("part2/icon_facebook", "gfx/atlas/main_menu_scene.atlas"), null);
            butFacebook.setPosition(5, 445);
            butFacebook.setOrigin(butFacebook.getWidth() * 0.45f, butFacebook.getHeight() * 0.5f);
            butFacebook.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Probes whether the device can open the app-specific profile URI; the result
                    // picks both the logged event name and which address is opened, falling back
                    // to the web page.
                    boolean isFacebookApp = Game.instance().getActivity().isUrlCanOpen("fb://profile/1000000000000000");
                    Game.instance().getActivity().logEvent(isFacebookApp ? "clkFacebookApp" : "clkFacebookWeb");
                    Gdx.net.openURI(isFacebookApp ? "fb://profile/1000000000000000" : "http://facebook.com/SampleStudio");
                }
            });
            addActor(butFacebook);

            IconButton butTwitter = new IconButton(ResManager.instance().getTexture("part2/icon_twitter", "gfx/atlas/main_menu_scene.atlas"), null);
            butTwitter.setPosition(5, 295);
            butTwitter.setOrigin(butTwitter.getWidth() * 0.45f, butTwitter.getHeight() * 0.5f);
            butTwitter.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Game.instance().getActivity().logEvent("clkTwitter");
                    Gdx.net.openURI("https://twitter.com/SampleStudio");
                }
            });
            addActor(butTwitter);

            IconButton butVK = new IconButton(ResManager.instance().getTexture("part2/icon_vk", "gfx/atlas/main_menu_scene.atlas"), null);
            butVK.setPosition(5, 145);
            butVK.setOrigin(butVK.getWidth() * 0.45f, butVK.getHeight() * 0.5f);
            butVK.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    Game.instance().getActivity().logEvent("clkVK");
                    Gdx.net.openURI("http://vk.com/samplestudio");
                }
            });
            addActor(butVK);

            // Yes carries TRUE and No carries FALSE as results; only the TRUE result is mapped to
            // an action, which exits the application.
            exitGameDialog = new CustomDialog.Builder()
                .setTitle(LanguageManager.get("dialog_exit_game_title"))
                .addButton(LanguageManager.get("dialog_button_yes"), Boolean.TRUE, false, null)
                .addButton(LanguageManager.get("dialog_button_no"), Boolean.FALSE, true, null)
                .addResult(true, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Gdx.app.exit();
                    }
                })
                .build();

            // Setting this to true shows the what's-new alert on every first create regardless of
            // the stored value.
            boolean forceShowDialog = false;
            // The alert appears when the stored version preference is anything but 6, including
            // when it is missing and the default 0 comes back; storing 6 and flushing at once
            // keeps it from appearing on the next launch.
            if (forceShowDialog || PreferencesManager.getInstance().getInteger("version", 0) != 6)
            {
                Dialog whatsNewDialog = CustomDialog.buildAlert(LanguageManager.get("dialog_whats_new_part_2"), LanguageManager.get("dialog_button_ok"));
                whatsNewDialog.show(getStage());
                PreferencesManager.getInstance().putInteger("version", 6);
                PreferencesManager.getInstance().flush();
            }

            // Each control slides in from off-screen to its laid-out position
            float deltaDelay = 0;
            // Each moveTo captures the actor's current, laid-out coordinates as its target, so
            // these actions must be added before the actors are moved off-screen below; reversed,
            // they would slide to their off-screen spots. Text buttons start between 1 s and 1.9
            // s, icons between 2 s and 2.4 s, each move lasting 0.5 s.
            play.addAction(Actions.delay(1 + deltaDelay, Actions.moveTo(play.getX(), play.getY(), 0.5f, Interpolation.sineOut)));
            levels.addAction(Actions.delay(1.3f + deltaDelay, Actions.moveTo(levels.getX(), levels.getY(), 0.5f, Interpolation.sineOut)));
            rateUs.addAction(Actions.delay(1.9f + deltaDelay, Actions.moveTo(rateUs.getX(), rateUs.getY(), 0.5f, Interpolation.sineOut)));
            butFacebook.addAction(Actions.delay(2 + deltaDelay, Actions.moveTo(butFacebook.getX(), butFacebook.getY(), 0.5f, Interpolation.swingOut)));
            butShare.addAction(Actions.delay(2 + deltaDelay, Actions.moveTo(butShare.getX(), butShare.getY(), 0.5f, Interpolation.swingOut)));
            butTwitter.addAction(Actions.delay(2.2f + deltaDelay, Actions.moveTo(butTwitter.getX(), butTwitter.getY(), 0.5f, Interpolation.swingOut)));
            butMusic.addAction(Actions.delay(2.2f + deltaDelay, Actions.moveTo(butMusic.getX(), butMusic.getY(), 0.5f, Interpolation.swingOut)));
            butVK.addAction(Actions.delay(2.4f + deltaDelay, Actions.moveTo(butVK.getX(), butVK.getY(), 0.5f, Interpolation.swingOut)));
            butSound.addAction(Actions.delay(2.4f + deltaDelay, Actions.moveTo(butSound.getX(), butSound.getY(), 0.5f, Interpolation.swingOut)));

            // Start positions: text buttons drop to y = -100, left-column icons to x = -100,
            // right-column icons to x = 480, past the right edge of a layout centered on 240.
            play.setPosition(play.getX(), -100);
            levels.setPosition(levels.getX(), -100);
            rateUs.setPosition(rateUs.getX(), -100);
            butFacebook.setX(-100);
            butTwitter.setX(-100);
            butVK.setX(-100);
            butShare.setX(480);
            butMusic.setX(480);
            butSound.setX(480);

            // The guide button follows the same pattern out of sequence, its 1.6 s delay falling
            // between levels and rate.
            guide.addAction(Actions.delay(1.6f + deltaDelay, Actions.moveTo(guide.getX(), guide.getY(), 0.5f, Interpolation.sineOut)));
            guide.setPosition(guide.getX(), -100);
            // Marks creation done only after every widget and action exists.
            isCreated = true;
        }

        // Runs on every create: the play button reads continue once more than 50 levels are opened
        // or the saved continue level is no longer 51; nothing here switches it back to the
        // new-game text.
        if (ProgressManager.getInstance().getOpenedLevelsCount() > 50 || ProgressManager.getInstance().getContinueLevelId() != 51)
        {
            play.setText(LanguageManager.get("main_menu_button_continue"));
        }
    }

    @Override
    public void back()
    {
        // Base handling runs first; the finish-screen ad is requested only when neither the
        // rate-us dialog nor the exit dialog is showing.
        super.back();
        if (!Game.instance().getScreen().getInterface().isShowedRateUsDialog() && exitGameDialog.getParent() == null)
        {
            Game.instance().getActivity().showAds("finishScreen");
        }
    }

    public void showExitDefaultDialog()
    {
        // The parent check keeps a second copy of the exit dialog from being shown over one
        // already on the stage.
        if (!Game.instance().getScreen().getInterface().isShowedRateUsDialog() && exitGameDialog.getParent() == null)
        {
            exitGameDialog.show(getStage());
        }
    }
}
