/*
 * Lifecycle observer tied to start and stop events: register runs on ON_START and deregister on
 * ON_STOP. register calls deregister before doing anything else.
 */
package com.sap.cloud.mobile.fiori.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class BroadcastLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void register() {

        deregister();
        LocalBroadcastManager.getInstance(null);
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void deregister() {
        LocalBroadcastManager.getInstance(null);
        throw null;
    }
}
