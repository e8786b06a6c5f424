package com.sap.cloud.mobile.fiori.misc;

/**
 * State variable determines how value text is displayed.
 *
 * @see #DEFAULT
 * @see #COLLAPSED
 * @see #EXPANDED
 *
 */

enum KeyValueCell$STATE {
    /**
     * This enum is package-private, and its declaration order sets ordinal().
     */
    DEFAULT,
    COLLAPSED,
    EXPANDED,
}
