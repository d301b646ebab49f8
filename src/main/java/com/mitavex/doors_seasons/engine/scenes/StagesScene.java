/*
 * Shows the stages list plus a gift counter that opens an alert when tapped. The widgets are built
 * once on the first create; every create then recounts opened levels, writes the total into the
 * counter, and points the list at the manager's active stage before refreshing it.
 */
package com.mitavex.doors_seasons.engine.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.Scene;
import com.mitavex.doors_seasons.engine.entities.gui.CustomDialog;
import com.mitavex.doors_seasons.engine.entities.gui.StagesList;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.LanguageManager;
import com.mitavex.doors_seasons.engine.managers.ProgressManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.StagesManager;

public class StagesScene extends Scene
{
    private StagesList stagesList;
    /**
     * Guards the one-time build so repeated visits reuse the same list and counter.
     */
    private boolean isCreated = false;
    private Label giftCount;

    @Override
    public void create()
    {
        super.create();

        if (!isCreated)
        {
            stagesList = new StagesList();
            stagesList.create();
            addActor(stagesList);

            Image gift = new Image(ResManager.instance().getTexture("gift", "gfx/atlas/main.atlas"));
            Label.LabelStyle labelStyle = new Label.LabelStyle(ResManager.instance().getFont("default"), Color.WHITE);
            giftCount = new Label("00", labelStyle);
            // Places the counter just right of the gift icon, with a gap of 2.5% of the icon's
            // width.
            giftCount.setX(gift.getWidth() * 1.025f);
            giftCount.setY(0);

            Group lockGroup = new Group();
            // The group has no size of its own; both children are positioned relative to this
            // point.
            lockGroup.setPosition(182.4f, 96);
            // A listener on the group receives clicks on either child, the icon or the counter.
            lockGroup.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    AudioManager.instance().playButtonClick();
                    CustomDialog.showAlert(LanguageManager.get("dialog_money_title"), LanguageManager.get("dialog_button_back"), Game.instance().getScreen().getInterface());
                }
            });
            lockGroup.addActor(giftCount);
            lockGroup.addActor(gift);
            addActor(lockGroup);

            isCreated = true;
        }

        // Recount before reading so the counter reflects progress made since the last visit.
        ProgressManager.getInstance().countOpenedLevels();
        int openedLevelsCount = ProgressManager.getInstance().getOpenedLevelsCount();
        // Pads to two digits: 7 gives "x07", 12 gives "x12", 100 gives "x100".
        giftCount.setText((openedLevelsCount < 10 ? "x0" : "x") + openedLevelsCount);

        // The active stage is set before update so the refresh uses it.
        stagesList.setActiveStage(StagesManager.getInstance().getActiveStageId());
        stagesList.update();
    }

    /**
     * Valid only after create, since stagesList is null until then.
     */
    public boolean isTouchLocked()
    {
        return stagesList.isLocked();
    }
}
