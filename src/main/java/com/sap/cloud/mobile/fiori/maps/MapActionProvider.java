package com.sap.cloud.mobile.fiori.maps;

/**
 * Base type for the map action provider of the OverlayToolbar.
 * @hide
 */

public abstract class MapActionProvider {
}
