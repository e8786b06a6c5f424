/*
 * Sorts resource list items newest first by passing the arguments to Kotlin's compareValues in
 * swapped order. Because compareValues ranks null below any value, items with a null modifiedTime
 * end up last.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceListItem;

import java.util.Comparator;

// Orders resource items by modifiedTime, descending.
public final class ReversedOrderComparator
implements Comparator<ResourceListItem> {
    @Override
    public final int compare(ResourceListItem first, ResourceListItem second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(second.getModifiedTime(), first.getModifiedTime());
    }
}
