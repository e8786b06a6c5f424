/*
 * Final class implementing the search dialog's location-selected callback interface, which has no
 * methods.
 */
package com.sap.cloud.mobile.fiori.maps.edit;

import com.sap.cloud.mobile.fiori.maps.search.SearchDialogFragment;

public final class EditorLocationListener implements SearchDialogFragment.LocationSelectedListener {}
