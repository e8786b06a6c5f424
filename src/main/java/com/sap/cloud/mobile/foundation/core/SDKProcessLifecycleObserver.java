package com.sap.cloud.mobile.foundation.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.sap.cloud.mobile.foundation.mobileservices.AppEvent;
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher;

/**
 * The SDKProcessLifecycleObserver is a helper class which helps to track the state of the app.
 * It has 2 events ON_START and ON_STOP.
 */
public final class SDKProcessLifecycleObserver implements LifecycleEventObserver {

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        // Only ON_START and ON_STOP are mapped; every other event is ignored.
        switch (event) {
            case ON_STOP:
                // The app enters the background on ON_STOP, so EventDispatcher is told
                // OnBackground.
                EventDispatcher.INSTANCE.notifyState(AppEvent.OnBackground.INSTANCE);
                break;
            case ON_START:
                // The app enters the foreground on ON_START, so OnFront is notified; these
                // two events pair off so each is reported once per transition.
                EventDispatcher.INSTANCE.notifyState(AppEvent.OnFront.INSTANCE);
                break;
            default:
                //do nothing
        }
    }
}
