package com.sap.sac.discovery;

/**
 * Enum listing different filter types used in Discovery mode to filter resources shown
 */

public enum FilterType {
    All,

    SharedWithMe,

    OwnedByMe,

    /**
     * AdminDefault shares a name with a TabType constant, but the two are different types.
     */
    AdminDefault
}
