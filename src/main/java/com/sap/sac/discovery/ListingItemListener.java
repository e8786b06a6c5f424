package com.sap.sac.discovery;

import android.view.View;

/**
 * Click callbacks for a listing row: a click on the row, and an action of the row (a view of its
 * swipe menu, by view id) with the row's position.
 */
public interface ListingItemListener {
    void onItemClicked(ResourceListItem resource);

    void onItemAction(ResourceListItem resource, View view, int resourceId, int position);
}
