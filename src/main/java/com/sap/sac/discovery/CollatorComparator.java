/*
 * Orders listing items by name with the supplied Collator, so the sort follows the collator's
 * locale and strength rules and not raw character codes.
 */
package com.sap.sac.discovery;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorComparator implements Comparator<ResourceListItem> {
    public final Collator collator;

    public CollatorComparator(Collator storykey) {
        this.collator = storykey;
    }


    @Override
    public int compare(ResourceListItem o1, ResourceListItem o2) {
        return this.collator.compare(o1.getName(), o2.getName());
    }
}
