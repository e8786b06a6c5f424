/*
 * Routes a view click to one of five actions picked by a kind code fixed at construction. Target
 * is the object acted on, and arg is the extra value that action needs. Each branch casts target
 * and arg to the types its kind expects, so a mismatched pair fails with a ClassCastException only
 * when the view is clicked.
 */
package app.sac.ui

import app.avatar.ContextUtils
import app.bookmarks.BookmarkListAdapter
import app.bookmarks.BookmarkListItem

import android.view.View

import androidx.core.graphics.ColorUtils

import com.google.android.material.snackbar.Snackbar
import com.sap.cloud.mobile.fiori.formcell.SignatureFormCell
import com.sap.sac.annotation.AnnotationActivity
import com.sap.sac.annotation.TextBoxActionCallback
import com.sap.sac.catalog.filters.CatalogFilterActivity

import kotlin.jvm.internal.Ref

/**
 * Kinds 0 to 3 are named in the companion object; any other kind is handled as a bookmark row
 * click.
 */
class ClickRouter(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {

            // The wrapped action runs first, then the snackbar is dismissed.
            SNACKBAR_BUTTON -> (target as Snackbar).run {
                // The cast is non-null, so a snackbar router built with a null arg throws here and
                // the snackbar is not dismissed.
                val listener = arg as View.OnClickListener
                listener.onClick(view)
                dismiss()
            }

            SIGNATURE_BUTTON -> (target as SignatureFormCell).run {
                val isEditing = t.b
                // When t.b is true and K is false, only the scrim and t(false) change and arg's
                // listener is skipped; every other case reaches the listener below.
                if ((isEditing) && !K) {
                    setScrimEnabled(true)
                    t(false)
                } else {
                    if (!isEditing) {
                        setEditable(false)
                        setUnderlineEnabled(false)
                        setXmarkEnabled(false)
                        // Alpha 102 of 255 is about 40% opacity; resource E is used in the dark
                        // theme and D otherwise.
                        setPenColor(
                            ColorUtils.setAlphaComponent(
                                if (ContextUtils.isDarkTheme(context)) {
                                    resources.getColor(E, null)
                                } else {
                                    resources.getColor(D, null)
                                }, 102)
                        )
                        u()
                        t(true)
                        setCancelButtonEnabled(false)
                    }
                    // A null arg is allowed here: the cell changes stay, but no further action
                    // runs.
                    val listener = arg as View.OnClickListener?
                    listener?.onClick(view)
                }
            }

            CHECKED_ITEM -> (target as CatalogFilterActivity).run {
                // The IntRef box itself is passed, not its int, so the handler works on the same
                // checked index its creator holds.
                val checkedItem = arg as Ref.IntRef
                CatalogFilterActivity.onResetButtonClick(this, checkedItem, view)
            }

            CALLBACK_BUTTON -> (target as AnnotationActivity).run {
                val bAC = arg as TextBoxActionCallback
                AnnotationActivity.onTextEditDismissed(this, bAC, view)
            }

            // The bookmark row's click: the list's listener opens the story at the bookmark.
            else -> (target as BookmarkListAdapter)
                .listener.onClickItem(arg as BookmarkListItem)
        }
    }

    private companion object {
        const val SNACKBAR_BUTTON = 0
        const val SIGNATURE_BUTTON = 1
        const val CHECKED_ITEM = 2
        const val CALLBACK_BUTTON = 3
    }
}
