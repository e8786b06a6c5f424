package com.sap.sac.connectionmanager;

/**
 * Enum listing different possible connection types to server
 */

public enum ConnectionType {
    None,

    Basic,

    OAuth,

    /**
     * Failed and None are separate constants, so a check for one misses the other.
     */
    Failed
}
