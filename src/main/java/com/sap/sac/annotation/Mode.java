package com.sap.sac.annotation;

/**
 * Enum to indicate current mode of Annotation
 */

public enum Mode {

    /**
     * Reordering these constants changes the ordinal() value of each later mode.
     */
    PENCIL,
    TEXT,
    ERASER
}
