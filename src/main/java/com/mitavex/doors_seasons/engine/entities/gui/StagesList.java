package com.mitavex.doors_seasons.engine.entities.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.mitavex.doors_seasons.engine.Game;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.managers.StagesManager;

/**
 * Horizontal list of six stage buttons that snaps to one stage per drag, with a row of clickable
 * indicator holders below and a sliding indicator. Buttons grow toward full size as they near the
 * scroll position.
 */
public class StagesList extends Group {
    // Constants
    private final float paddingBottom = 150;
    /**
     * Negative padding makes neighbouring buttons overlap, so one scroll step is the button width
     * minus 40.
     */
    private final float buttonPadding = -20;
    /**
     * Applied on both sides of the table, so getStageIndex subtracts it twice to get the width of
     * the button row alone.
     */
    private final float tablePadding = 110;

    private final float minStageScale = 0.5f;
    private final float deltaStageScale = 1f - minStageScale;

    // Fields
    private int activeStageIndex = 0;
    private float
            indMaxX,
            indX,
            indY;
    private float
            buttonWidth,
            buttonAllWidth,
            checkingDistance;
    private boolean isLocked;
    private ScrollPane scrollPane;
    private Image indicator;
    private Group indicatorGroup;
    private Array<StageButton> stageButtons;
    private Array<Image> indicatorHolders;

    /**
     * Constructor. Doesn't create stages list -> it needs to call "create()" method first.
     */
    public StagesList() {
        // Empty box
    }

    /**
     * Create all actors for the stages list
     */
    public void create() {
        // Update the cached stages state
        StagesManager.getInstance().updateStagesState();

        // Stage buttons
        stageButtons = new Array<>();
        // Stage ids 6 to 11 map to indexes 0 to 5. setActiveStage and scrollToStage both rely on
        // this range.
        int firstStageId = 6;
        int lastStageId = firstStageId + 5;
        for (int stageId = firstStageId; stageId <= lastStageId; ++stageId) {
            StageButton stageButton = new StageButton(stageId);
            // The top-centre point stays fixed while a button scales.
            stageButton.setOrigin(stageButton.getWidth() / 2f, stageButton.getHeight());
            stageButton.setScale(minStageScale);
            stageButtons.add(stageButton);
        }
        // Every button is taken to be as wide as the first one. For a 300 wide button the scroll
        // step is 300 - 40 = 260.
        buttonWidth = stageButtons.first().getWidth();
        buttonAllWidth = buttonWidth + buttonPadding * 2;
        checkingDistance = buttonAllWidth;

        // Create stage buttons table
        Table stageButtonsTable = new Table();
        stageButtonsTable.align(Align.bottom);
        stageButtonsTable.padLeft(tablePadding).padRight(tablePadding);
        for (StageButton stageButton : stageButtons) {
            stageButtonsTable.add(stageButton)
                    .pad(0, buttonPadding, 0, buttonPadding);
        }

        // Scroll pane
        scrollPane = new ScrollPane(stageButtonsTable);
        scrollPane.setPosition(0, paddingBottom + 20);
        scrollPane.setSize(480, 600);
        // Child buttons keep their touch focus when the pane starts scrolling.
        scrollPane.setCancelTouchFocus(false);
        // Flinging and flick scrolling are off, so the pane moves only through the drag listener
        // and scrollToStage.
        scrollPane.setVelocityY(0);
        scrollPane.setFlingTime(0);
        scrollPane.setFlickScroll(false);
        scrollPane.addListener(new DragListener() {
            private float
                    minDragRange = 50,
                    maxDragRange = buttonAllWidth;
            private boolean isCancelled = false;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                // Scaling
                resetScaleForNearButtons(activeStageIndex);

                isCancelled = false;
                isLocked = true;
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // After an early end, later drag events are ignored until the next dragStart.
                if (isCancelled) return;

                // Scrolling
                scrollPane.setScrollX(scrollPane.getScrollX() - getDeltaX());

                // Cancel dragging if distance is too long
                if (Math.abs(getTouchDownX() - x) > maxDragRange) {
                    // Ending the touch on the DragListener runs dragStop right away, so the list
                    // snaps from the current pointer x.
                    super.touchUp(event, x, y, pointer, getButton());
                    isCancelled = true;
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Update stage index to scroll
                float deltaX = getTouchDownX() - x;
                int targetStage = activeStageIndex;
                if (deltaX > minDragRange) {
                    ++targetStage;
                } else if (deltaX < -minDragRange) {
                    --targetStage;
                }

                // Scroll to the next / previous / current stage
                scrollToStage(targetStage);

                // Actions are finished -> unlock stages
                isLocked = false;
            }
        });
        // Lays out now so that getMaxX and getPrefWidth are valid for the scaleAction call at the
        // end of create.
        scrollPane.layout();
        addActor(scrollPane);

        // Indicator
        float indicatorsAreaWidth = 300f;
        // The last of six holders spaced 300 / 6 = 50 apart sits at 250, so the indicator moves
        // from 0 to 250.
        indMaxX = 5f * indicatorsAreaWidth / 6f;
        indX = 0;
        indY = 0;
        indicatorGroup = new Group();
        // Centres the 300 wide area on x = 240, half the 480 pane width, then shifts it 10 to the
        // left. The pane starts 20 above this row.
        indicatorGroup.setPosition(240f - (indicatorsAreaWidth / 2f) - 10f, paddingBottom);
        indicatorHolders = new Array<>();
        final int indicatorCount = 6;
        TextureRegion indicatorHolderTexture = ResManager.instance().getTexture("part2/indicator_holder", "gfx/atlas/stages_scene.atlas");
        for (int i = 0; i < indicatorCount; ++i) {
            Image indicatorHolder = new Image(indicatorHolderTexture);
            final int stageIndex = i;
            indicatorHolder.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.instance().playButtonClick();
                    scrollToStage(stageIndex);
                }
            });
            indicatorHolder.setX(i * indicatorsAreaWidth / indicatorCount);
            indicatorHolders.add(indicatorHolder);
            indicatorGroup.addActor(indicatorHolder);
        }
        indicator = new Image(ResManager.instance().getTexture("part2/indicator", "gfx/atlas/stages_scene.atlas"));
        indicator.setY(indY);
        // Clicks pass through the indicator to the holders beneath it.
        indicator.setTouchable(Touchable.disabled);
        indicatorGroup.addActor(indicator);
        addActor(indicatorGroup);

        // Data
        isLocked = false;
        activeStageIndex = 0;
        // Sets the initial scales and indicator position before the first act call.
        scaleAction();
    }

    /**
     * Update stage list data and stage buttons in case if some new stages have
     * been unlocked
     */
    public void update() {
        // Update the cached stages state
        StagesManager.getInstance().updateStagesState();

        // Update stages buttons
        for (StageButton stageButton : stageButtons) {
            stageButton.update();
        }

        // Scroll to the active stage
        scrollToStage(activeStageIndex);
    }

    /**
     * Set new active stage
     * @param stageId Stage id to make it active
     */
    public void setActiveStage(int stageId) {
        // For example, stage id 8 gives index 2. Ids outside 6..11 are ignored. This does not
        // scroll; the index is applied on the next scrollToStage.
        int i = stageId - 5;
        if (i > 0 && i <= 6) {
            activeStageIndex = i - 1;
        }
    }

    /**
     * Check if currently is some action on stage list in progress
     * @return True if some actions played on list otherwise false
     */
    public boolean isLocked() {
        // Also reported as locked while the pane is still panning toward its target.
        return isLocked || scrollPane.isPanning();
    }

    /**
     * Scale down all near stage buttons instead of current to avoid two active stages
     * @param index Stage index to keep unchanged
     */
    private void resetScaleForNearButtons(int index) {
        int range = 2;
        int first = Math.max(0, index - range);
        // Covers up to two buttons on each side, clamped to the array bounds.
        int last = Math.min(stageButtons.size - 1, index + range);
        for (int i = first; i <= last; ++i) {
            if (i != index) {
                stageButtons.get(i).setScale(minStageScale);
            }
        }
    }

    /**
     * Shift stages to select active stage
     * @param stageIndex Stage index to scroll to
     */
    private void scrollToStage(int stageIndex) {
        // Disable touch on not enabled stages
        if (stageIndex >= 0 && stageIndex <= 5) {
            // An out-of-range index leaves the active stage unchanged, but the scroll and the log
            // call below still run. Only the active button takes touches.
            activeStageIndex = stageIndex;
            for (int i = 0; i < stageButtons.size; ++i) {
                Touchable touch = i == activeStageIndex ? Touchable.enabled : Touchable.disabled;
                stageButtons.get(i).setTouchable(touch);
            }
        }

        // Scroll to the next / previous / current stage
        scrollPane.setScrollX(activeStageIndex * buttonAllWidth);

        // Analytics event
        Game.instance().getActivity().logEvent("selStage", "id", String.valueOf(activeStageIndex + 1));
    }

    /**
     * Scale stage buttons according to scrolling state + move indicator
     */
    private void scaleAction() {
        // Indicator update
        float scrollX = scrollPane.getVisualScrollX();
        // 0 at the first stage and 1 at the last, based on the visual position so the indicator
        // follows the animation.
        float scrollPercentX = scrollX / scrollPane.getMaxX();
        indicator.setX(indMaxX * scrollPercentX + indX);

        // Scale 3 buttons
        float prevX = scrollX - checkingDistance;
        float curX = scrollX;
        float nextX = scrollX + checkingDistance;

        // Determine what buttons we should scale
        int prevIndex = getStageIndex(prevX);
        int curIndex = getStageIndex(curX);
        int nextIndex = getStageIndex(nextX);
        // Clears repeated indexes so no button is scaled twice in one pass.
        if (prevIndex == curIndex) curIndex = -1;
        if (curIndex == nextIndex) nextIndex = -1;

        // Scale previous button
        if (prevIndex != -1) {
            StageButton button = stageButtons.get(prevIndex);
            button.setScale(getScale(prevIndex, scrollX));
        }

        // Scale current button
        if (curIndex != -1) {
            StageButton button = stageButtons.get(curIndex);
            button.setScale(getScale(curIndex, scrollX));
        }

        // Scale next button
        if (nextIndex != -1) {
            StageButton button = stageButtons.get(nextIndex);
            button.setScale(getScale(nextIndex, scrollX));
        }
    }

    /**
     * Determine scale for the stage button for the scrolling position
     * @param index Stage button index
     * @param scrollX Scroll pane scrolling position.
     * @return Scale from "minStageScale" to 1f according to scrolling position
     */
    private float getScale(int index, float scrollX) {
        float curPos = Math.abs(index * buttonAllWidth - scrollX);
        // With a 260 step, distance 0 gives 1, distance 130 gives 0.75 and distance 260 gives 0.5.
        return (1f - (curPos / buttonAllWidth)) * deltaStageScale + minStageScale;
    }

    /**
     * Getter for stage index by scroll pane scrolling position
     * @param x Scrolling position
     * @return Index of stage button
     */
    private int getStageIndex(float x) {
        // The preferred width minus both table paddings is the width of the button row. Positions
        // outside it return -1.
        if (x < 0 || x >= scrollPane.getPrefWidth() - tablePadding * 2) {
            return -1;
        }
        // Truncates to an index. With a 260 step, x = 400 gives 1.
        return (int)(x / buttonAllWidth);
    }

    /**
     * Getter for stage button by scroll pane scrolling position
     * @param x Scrolling position
     * @return <code>StageButton</code> instance
     */
    private StageButton getStageButton(float x) {
        return stageButtons.get(getStageIndex(x));
    }

    /**
     * Getter for the <code>ScrollPane</code>
     * @return Stages list scroll pane instance
     */
    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs after the actions each frame so the scales use the latest visual scroll.
        scaleAction();
    }

} //class end
