/*
 * Answers one-off questions about a context without keeping any state: screen class, orientation,
 * night mode, layout direction, host platform and theme colours. Each static method reads fresh
 * from the configuration, package manager or theme, so results follow the context passed in.
 * Several methods are aliases that forward to one implementation, so changing that implementation
 * changes every alias with it.
 */
package app.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.elevation.ElevationOverlayProvider;

import theme.ThemeColorUtils;

/**
 * Static helpers that read the device configuration and the theme of a context.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** True when the smallest screen width is at least 600 dp. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the shorter side, so rotating the device does not change the
        // answer: a 411 dp wide phone gives false and an 800 dp tablet gives true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** True when the screen size class is large or extra large. */
    public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size class bits. UNDEFINED, SMALL and NORMAL fall below LARGE,
        // while XLARGE passes because it compares higher.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The configuration's orientation, {@link Configuration#ORIENTATION_PORTRAIT} or landscape. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True when the context runs in night mode. */
    public static boolean isDarkTheme(Context context) {
        // Masks out the night bits, so UI_MODE_NIGHT_UNDEFINED counts as not dark.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Same as {@link #isDarkTheme(Context)}. */
    public static boolean isDarkMode(Context context) {
        return isDarkTheme(context);
    }

    public static boolean isRtl(Context context) {
        // Reads the configuration's direction, which follows the locale and not any one view's own
        // layoutDirection.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True on devices the mobile-only features are not offered on: Android apps running on
     * ChromeOS.
     */
    public static boolean isExcluded(Context context) {
        PackageManager pm = context.getPackageManager();
        // Either feature is enough, and a device reporting neither returns false.
        return pm.hasSystemFeature("org.chromium.arc") || pm.hasSystemFeature("org.chromium.arc.device_management");
    }

    /** Converts density-independent pixels to pixels with the system display density. */
    /** Dialogs are kept below the full height where the screen is wider than high. */
    public static boolean shouldLimitDialogHeight(Context context) {
        // Follows isLandscape exactly, so an undefined orientation returns false.
        return isLandscape(context);
    }

    public static int dpToPx(int dp) {
        // Uses the system density rather than the context's and rounds to the nearest pixel: 16 dp
        // at 2.625 gives 42, and 1 dp at 0.75 gives 1.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The activity a context stands for, unwrapping context wrappers; null if there is none. */
    public static Activity getActivity(Context context) {
        // An Activity is itself a ContextWrapper, so it is tested inside the loop. A null context,
        // or a base context that is not a wrapper, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Same as {@link #getActivity(Context)}. */
    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    /** The theme's colour for the attribute, or the colour resource when the theme has none. */
    public static int getThemeColor(int attr, int defaultColorRes, Context context) {
        // The fallback colour resource is resolved on every call, even when the theme defines the
        // attribute, so an invalid resource id throws either way.
        return ThemeColorUtils.resolveColor(attr, ContextCompat.getColor(context, defaultColorRes), context);
    }

    /** True when the theme draws elevation overlays on surfaces (dark Material themes). */
    public static boolean shouldApplyElevationOverlay(Context context) {
        return new ElevationOverlayProvider(context).isThemeElevationOverlayEnabled();
    }

    /** The theme's surface colour with the elevation overlay for the elevation, if the theme uses one. */
    public static int getElevationOverlayColor(Context context, float elevation) {
        // When the theme has no overlay enabled, the plain surface colour comes back unchanged.
        return new ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(elevation);
    }

    /** Same as {@link #getElevationOverlayColor(Context, float)}. */
    public static int getElevatedSurfaceColor(Context context, float elevation) {
        return getElevationOverlayColor(context, elevation);
    }

    /** Same as {@link #getElevationOverlayColor(Context, float)}. */
    public static int elevatedColor(Context context, float elevation) {
        return getElevationOverlayColor(context, elevation);
    }

    /** Same as {@link #getElevationOverlayColor(Context, float)}. */
    public static int getOverlayColor(Context context, float elevation) {
        return getElevationOverlayColor(context, elevation);
    }

    /** True when translucent colours must be composed over the dark surface to be compared. */
    public static boolean needsColorAdjustment(Context context) {
        return isDarkTheme(context);
    }

    /** The opaque colour a translucent colour shows over the theme's surface colour. */
    public static int adjustColor(Context context, int color) {
        // Falls back to opaque black when the theme defines no colorSurface.
        int surface = MaterialColors.getColor(context, com.google.android.material.R.attr.colorSurface, Color.BLACK);
        // Forcing the surface to alpha 255 keeps the result opaque: 50% black over a white surface
        // comes out as a mid grey.
        return ColorUtils.compositeColors(color, ColorUtils.setAlphaComponent(surface, 255));
    }

    /**
     * The extra line spacing that makes lines of the paint's font the given height apart.
     */
    public static float lineSpacingExtra(Paint paint, float lineHeight) {
        // getFontMetricsInt(null) returns the font's recommended line spacing in whole pixels. A
        // 24 px line height with 19 px spacing yields 5, and a smaller height yields a negative
        // value.
        return lineHeight - paint.getFontMetricsInt(null);
    }

    /** Same as {@link #lineSpacingExtra(Paint, float)}. */
    public static float getLineSpacingExtra(Paint paint, float lineHeight) {
        return lineSpacingExtra(paint, lineHeight);
    }
}
