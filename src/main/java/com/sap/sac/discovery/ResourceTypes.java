package com.sap.sac.discovery;

/**
 * Enum to indicate type of discovery resources
 */

public enum ResourceTypes {
    /**
     * Only FOLDER and STORY exist, so any other kind needs a new constant.
     */
    FOLDER,

    STORY
}
