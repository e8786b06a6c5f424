/*
 * A ConnectionResult for a failed connect, holding the error to show in an immutable public field
 * that may be null.
 */
package com.sap.sac.connectionmanager;

import com.sap.sac.error.ApplicationError;

/**
 * Value class for a failed connection, carrying the error to show (null when there is nothing to
 * report, e.g. a connection without a server).
 */
public final class ConnectionFailure extends ConnectionResult {

    public final ApplicationError error;

    public ConnectionFailure(ApplicationError error) {
        this.error = error;
    }

    @Override
    public final String toString() {
        // Prints "Failure(error=null)" when there is no error.
        return "Failure(error=" + this.error + ")";
    }
}
