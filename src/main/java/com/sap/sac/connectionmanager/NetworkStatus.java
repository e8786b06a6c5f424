package com.sap.sac.connectionmanager;

/**
 * Enum listing network connectivity states
 */

public enum NetworkStatus {
    Connected,

    /**
     * NoNetwork and NotConnected are distinct constants and compare as unequal.
     */
    NoNetwork,

    NotConnected,

    Failed
}
