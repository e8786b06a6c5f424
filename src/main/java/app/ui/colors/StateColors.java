package app.ui.colors;

import androidx.core.graphics.ColorUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

/**
 * Provides access to dynamically generated color states.
 */
public final class StateColors {

    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    public static final int[] SELECTED_PRESSED_STATE = {
            android.R.attr.state_selected, android.R.attr.state_pressed
    };
    public static final int[] SELECTED_STATE = {android.R.attr.state_selected};

    /**
     * Creates a color state list based on the base color. The color of each state is the
     * base color for that state, with its alpha doubled.
     *
     * @param baseColor The base color to use.
     * @return The color state list.
     */
    public static ColorStateList createStateList(ColorStateList baseColor) {
        // The first matching row wins, so selected is tested before focused, and StateSet.NOTHING
        // matches any state. A selected view therefore takes the base color for
        // selected-and-pressed, and every other unfocused view takes the pressed color.
        return new ColorStateList(
                new int[][]{SELECTED_STATE, FOCUSED_STATE, StateSet.NOTHING},
                new int[]{
                        getStateColor(baseColor, SELECTED_PRESSED_STATE),
                        getStateColor(baseColor, FOCUSED_STATE),
                        getStateColor(baseColor, PRESSED_STATE)
                });
    }

    /**
     * A null list gives transparent, which stays transparent because doubled zero alpha is still
     * zero. A missing state falls back to the default color. For example, alpha 96 becomes 192,
     * and 144 is capped at 255.
     */
    public static int getStateColor(ColorStateList baseColor, int[] state) {
        int color =
                baseColor != null ? baseColor.getColorForState(state, baseColor.getDefaultColor()) : Color.TRANSPARENT;

        // Double the alpha of the state color, capped at fully opaque.
        return ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
    }

    /**
     * Returns the given color state list, or a transparent one if it is null.
     */
    public static ColorStateList orEmpty(ColorStateList colorStateList) {
        return colorStateList != null ? colorStateList : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
