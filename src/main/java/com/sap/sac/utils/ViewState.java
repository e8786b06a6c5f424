package com.sap.sac.utils;

/**
 * Enum indicating state of the current view
 */

public enum ViewState {

    ACTIVE,

    IDLE,

    /**
     * This ERROR is a different constant from PasscodeState.ERROR.
     */
    ERROR
}
