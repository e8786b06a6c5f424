package com.sap.sac.settings;

/**
 * Enum listing the available tabs
 */

public enum TabType {
    /**
     * Declaration order sets ordinal(), so Home is 0 and Catalog is 3.
     */
    Home,

    Files,

    AdminDefault,

    Catalog
}
