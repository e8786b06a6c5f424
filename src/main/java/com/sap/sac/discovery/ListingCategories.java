package com.sap.sac.discovery;

/**
 * Names of the listing categories, in a fixed order.
 */
public final class ListingCategories {
    public static final String categories[] = {"PUBLIC", "SAMPLES"};

    /** The category ids under the names the list rows and the info screen check them by. */
    public static final String[] values = categories;

    public static final String[] restrictedResourceIds = categories;
}
