/*
 * Compares two resource items by their name field using the supplied Collator, so a sort follows
 * that collator's locale rules instead of raw character codes.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceItem;

import java.text.Collator;
import java.util.Comparator;

// Orders resource items by name using the given collator.
public final class CollatorComparator<T>
implements Comparator {
    public final Collator collator;

    public CollatorComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Comparator is implemented as a raw type, so any argument that is not a ResourceItem
        // throws ClassCastException here.
        String string = ((ResourceItem)first).name;
        String string2 = ((ResourceItem)second).name;
        return this.collator.compare((Object)string, (Object)string2);
    }
}
