/*
 * Orders listing items by ascending modification time; compareValues puts a null time before any
 * non-null one.
 */
package com.sap.sac.discovery;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ListingComparator implements Comparator<ResourceListItem> {


    @Override
    public int compare(ResourceListItem o1, ResourceListItem o2) {
      return ComparisonsKt.compareValues(o1.getModifiedTime(),o2.getModifiedTime());
    }
}
