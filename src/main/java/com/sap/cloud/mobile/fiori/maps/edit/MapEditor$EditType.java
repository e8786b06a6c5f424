package com.sap.cloud.mobile.fiori.maps.edit;

/**
 * Enum representing all the edit operation that can be performed on an annotation.
 *
 * @see #NONE
 * @see #ADD
 * @see #DELETE
 * @see #BRANCH
 *
 */
public enum MapEditor$EditType {
    /**
     * Represents an add annotation operation.
     */
    ADD,

    /**
     * Represents a delete annotation operation.
     */
    DELETE,

    /**
     * Represents a branch annotation operation.
     */
    BRANCH,

    /**
     * Represents an unknown annotation edit operation. This is the default type.
     */
    NONE
}
