package com.sap.cloud.mobile.fiori.listControls;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * The FeedbackDialogLifecycleObserver observes the feedback dialog's lifecycle
 * and calls {@link #stop()} on pause.
 */
public abstract class FeedbackDialogLifecycleObserver implements LifecycleObserver {

    /**
     * The subclass must override stop; this body always throws a NullPointerException when the
     * pause event arrives.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        throw null;
    }
}
