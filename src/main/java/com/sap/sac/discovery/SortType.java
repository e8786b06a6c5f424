package com.sap.sac.discovery;

/**
 * Enum listing different types of sorting methods available in Discovery mode
 */

public enum SortType {
    /**
     * valueOf() needs the exact case, so "name" would not match Name.
     */
    Name,
    LastChanged
}
