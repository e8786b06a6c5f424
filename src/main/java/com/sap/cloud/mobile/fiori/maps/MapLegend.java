package com.sap.cloud.mobile.fiori.maps;

import android.widget.ScrollView;

/**
 * The MapLegend provides a scrollable panel for the map legend.
 */
public final class MapLegend extends ScrollView {

    /** @hide */
    protected MapLegend() {
        // Passes a null context, so this constructor is not intended for normal inflation.
        super(null);
    }
}
