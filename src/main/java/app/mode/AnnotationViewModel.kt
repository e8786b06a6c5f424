/*
 * Holds the annotation toolbar's state (the current tool Mode, the chosen color name and whether
 * the soft keyboard was opened) and turns color names into resources and drawables. Palette
 * buttons are found by matching ImageButton tags against color names inside a ConstraintLayout.
 * deselectColor must run while selectedColor still names the old color. selectColor or
 * updateSelection then store the new name and draw the selected border, and updateSelection also
 * recolors the tool icon for currentMode. deselect and saveScreenshot prepare and share a
 * snapshot, and the keyboard methods keep keyboardShown in step with show and hide requests.
 */
package app.mode

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.AndroidViewModel
import com.sap.epm.fpa.R
import com.sap.sac.annotation.Mode
import com.sap.sac.lifecyclemanager.SACApplication
import logging.LoggerProvider
import androidx.appcompat.content.res.AppCompatResources as DrawableResolver
import java.io.File
import java.io.FileOutputStream

class AnnotationViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Must be assigned before updateSelection runs, because reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var currentMode: Mode
    /**
     * Compared with the palette buttons' tags and read by every color switch below. Names outside
     * the six known ones fall back to black for colors and icons, and leave button backgrounds
     * unchanged.
     */
    var selectedColor = "Red"
    /**
     * Set true by toggleKeyboard and reset to false by hideKeyboard. toggleKeyboard only acts
     * while it is false.
     */
    var keyboardShown = false

    /**
     * Resolves resources through the Application, so no Activity is held.
     */
    val context: Context get() = getApplication<Application>()

    /**
     * The JvmName keeps this property's JVM getter from being named getColorResId, which would
     * clash with the function of that name below.
     */
    @get:JvmName("colorResIdValue")
    val colorResId: Int get() = getColorResId()

    /**
     * For example, "Green" gives R.color.green, and an unknown name such as "Purple" gives
     * R.color.black.
     */
    fun getColorResId(): Int {
        return when (selectedColor) {
            "Orange" -> R.color.orange
            "Red" -> R.color.red
            "Blue" -> R.color.blue
            "Black" -> R.color.black
            "Green" -> R.color.green
            "White" -> R.color.white
            else -> R.color.black
        }
    }

    /**
     * Deselects first because deselectColor finds the old button through the still-current
     * selectedColor. An unknown color still becomes selectedColor but leaves this button's
     * background as it was.
     */
    fun selectColor(colorButton: View, color: String) {
        deselectColor(colorButton)
        selectedColor = color
        when (color) {
            "Orange" -> colorButton.setBackgroundResource(R.drawable.rounded_border_orange)
            "Red" -> colorButton.setBackgroundResource(R.drawable.rounded_border_red)
            "Blue" -> colorButton.setBackgroundResource(R.drawable.rounded_border_blue)
            "Black" -> colorButton.setBackgroundResource(R.drawable.rounded_border_black)
            "Green" -> colorButton.setBackgroundResource(R.drawable.rounded_border_green)
            "White" -> colorButton.setBackgroundResource(R.drawable.rounded_border_white)
        }
    }

    /**
     * Like selectColor, but it also recolors the tool icon for currentMode. The icon methods read
     * selectedColor, so it must be set before they run.
     */
    fun updateSelection(colorButton: View, newColor: String, modeIconView: View) {
        deselectColor(colorButton)
        selectedColor = newColor
        when (currentMode) {
            Mode.PENCIL -> applyPencilIcon(modeIconView)
            Mode.ERASER -> applyEraserIcon(modeIconView)
            else -> {
                applyHighlighterIcon(modeIconView)
                applyTextIcon(modeIconView)
            }
        }
        // selectedColor was just set to newColor, so the second test always holds and the
        // border is drawn whether or not the button is pressed.
        if (colorButton.isPressed || newColor == selectedColor) {
            when (newColor) {
                "Orange" -> colorButton.setBackgroundResource(R.drawable.rounded_border_orange)
                "Red" -> colorButton.setBackgroundResource(R.drawable.rounded_border_red)
                "Blue" -> colorButton.setBackgroundResource(R.drawable.rounded_border_blue)
                "Black" -> colorButton.setBackgroundResource(R.drawable.rounded_border_black)
                "Green" -> colorButton.setBackgroundResource(R.drawable.rounded_border_green)
                "White" -> colorButton.setBackgroundResource(R.drawable.rounded_border_white)
            }
        }
    }

    /**
     * Searches the siblings of colorButton and restores the plain circle on the first ImageButton
     * tagged with the current selectedColor. A missing parent, or one that is not a
     * ConstraintLayout, makes the cast throw. The exception is logged and nothing changes.
     */
    fun deselectColor(colorButton: View) {
        try {
            val parentLayout = colorButton.parent as ConstraintLayout
            for (i in 0 until parentLayout.childCount) {
                val child = parentLayout.getChildAt(i)
                if (child is ImageButton && child.tag == selectedColor) {
                    applyColorBackground(child)
                    break
                }
            }
        } catch (e: Exception) {
            LoggerProvider.sLogger
                .logError(AnnotationViewModel::class.java, "Unable to deselect ${colorButton.tag}", null)
        }
    }

    /**
     * Same pattern as the other apply*Icon methods: picks the drawable for selectedColor and sets
     * it as the view's background. Unknown names get the black variant.
     */
    fun applyPenIcon(modeIconView: View) {
        val drawable = when (selectedColor) {
            "Orange" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pen_orange)
            "Red" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pen_red)
            "Blue" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pen_blue_black)
            "Black" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pen_default_black)
            "Green" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pen_green)
            "White" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pen_white)
            else -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pen_default_black)
        }
        modeIconView.background = drawable
    }

    fun applyPencilIcon(modeIconView: View) {
        val drawable = when (selectedColor) {
            "Orange" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pencil_orage)
            "Red" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pencil_red)
            "Blue" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pencil_blue)
            "Black" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pencil_black)
            "Green" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pencil_green)
            "White" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pencil_white)
            else -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_pencil_black)
        }
        modeIconView.background = drawable
    }

    fun applyEraserIcon(modeIconView: View) {
        val drawable = when (selectedColor) {
            "Orange" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_eraser_orange)
            "Red" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_eraser_red)
            "Blue" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_eraser_blue)
            "Black" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_eraser_black)
            "Green" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_eraser_green)
            "White" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_eraser_white)
            else -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_eraser_black)
        }
        modeIconView.background = drawable
    }

    fun applyHighlighterIcon(modeIconView: View) {
        val drawable = when (selectedColor) {
            "Orange" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_highlighter_orange)
            "Red" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_highlighter_red)
            "Blue" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_highlighter_blue)
            "Black" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_highlighter_black)
            "Green" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_highlighter_green)
            "White" -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_highlighter_white)
            else -> DrawableResolver.getDrawable(getApplication<Application>(), R.drawable.ic_bg_annotation_highlighter_black)
        }
        modeIconView.background = drawable
    }

    /** Shows the text tool's icon in the selected color. */
    fun applyTextIcon(modeIconView: View) {
        // Other view types are left untouched. The tint comes from getColorResId, so an unknown
        // color name tints black.
        if (modeIconView is ImageView) {
            ImageViewCompat.setImageTintList(
                modeIconView, ColorStateList.valueOf(ContextCompat.getColor(context, getColorResId()))
            )
        }
    }

    /**
     * Takes the selection off the text boxes in [container] (focus and the selected-box
     * background) and closes the keyboard, so a snapshot shows the annotations only.
     */
    fun deselect(container: View) {
        // Only direct children are visited, so EditTexts nested deeper keep their focus and
        // background.
        if (container is ViewGroup) {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                if (child is EditText) {
                    child.clearFocus()
                    child.background = null
                }
            }
        }
        hideKeyboard(container)
    }

    /**
     * Writes the snapshot to cacheDir/images and returns the share intent for it (the image
     * through the app's file provider, the story link as text).
     */
    fun saveScreenshot(universalLink: String, cacheDir: File, bitmap: Bitmap): Intent {
        // The file name is fixed, so each call overwrites the previous snapshot.
        val imagesDir = File(cacheDir, "images")
        // mkdirs returns false when the directory already exists, so its result is not checked. If
        // the directory really cannot be made, the FileOutputStream below throws.
        imagesDir.mkdirs()
        val file = File(imagesDir, "snapshot.png")
        // use closes the stream even if compress throws. PNG is lossless, so the quality value 100
        // has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // configured for a path that covers the file.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        return Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, universalLink)
            // Lets the receiving app read the content URI without needing its own storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * Shows the keyboard only while keyboardShown is false, then sets it true, so repeated calls
     * do nothing until hideKeyboard resets the flag. The safe cast means a missing
     * InputMethodManager is skipped instead of throwing.
     */
    fun toggleKeyboard() {
        val imm = SACApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (!keyboardShown) {
            keyboardShown = !keyboardShown
            imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    /**
     * A null view passes a null window token. keyboardShown is cleared whether or not a keyboard
     * was showing.
     */
    fun hideKeyboard(view: View?) {
        val imm = SACApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
        keyboardShown = false
    }

    /** Clicks the color button tagged [tag] in the palette [view]. */
    fun clickButtonByTag(view: View, tag: String) = Companion.clickButtonByTag(view, tag)

    companion object {
        // Unlike deselectColor, view must be the ConstraintLayout palette itself, not a button
        // inside it. performClick fires the button's click listener, so the selection logic runs
        // as it would for a user tap. Only the first button with a matching tag is clicked, and a
        // failed cast is logged.
        fun clickButtonByTag(view: View, tag: String) {
            try {
                val parentLayout = view as ConstraintLayout
                for (i in 0 until parentLayout.childCount) {
                    val child = parentLayout.getChildAt(i)
                    if (child is ImageButton && child.tag == tag) {
                        child.performClick()
                        break
                    }
                }
            } catch (e: Exception) {
                LoggerProvider.sLogger
                    .logError(AnnotationViewModel::class.java, "Unable to click $tag", null)
            }
        }

        // @JvmStatic lets Java call this as a static method. It gives the button the unselected
        // circle border for its own tag, and buttons with other tags keep their background.
        @JvmStatic
        fun applyColorBackground(colorButton: ImageButton) {
            when (colorButton.tag) {
                "Orange" -> colorButton.setBackgroundResource(R.drawable.ic_border_circle_orange)
                "Red" -> colorButton.setBackgroundResource(R.drawable.ic_border_circle_red)
                "Blue" -> colorButton.setBackgroundResource(R.drawable.ic_border_circle_blue)
                "Black" -> colorButton.setBackgroundResource(R.drawable.ic_border_circle_black)
                "Green" -> colorButton.setBackgroundResource(R.drawable.ic_border_circle_green)
                "White" -> colorButton.setBackgroundResource(R.drawable.ic_border_circle_white)
            }
        }
    }
}
