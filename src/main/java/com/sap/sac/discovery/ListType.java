package com.sap.sac.discovery;

/**
 * Enum to indicate the type of resources listed
 */

public enum ListType {

    /**
     * Declaration order sets ordinal(), so FILES is 0 and DEFAULT is 1.
     */
    FILES,

    DEFAULT
}
