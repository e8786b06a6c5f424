package com.sap.sac.discovery;

import java.util.Comparator;

import utils.ThemeColorUtils;

/**
 * Orders items by modified time, ascending, through compareValues.
 */
public final class ListingComparator<T> implements Comparator<ResourceListItem> {


    @Override
    public int compare(ResourceListItem o1, ResourceListItem o2) {
      return ThemeColorUtils.compareValues(o1.modifiedTime,o2.modifiedTime);
    }
}
