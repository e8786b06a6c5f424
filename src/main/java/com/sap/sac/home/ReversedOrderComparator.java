package com.sap.sac.home;

import com.sap.sac.discovery.ResourceItem;

import java.util.Comparator;

// Orders resource items by modifiedTime, descending.
public final class ReversedOrderComparator<T>
implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Arguments are swapped to get newest-first order by modifiedTime.
        return util.ThemeColorUtils.compareValues(((ResourceItem)second).modifiedTime, ((ResourceItem)first).modifiedTime);
    }
}
