/*
 * Runnable that calls a static StoryFragment method on the captured fragment. Id 0 calls
 * reportConnectivityError.
 */
package com.sap.sac.story;

public final class StoryFragmentErrorTask implements Runnable{
    public final int taskId;
    public final StoryFragment fragment;

    public StoryFragmentErrorTask(StoryFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                StoryFragment.reportConnectivityError(fragment);
                break;
            // Every id other than 0 calls reloadAfterCrash, so an unexpected id still does
            // something.
            default:
                StoryFragment.reloadAfterCrash(fragment);
                break;
        }
    }
}
