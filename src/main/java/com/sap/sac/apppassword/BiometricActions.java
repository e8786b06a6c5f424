package com.sap.sac.apppassword;

/**
 * Enum to indicate the biometric action to perform
 */

public enum BiometricActions {
    /**
     * Renaming a constant changes its name() and what valueOf() accepts.
     */
    ENABLE_BIOMETRICS,
    AUTHENTICATE_BIOMETRICS
}
