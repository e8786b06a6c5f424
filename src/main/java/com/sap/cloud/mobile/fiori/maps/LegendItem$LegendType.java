package com.sap.cloud.mobile.fiori.maps;

/**
 * Legend types for each type of geometry being displayed in the map
 *
 * @see #POINT
 * @see #LINE
 * @see #AREA
 * @see #POINT_LINE
 *
 */
public enum LegendItem$LegendType {
    /**
     * Represents a geometry of type Point
     */
    POINT,
    /**
     * Represents a geometry of type Line
     */
    LINE,
    /**
     * Represents a geometry of type Area
     */
    AREA,
    /**
     * Represents a geometry of type Point and Line(Typically for gas lines)
     */
    POINT_LINE
}
