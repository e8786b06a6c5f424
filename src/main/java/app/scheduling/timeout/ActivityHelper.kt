/*
 * Small view and window helpers: hiding the soft keyboard, choosing a transition by API level,
 * sizing a dialog window from a resource flag, showing a banner that hides itself after four
 * seconds, and capping snackbar text lines. The top-level extensions hold the logic. The
 * ActivityHelper object forwards to them under several names, so the aliases in each group act the
 * same whatever their names say.
 */
package app.scheduling.timeout

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import app.databinding.OfflineBannerBinding

fun View.hideKeyboard(view: View?, context: Context) {
    // A null view makes the call do nothing; the window token comes from view, and the flags are
    // 0.
    view?.let {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun Activity.overridePendingTransitionCompat(@AnimRes animationIn: Int? = 0) {
    // From API 34 the enter animation (with null read as 0) goes to
    // ActivityTransitions.overrideTransition. Older versions call overridePendingTransition(0, 0),
    // which ignores animationIn and asks for no animation on either side.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        ActivityTransitions.overrideTransition(this, 0, animationIn ?: 0)
    } else {
        overridePendingTransition(0, 0)
    }
}

fun setDialogSize(window: Window, context: Window, resources: Resources) {
    // A true flag sizes the window passed as context to half the screen width and nine tenths of
    // its height: 1080x2400 pixels gives 540x2160, with 9 multiplied before the integer division.
    // False makes it fill the parent both ways.
    val landscape = resources.getBoolean(2131034119)
    if (landscape) {
        context.setLayout(
            resources.displayMetrics.widthPixels / (2),
            9 * resources.displayMetrics.heightPixels / (10)
        )
    } else {
        context.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}

fun View.showUndoBanner(
    binding: OfflineBannerBinding,
    isOfflineMode: Boolean
) {
    // animation
    val animation = AnimationUtils.loadAnimation(context, 2130772028)

    // In offline mode the receiver's visibility is left as it was.
    if (!isOfflineMode) {
        visibility = View.VISIBLE
    }

    binding.titleView.apply {
        visibility = View.VISIBLE
        // Tapping the title hides the whole banner view, not just the title.
        setOnClickListener {
            this@showUndoBanner.visibility = View.GONE
        }
    }
    binding.subtitleView.apply {

        val colorBgOrange =
            ContextCompat.getColor(this@showUndoBanner.context, 2131100585)
        setBackgroundColor(colorBgOrange)
    }
    binding.statusView.apply {
        text = this@showUndoBanner.context.getString(2131952268)
    }

    // After 4000 ms on the main thread the animation starts and the view goes GONE, whether or not
    // a tap already hid it.
    Handler(Looper.getMainLooper()).postDelayed({
        startAnimation(animation)
        visibility = View.GONE
    }, 4000)
}

fun Snackbar.showSnackbar() {
    // The snackbar view must contain a TextView with this id; a missing one yields null, and
    // setting maxLines then throws.
    this.view.findViewById<TextView>(2131362840)
        .maxLines = 3
    show()
}

/**
 * The helpers above under the names their callers use (`ActivityHelper.f(...)`, with the receiver
 * of an extension as the first argument).
 */
object ActivityHelper {

    @JvmStatic
    fun hideKeyboard(receiver: View, view: View?, context: Context) = receiver.hideKeyboard(view, context)

    /** Bit 0 of [mode] set means the default (no) enter animation, as in a call without one. */
    @JvmStatic
    @JvmOverloads
    fun overridePendingTransitionCompat(activity: Activity, @AnimRes animationIn: Int? = 0, mode: Int = 0) =
        activity.overridePendingTransitionCompat(if (mode and 1 != 0) 0 else animationIn)

    /**
     * Same as overridePendingTransitionCompat: mode 1 drops animationIn, while mode 2 keeps it,
     * since only bit 0 is tested.
     */
    @JvmStatic
    @JvmOverloads
    fun applyTransition(activity: Activity, @AnimRes animationIn: Int? = 0, mode: Int = 0) =
        overridePendingTransitionCompat(activity, animationIn, mode)

    /**
     * Calls the transition helper with no animation; despite its name it changes no configuration.
     */
    @JvmStatic
    fun updateConfigurationChanges(activity: Activity) = overridePendingTransitionCompat(activity)

    fun Activity.applyAnimation() = overridePendingTransitionCompat(this)

    /** Finishes [activity] after setting its transition. */
    @JvmStatic
    @JvmOverloads
    fun finishActivity(activity: Activity, @AnimRes animationIn: Int? = 0, mode: Int = 0) {
        overridePendingTransitionCompat(activity, animationIn, mode)
        activity.finish()
    }

    @JvmStatic
    fun setDialogSize(window: Window, context: Window, resources: Resources) =
        app.scheduling.timeout.setDialogSize(window, context, resources)

    /**
     * Like the other window aliases here, this forwards unchanged to setDialogSize; none of them
     * sets a theme or bar colors.
     */
    @JvmStatic
    fun configureWindow(window: Window, context: Window, resources: Resources) = setDialogSize(window, context, resources)

    @JvmStatic
    fun configureWindows(window: Window, context: Window, resources: Resources) = setDialogSize(window, context, resources)

    @JvmStatic
    fun applyWindowTheme(window: Window, context: Window, resources: Resources) = setDialogSize(window, context, resources)

    @JvmStatic
    fun applySystemBarStyle(window: Window, context: Window, resources: Resources) = setDialogSize(window, context, resources)

    fun Window.setBarColorAndLightStatusBars(context: Window, resources: Resources) = setDialogSize(this, context, resources)

    @JvmStatic
    fun showSnackbar(snackbar: Snackbar) = snackbar.showSnackbar()

    /**
     * Each snackbar alias, display included, only caps the text at three lines and shows the
     * snackbar.
     */
    @JvmStatic
    fun show(snackbar: Snackbar) = snackbar.showSnackbar()

    @JvmStatic
    fun styleSnackBar(snackbar: Snackbar) = snackbar.showSnackbar()

    @JvmStatic
    fun applySnackBarAccessibility(snackbar: Snackbar) = snackbar.showSnackbar()

    @JvmStatic
    fun trackSnackBar(snackbar: Snackbar) = snackbar.showSnackbar()

    fun Snackbar.display() = showSnackbar()

    @JvmStatic
    fun animateBannerVisibility(receiver: View, binding: OfflineBannerBinding, isOfflineMode: Boolean) =
        receiver.showUndoBanner(binding, isOfflineMode)

    @JvmStatic
    fun showBanner(receiver: View, binding: OfflineBannerBinding, isOfflineMode: Boolean) =
        receiver.showUndoBanner(binding, isOfflineMode)

    @JvmStatic
    fun animateBanner(receiver: View, binding: OfflineBannerBinding, isOfflineMode: Boolean) =
        receiver.showUndoBanner(binding, isOfflineMode)
}
