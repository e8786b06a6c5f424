/*
 * Exposes a fixed two-element array of attribute ids.
 */
package app.camera2;

/**
 * Styleable attributes.
 */
public final class ThemeAttrs {

    public static final int[] attrs = {
            2130969346,
            2130969981
    };
}
