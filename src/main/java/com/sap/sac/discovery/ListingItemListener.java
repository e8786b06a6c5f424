package com.sap.sac.discovery;

import android.view.View;

/**
 * Click callbacks for a listing row; a long click also passes the row view and a touch position.
 */
public interface ListingItemListener {
    void onItemClick(ResourceListItem item);

    void onItemLongClick(ResourceListItem item, View view, int x, int y);
}
