package com.sap.sac.discovery;

/**
 * Names of the listing categories, in a fixed order.
 */
public final class ListingCategories {
    public static final String categories[] = {"PUBLIC", "SAMPLES"};
}
