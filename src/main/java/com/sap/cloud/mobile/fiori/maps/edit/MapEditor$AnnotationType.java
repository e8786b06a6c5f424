package com.sap.cloud.mobile.fiori.maps.edit;

/**
 * Enum representing all the annotation types that can be added to the map.
 *
 * @see #NONE
 * @see #POINT
 * @see #POLYGON
 * @see #POLYLINE
 *
 */
public enum  MapEditor$AnnotationType {

    /**
     * Represents an unknown annotation. This is the default type.
     */
    NONE,

    /**
     * Represents a Point annotation
     */
    POINT,

    /**
     * Represents a Polygon annotation
     */
    POLYGON,

    /**
     * Represents a Polyline annotation
     */
    POLYLINE

}
