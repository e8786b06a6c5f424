package com.sap.sac.authentication;

/**
 * Enum listing all states of PasscodeManager
 */

public enum PasscodeState {
    /**
     * Used as initialization state
     */
    INIT,

    /**
     * Indicates no app local credentials and biometrics set
     */
    NO_PASSCODE,

    /**
     * Indicates only app local credentials should be used for authentication
     */
    PASSCODE_ONLY,

    /**
     * Indicates both app local credentials and biometrics should be used for authentication
     */
    PASSCODE_WITH_BIOMETRICS,

    /**
     * Indicates an error state
     */
    ERROR,

    /**
     * Indicates reset application request by user
     */
    RESET,

    /**
     * Indicates intermediate state during reset
     */
    WARNING_RESET
}
