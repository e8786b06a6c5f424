/*
 * Runnable that calls a static StoryFragment method on the captured fragment. Id 0 calls
 * checkSslError.
 */
package com.sap.sac.story;

public final class StoryFragmentTask implements Runnable {
    public final int taskId;
    public final StoryFragment fragment;

    public StoryFragmentTask(StoryFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                StoryFragment.checkSslError(fragment);
                break;
            // Every id other than 0 calls cancelAssetsTimer, including negative or unexpected ids.
            default:
                StoryFragment.cancelAssetsTimer(fragment);
                break;
        }
    }
}
