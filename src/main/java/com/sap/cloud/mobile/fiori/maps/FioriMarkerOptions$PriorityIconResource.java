/*
 * Priority levels in two sets: plain ones and object-header variants.
 */
package com.sap.cloud.mobile.fiori.maps;

public enum FioriMarkerOptions$PriorityIconResource {

    LOW,
    MEDIUM,
    HIGH,
    VERY_HIGH,
    LOW_OBJECT_HEADER,
    MEDIUM_OBJECT_HEADER,
    HIGH_OBJECT_HEADER,
    VERY_HIGH_OBJECT_HEADER
}
