package com.sap.sac.discovery;

/**
 * Enum listing different types of resources that can be searched and displayed in Discovery mode
 */

public enum FileType {
    /**
     * All shares its name with FilterType.All but belongs to a different type.
     */
    All,

    Stories,

    AnalyticApplications
}
