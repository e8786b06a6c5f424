package com.sap.sac.catalog;

/**
 * Enum to indicate type of Catalog resources
 */

public enum CatalogResourceTypes {

    STORY,
    CUBE,
    EXTERNALCONTENT,
    APPLICATION,
    PRESENTATION_V2,
    DATASET,
    INSIGHT,
    /**
     * UNSUPPORTED, EMPTY and NONE are separate constants, not aliases of one another.
     */
    UNSUPPORTED,
    EMPTY,
    NONE,
    ANALYTIC_APPLICATION,
    USER_APP,
    FOLDER,
    EBOOK
}
