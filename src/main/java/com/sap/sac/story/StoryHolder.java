/*
 * Carries one StoryServiceWorkerClient, fixed at construction, so it can be passed around as a
 * single value.
 */
package com.sap.sac.story;

public final class StoryHolder {

    public final StoryServiceWorkerClient storyComponent;

    public StoryHolder(StoryServiceWorkerClient storyComponent) {
        this.storyComponent = storyComponent;
    }
}
