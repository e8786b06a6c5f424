/*
 * Callbacks for a connection starting, stopping and failing, plus an active check.
 */
package com.sap.sac.connectionmanager;

public interface ConnectionObserver {
    void onStop();

    void onError();

    void onStart();

    boolean isActive();
}
