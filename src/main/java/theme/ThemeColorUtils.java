/*
 * Turns theme attributes into colour ints. resolveColor asks the context's theme for the attribute
 * with references followed and returns one of three things: an inline colour as it is, a
 * referenced resource through ContextCompat, or else the caller's default. resolveThemeColor and
 * getThemeColor only forward to resolveColor. getColorAttr instead asks Material Components'
 * MaterialColors for a view's theme and takes no default.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

/**
 * Resolves colours from theme attributes, falling back to a given colour when the theme does not
 * define the attribute.
 */
public final class ThemeColorUtils {

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private ThemeColorUtils() {
    }

    /**
     * Returns the colour the context's theme gives the attribute, or the default colour when the
     * theme does not set it.
     *
     * @param attr         theme attribute id
     * @param defaultColor colour value returned when the attribute is not set
     * @param context      context whose theme is asked
     * @return the resolved colour value
     */
    public static int resolveColor(int attr, int defaultColor, Context context) {
        TypedValue value = new TypedValue();
        // The true flag follows references to their final value, so an attribute that points at
        // another attribute or a colour resource still resolves; a false result means the theme
        // lacks the attribute, and the default is returned.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            // An inline colour such as #FF0000 arrives as one of the colour int types, with its
            // ARGB value already in data.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            if (value.resourceId != 0) {
                // A colour resource or a colour state list: its default colour.
                return ContextCompat.getColor(context, value.resourceId);
            }
        }
        // Reached when the attribute is missing or resolves to neither an inline colour nor a
        // resource reference.
        return defaultColor;
    }

    /**
     * Same as {@link #resolveColor(int, int, Context)}.
     */
    public static int resolveThemeColor(int attr, int defaultColor, Context context) {
        return resolveColor(attr, defaultColor, context);
    }

    /**
     * Same as {@link #resolveColor(int, int, Context)}.
     */
    public static int getThemeColor(int attr, int defaultColor, Context context) {
        return resolveColor(attr, defaultColor, context);
    }

    /**
     * Returns the colour of the attribute in the view's theme; the attribute must be set.
     */
    public static int getColorAttr(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }
}
