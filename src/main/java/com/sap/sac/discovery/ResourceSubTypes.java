package com.sap.sac.discovery;

/**
 * Enum to indicate sub type of discovery resources
 */

public enum ResourceSubTypes {
    /**
     * Declaration order on this line fixes each constant's ordinal, from APPLICATION as 0 to NONE
     * as 5.
     */
    APPLICATION, ANALYTIC, EDITABLE_PUBLIC, INSIGHT, EMPTY, NONE
}
