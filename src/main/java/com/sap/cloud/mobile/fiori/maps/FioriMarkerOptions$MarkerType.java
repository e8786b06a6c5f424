/*
 * Kinds of content a map marker can show, including no content.
 */
package com.sap.cloud.mobile.fiori.maps;

enum FioriMarkerOptions$MarkerType {
    ICON, NUMBER, PROFILE, INITIAL, NONE
}
