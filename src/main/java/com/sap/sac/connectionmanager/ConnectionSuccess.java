/*
 * Successful connection outcome that carries the resulting network status, with equality and
 * hashing based on that status alone.
 */
package com.sap.sac.connectionmanager;

public final class ConnectionSuccess extends ConnectionResult {

    public final NetworkStatus networkStatus;

    public ConnectionSuccess(NetworkStatus networkStatus) {

        this.networkStatus = networkStatus;
    }

    @Override
    public final String toString() {
        return "Success(networkStatus=" + this.networkStatus + ")";
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when the status is null, because hashCode is called on it
        // directly.
        return this.networkStatus.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ConnectionSuccess)) {
                return false;
            } else {
                ConnectionSuccess that = (ConnectionSuccess)other;
                // Statuses are compared by reference, not by equals, so two successes match only
                // when they hold the same status object.
                if (this.networkStatus != that.networkStatus) {
                    return false;
                }
            }
        }

        return true;
    }
}
