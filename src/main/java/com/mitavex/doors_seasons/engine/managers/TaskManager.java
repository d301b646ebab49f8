/*
 * Runs queued tasks one at a time from the frame loop. update takes the next task when none is
 * running, calls it each frame until it reports done, and keeps input off the whole time.
 * RunOnLoadResources is the task that waits for ResManager to finish loading and then runs a
 * callback.
 */
package com.mitavex.doors_seasons.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.AtomicQueue;
import com.mitavex.doors_seasons.engine.Game;

public class TaskManager {
    private static TaskManager instance;
    /**
     * Holds at most 100 waiting tasks.
     */
    private AtomicQueue<ITask> queue = new AtomicQueue<ITask>(100);
    private ITask currentTask = null;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void addCommand(ITask task) {
        queue.put(task);
    }

    public void update(float timeDelta) {
        boolean isTaskFullyExecuted;
        if (currentTask == null) {
            currentTask = queue.poll();
        }
        if (currentTask != null) {
            // Input is cleared while a task runs and the screen's processor is put back when it
            // completes, so touches are ignored in between.
            if (Gdx.input.getInputProcessor() != null) {
                Gdx.input.setInputProcessor(null);
            }

            isTaskFullyExecuted = currentTask.update(timeDelta);
            if (isTaskFullyExecuted) {
                currentTask = null;
                Gdx.input.setInputProcessor(Game.instance().getScreen().getInputProcessor());
            }
        }
    }

    public static class RunOnLoadResources implements ITask {
        private Runnable runnable;
        private float FULLY_LOADED = 1f;

        public RunOnLoadResources(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public boolean update(float timeDelta) {
            // AssetManager reports progress as exactly 1 once its queue is empty, so the equality
            // holds then; the callback runs once and the task ends.
            boolean isFullyLoaded = (ResManager.instance().getLoadingProgress() == FULLY_LOADED);
            if (isFullyLoaded) {
                runnable.run();
                return true;
            } else
                return false;
        }

    }

    public static interface ITask {
        boolean update(float timeDelta);
    }

}
