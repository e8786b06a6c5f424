package com.sap.cloud.mobile.fiori.font;

/**
 * Fiori font typeface name enum
 */
public enum FioriFont$TypefaceName {
    /**
     * Typeface names of the F72 font family.
     */
    F72_BLACK,
    F72_BOLD,
    F72_BOLD_ITALIC,
    F72_CONDENSED,
    F72_CONDENSED_BOLD,
    F72_ITALIC,
    F72_LIGHT,
    F72_REGULAR;
}
