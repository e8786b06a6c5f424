package com.sap.cloud.mobile.fiori.formcell

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sap.epm.fpa.R
import com.sap.cloud.mobile.fiori.footer.PersistentFooter
import app.avatar.ContextUtils
import app.avatar.ContextUtils.isTablet
import theme.ThemeColorUtils
import androidx.core.graphics.ColorUtils
import java.util.Objects
import kotlin.math.roundToInt

/**
 * Signature capture form cell with a scrim overlay and a re-enter footer.
 *
 * @see SignatureCaptureFormCell
 */
class SignatureFormCell(context: Context?) :
    SignatureCaptureFormCell(context) {
    /** Provides access to the reenter footer for this SignatureFormCell.  */
    var reenterFooter: PersistentFooter? = null
        private set
    private var scrimView: View? = null
    private var helperView: TextView? = null
    private var footerEnabledDefault = false

    /** Current footer handle.  */
    var currentFooter: PersistentFooter? = primaryFooter
    /**
     * This is read from fcUseCancelButton in init and defaults to true.
     */
    @JvmField
    var cancelButtonEnabled = false

    init {

        // set up scrim
        scrimView = View(context)
        scrimView!!.id = View.generateViewId()
        scrimView!!.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        scrimView!!.setBackgroundColor(
            ThemeColorUtils.getThemeColor(
                R.attr.formCellScrimBackgroundColorDark,
                getResources().getColor(R.color.fiori_dimmed_background_80_dark_fixed, null),
                context!!
            )
        )
        addView(scrimView)

        // setup helper text view
        helperView = TextView(context)
        helperView!!.id = View.generateViewId()
        helperView!!.setLayoutParams(
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        addView(helperView)

        // set up footer for re-enter
        reenterFooter = PersistentFooter(context, null)
        reenterFooter!!.id = View.generateViewId()
        reenterFooter!!.primaryText = resources!!.getString(R.string.label_re_enter)
        reenterFooter!!.isPrimaryActionEmphasized = false
        reenterFooter!!.isSecondaryEnabled = false
        reenterFooter!!.isDividerEnabled = false
        reenterFooter!!.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        addView(reenterFooter)
        // The re-enter footer starts hidden, and toggleFooter shows it once a signature is
        // restored.
        reenterFooter!!.visibility = INVISIBLE

        // read attributes
        val a = context!!.obtainStyledAttributes(
            null,
            R.styleable.signatureFormCell,
            0,
            0
        )

        // set up helper text and scrim defaults
        val helperEnabled = a.getBoolean(R.styleable.signatureFormCell_fcHelperEnabled, true)
        setHelperEnabled(helperEnabled)
        if (a.hasValue(R.styleable.signatureFormCell_fcHelperText)) {
            setHelperText(a.getString(R.styleable.signatureFormCell_fcHelperText))
        } else {
            setHelperText(resources!!.getString(R.string.msg_scrim_helper_text))
        }
        val helperTextAppearance = a.getResourceId(
            R.styleable.signatureFormCell_fcHelperTextAppearance,
            R.style.InputFieldTextAppearance
        )
        setHelperTextAppearance(helperTextAppearance)
        val keyEnabled = a.getBoolean(R.styleable.signatureFormCell_fcKeyEnabled, true)
        setKeyEnabled(keyEnabled)
        footerEnabledDefault = a.getBoolean(R.styleable.signatureFormCell_fcFooterEnabled, true)
        setFooterEnabled(footerEnabledDefault)
        if (a.hasValue(R.styleable.signatureFormCell_fcKey)) {
            key = a.getString(R.styleable.signatureFormCell_fcKey)
        } else {
            key = resources!!.getString(R.string.label_sign_here)
        }

        // the margin is read in pixels and passed on in dp
        setHorizontalMargin(
            (a.getDimension(
                R.styleable.signatureFormCell_fcHorizontalMargin,
                resources!!.getDimension(R.dimen.form_cell_signature_vertical_margin).toInt().toFloat()
            ).toInt() / Resources.getSystem().displayMetrics.density).roundToInt()
        )
        cancelButtonEnabled = a.getBoolean(R.styleable.signatureFormCell_fcUseCancelButton, true)
        // The typed array is recycled only after every attribute above has been read.
        a.recycle()

        // switch signature listener
        setOnSignedListener(SignatureListener())

        // swap primary and secondary buttons
        footerSwapped = !footerSwapped

        // Retrieve the initial values relating to the primary/secondary action items
        val footer = primaryFooter!!
        // The emphasis and secondary-enabled flags are cleared before the swap and restored
        // afterwards, so the swapped buttons come back in their original states.
        val secondaryEnabled = footer.isSecondaryEnabled
        val emphasized = footer.isPrimaryActionEmphasized

        if (emphasized) {
            footer.isPrimaryActionEmphasized = false
        }
        if (!secondaryEnabled) {
            footer.isSecondaryEnabled = true
        }
        val tempBtn = footer.primaryButton
        footer.primaryButton = footer.secondaryButton
        footer.secondaryButton = tempBtn
        val tempClickListener = footer.primaryClickListener
        footer.primaryClickListener = footer.secondaryClickListener
        footer.secondaryClickListener = tempClickListener

        // Restore the emphasized value of the primary item if necessary
        if (emphasized) {
            footer.isPrimaryActionEmphasized = true
        }
        if (!secondaryEnabled) {
            footer.isSecondaryEnabled = false
        }
        // The action mode is assigned to itself so the footer lays out its buttons again after the
        // swap.
        footer.actionMode = footer.actionMode

        // override footer properties
        primaryFooter!!.actionMode = PersistentFooter.ActionMode.OPPOSING_ACTIONS
        primaryFooter!!.isDividerEnabled = false
        primaryFooter!!.setPaddingRelative(
            0, 0, resources!!
                .getDimension(R.dimen.sap_cl_space_md).toInt(), 0
        )

        // override canvas dimensions
        penStrokeMaximumWidth = resources!!
            .getDimension(R.dimen.sap_cl_size_md).toInt()
        // Only tablets get the smaller caption font size.
        if (isTablet(context!!)) {
            captionView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources!!.getDimension(R.dimen.sap_cl_font_size_sm))
        }

        // turn on the scrim and set default listeners
        setScrimEnabled(true)
        // Null listeners are still wrapped, so the cell's own edit-mode handling runs even when no
        // callback is given.
        setOnReenterClickListener(null)
        setOnSaveListener(null)
        setOnClearListener(OnClickListener { saveState(false) })
        setOnCancelListener(null)
        // With no id set yet, the cache lookup can still hit an entry stored under the default id.
        initViewModel()
    }

    override fun getCellType(): Int = 17

    val helperText: CharSequence?
        /** Gets the helper text.  */
        get() = helperView!!.text

    override fun updateConstraints() {
        super.updateConstraints()
        // updateConstraints can run before this class's init has created the scrim, and then only
        // the superclass constraints apply.
        if (scrimView == null) return
        val horizontalMargin = resources!!.getDimension(R.dimen.sap_cl_space_base).toInt()
        val fc = ConstraintSet()
        fc.clone(this)

        // adjust key margin (must do this before all constraints are cleared)
        if (anchorView!!.visibility == VISIBLE) {
            // The scrim starts below the anchor when the anchor shows. Otherwise it covers the
            // cell from the top.
            fc.connect(scrimView!!.id, ConstraintSet.TOP, anchorView!!.id, ConstraintSet.BOTTOM, horizontalMargin)
        } else {
            fc.connect(scrimView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        // The re-enter footer is constrained only when the footer is enabled by default. Otherwise
        // it keeps no position rules of its own.
        if (footerEnabledDefault) {
            // key and footer boundaries adjustments
            fc.connect(
                keyView!!.id,
                ConstraintSet.BOTTOM,
                primaryFooter!!.id,
                ConstraintSet.TOP,
                resources!!.getDimension(R.dimen.sap_cl_space_md).toInt()
            )
            fc.constrainHeight(
                primaryFooter!!.id,
                resources!!.getDimension(R.dimen.sap_cl_size_xl).toInt()
            )
            val signatureView = this.signatureView!!
            fc.clear(signatureView.id, ConstraintSet.BOTTOM)
            // The pad's bottom is cleared before it is reattached, so it ends at the top of the
            // footer instead of its earlier anchor.
            fc.connect(signatureView.id, ConstraintSet.BOTTOM, primaryFooter!!.id, ConstraintSet.TOP, 0)

            // add rules for re-enter footer
            fc.connect(reenterFooter!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            fc.connect(reenterFooter!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            fc.connect(reenterFooter!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            fc.constrainHeight(
                reenterFooter!!.id,
                resources!!.getDimension(R.dimen.sap_cl_size_xl).toInt()
            )
        }

        // add rules for scrim view
        fc.connect(scrimView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        // add rules for the helper text view
        fc.connect(helperView!!.id, ConstraintSet.TOP, scrimView!!.id, ConstraintSet.TOP)
        fc.connect(
            helperView!!.id,
            ConstraintSet.TOP,
            scrimView!!.id,
            ConstraintSet.TOP
        )
        fc.connect(
            helperView!!.id,
            ConstraintSet.BOTTOM,
            scrimView!!.id,
            ConstraintSet.BOTTOM
        )
        fc.connect(
            helperView!!.id,
            ConstraintSet.START,
            scrimView!!.id,
            ConstraintSet.START
        )
        fc.connect(
            helperView!!.id,
            ConstraintSet.END,
            scrimView!!.id,
            ConstraintSet.END
        )
        // All constraints above take effect together only here.
        fc.applyTo(this)
    }

    override fun captureBitmap(forToolbarSaveAll: Boolean): Bitmap? {
        var visible = false
        // A visible re-enter footer is hidden during capture so it does not appear in the bitmap,
        // then shown again.
        if (reenterFooter!!.visibility == VISIBLE) {
            reenterFooter!!.visibility = INVISIBLE
            visible = true
        }
        val bitmap: Bitmap? = super.captureBitmap(forToolbarSaveAll)
        if (visible) {
            reenterFooter!!.visibility = VISIBLE
        }
        return bitmap
    }

    /** Sets whether the footer is enabled; an enabled footer is dimmed while the scrim is shown.  */
    override fun setFooterEnabled(enabled: Boolean) {
        if (enabled) {
            // While the scrim covers the pad and the cancel button is used, an enabled footer is
            // drawn dimmed at 0.2 alpha.
            if (scrimView!!.visibility == VISIBLE && cancelButtonEnabled) {
                primaryFooter!!.alpha = FOOTER_BUTTON_ALPHA_DISABLED
            } else {
                primaryFooter!!.alpha = FOOTER_BUTTON_ALPHA
            }
        }
        super.setFooterEnabled(enabled)
    }

    /**
     * Sets whether the helper view is visible.
     *
     * @param enabled true if the helper view should be visible.
     */
    fun setHelperEnabled(enabled: Boolean) {
        val visibility = if (enabled) VISIBLE else INVISIBLE
        helperView!!.visibility = visibility
    }

    /**
     * Sets the helper text.
     *
     * @param text the helper text.
     */
    fun setHelperText(text: CharSequence?) {
        helperView!!.text = text
    }

    /**
     * Sets the text appearance for the helper text.
     *
     * @param resid The resource identifier of the style to apply to this view.
     */
    fun setHelperTextAppearance(resid: Int) {
        helperView!!.setTextAppearance(resid)
    }

    // enable view-model
    override fun setId(id: Int) {
        super.setId(id)
        initViewModel()
    }

    /**
     * Registers a callback to be invoked when the cancel button is pressed. If enabled, the callback
     * is invoked after the cancel button is pressed.
     */
    override fun setOnCancelListener(l: OnClickListener?) {
        // The given listener is wrapped, so the cell's own handling always runs and l may be null.
        super.setOnCancelListener(EditModeClickListener(this, l, 0))
    }

    /**
     * Registers a callback to be invoked when the re-enter button is pressed. If enabled, the callback
     * is invoked after the re-enter button is pressed.
     */
    fun setOnReenterClickListener(l: OnClickListener?) {
        reenterFooter!!.setPrimaryActionClickListener(
            EditModeClickListener(
                this,
                l,
                1
            )
        )
    }

    /**
     * Registers a callback to be invoked when the save button is pressed. If enabled, the callback is
     * invoked after the save button is pressed.
     */
    override fun setOnSaveListener(l: OnClickListener?) {
        // The save listener is wrapped by onSaveClick, so l may be null.
        super.setOnSaveListener(OnClickListener { view -> onSaveClick(this, l, view) })
    }

    /**
     * Enables or disables the scrim overlay.
     *
     * @param enabled true enables the scrim overlay and its components.
     */
    fun setScrimEnabled(enabled: Boolean) {
        val signatureView = this.signatureView!!
        if (enabled) {
            scrimView!!.visibility = VISIBLE
            setEditable(false)
            setHelperEnabled(true)
            // The footer is dimmed only when a signature already exists. A blank pad keeps its
            // current alpha.
            if (hasSignature()) {
                primaryFooter!!.alpha = FOOTER_BUTTON_ALPHA_DISABLED
            }
            keyView!!.alpha = FOOTER_BUTTON_ALPHA_DISABLED
            captionView!!.alpha = FOOTER_BUTTON_ALPHA_DISABLED
            // Tapping the scrim hides it only once, then saves state without bitmaps so the
            // unlocked pad survives a configuration change.
            scrimView!!.setOnClickListener(View.OnClickListener { // if scrim is still visible, hide it, otherwise, do nothing
                if (scrimView!!.visibility == VISIBLE) {
                    setScrimEnabled(false)
                    saveState(false)
                }
            })
            // The scrim gets the helper text as its description because the helper view itself is
            // hidden from accessibility just below.
            scrimView!!.contentDescription = helperView!!.text

            // disable the touch exploration of the views under the ScrimView
            helperView!!.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            signatureView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            scrimView!!.visibility = INVISIBLE
            setEditable(true)
            setHelperEnabled(false)
            keyView!!.alpha = FOOTER_BUTTON_ALPHA
            captionView!!.alpha = FOOTER_BUTTON_ALPHA
            scrimView!!.setOnClickListener(null)

            // When the cancel button is not used, the footer goes straight back to its XML
            // default.
            setCancelButtonEnabled(cancelButtonEnabled)
            if (!cancelButtonEnabled) {
                setFooterEnabled(footerEnabledDefault)
            }
            signatureView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    /**
     * Sets whether the cancel button is used (also read from the XML attribute fcUseCancelButton).
     */
    fun setUseCancelButton(enabled: Boolean) {
        cancelButtonEnabled = enabled
    }

    // Restores the cached signature state of this cell from the activity's view-model
    private fun initViewModel() {
        // walk up the context wrappers until the hosting activity is found
        var current: Context? = context
        while (current != null && current !is FragmentActivity) {
            val baseContext = (current as ContextWrapper).baseContext
            // A context whose base context is itself ends the walk, so a self-wrapping context
            // cannot loop forever. Every non-activity context on the way is cast to
            // ContextWrapper, so any other kind of context throws ClassCastException here.
            current = if (baseContext === current) null else baseContext
        }
        // If no FragmentActivity is found in the wrapper chain, this throws NullPointerException.
        // The cell can therefore only be built inside a FragmentActivity.
        val activity = Objects.requireNonNull<FragmentActivity>(current as FragmentActivity?)
        val application = activity.application
            ?: throw IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.")
        val viewModel = ViewModelProvider(
            activity.viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[FormCellCacheViewModel::class.java]
        // Cached state is keyed by this view's id. setId calls initViewModel again so that a cell
        // given its id after construction still picks up the state stored under that id. With no
        // entry, the cell keeps its constructor defaults.
        val state = viewModel.cache[this.getId()] as SignatureCaptureState?
        if (state == null) {
            return
        }
        val penColor = this.penColorLight
        val altPenColor = this.penColorDark
        val signatureBitmap = state.signatureBitmap
        val thumbnailBitmap = state.thumbnailBitmap
        // The cell counts as signed only when both bitmaps were cached. A saveState(false) call
        // stores neither bitmap, so it never restores as signed.
        val signed = signatureBitmap != null && thumbnailBitmap != null
        val footer = footerEnabledDefault
        if (signed) {
            this.setUnderlineEnabled(false)
            this.setXmarkEnabled(false)
            // The restored signature uses the pen colour at alpha 102 of 255, about 40%.
            setPenColor(
                ColorUtils.setAlphaComponent(
                    if (ContextUtils.isDarkTheme(context)) getResources().getColor(altPenColor, null) else getResources().getColor(
                        penColor,
                        null
                    ), SIGNATURE_ACTIVE_ALPHA
                )
            )
            toggleFooter()
            setScrimEnabled(false)
            setEditable(false)
            setCancelButtonEnabled(false)
            if (ContextUtils.isDarkTheme(context)) {
                this.signatureView!!.setSignatureBitmap(thumbnailBitmap)
            } else {
                this.signatureView!!.setSignatureBitmap(signatureBitmap)
            }
        } else if (!state.signed) {
            this.setUnderlineEnabled(true)
            this.setXmarkEnabled(true)
            if (ContextUtils.isDarkTheme(context)) {
                setPenColor(getResources().getColor(altPenColor, null))
            } else {
                setPenColor(getResources().getColor(penColor, null))
            }
            setScrimEnabled(false)
            setEditable(true)
            if (!cancelButtonEnabled) {
                setFooterEnabled(footer)
            }
        }
        // State saved while the cancel button was off counts as not dirty. Its footer stays
        // disabled while the re-enter footer is showing.
        if (!state.dirty) {
            setCancelButtonEnabled(false)
            setFooterEnabled(footer && reenterFooter!!.visibility == INVISIBLE)
        }
    }

    fun saveState(blankCheck: Boolean) {
        // walk up the context wrappers until the hosting activity is found
        var current: Context? = context
        while (current != null && current !is FragmentActivity) {
            val baseContext = (current as ContextWrapper).baseContext
            current = if (baseContext === current) null else baseContext
        }
        val activity = Objects.requireNonNull<FragmentActivity>(current as FragmentActivity?)
        val application = activity.application
            ?: throw IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.")
        val viewModel = ViewModelProvider(
            activity.viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[FormCellCacheViewModel::class.java]
        val altPenColor = getResources().getColor(penColorDark, null)
        val penColor = getResources().getColor(penColorLight, null)
        var signatureBitmap: Bitmap? = null
        var bitmap: Bitmap? = null
        if (blankCheck) {
            if (ContextUtils.isDarkTheme(context)) {
                bitmap = this.signatureView!!.transparentSignatureBitmap
                // The bitmap is copied, then drawn onto itself through an SRC_IN filter. Every
                // stroke pixel takes the pen colour but keeps its own alpha, so the stroke shape
                // survives while the colour changes.
                signatureBitmap = Bitmap.createBitmap(bitmap)
                val canvas = Canvas(signatureBitmap)
                val p = Paint()
                val filter: ColorFilter = PorterDuffColorFilter(penColor, PorterDuff.Mode.SRC_IN)
                p.colorFilter = filter
                canvas.drawBitmap(signatureBitmap, 0f, 0f, p)
            } else {
                signatureBitmap = this.signatureView!!.transparentSignatureBitmap
                bitmap = Bitmap.createBitmap(signatureBitmap)
                val canvas = Canvas(bitmap)
                val p = Paint()
                val filter: ColorFilter = PorterDuffColorFilter(altPenColor, PorterDuff.Mode.SRC_IN)
                p.colorFilter = filter
                canvas.drawBitmap(bitmap, 0f, 0f, p)
            }
        }
        val cell = getId()
        val signature = this.getId()
        // "signed" is taken from scrim visibility at save time, not from whether a bitmap was
        // captured.
        val signed = scrimView!!.visibility == VISIBLE
        // "dirty" records whether the cancel button was in use. initViewModel reads it to decide
        // whether cancel and the footer stay enabled.
        val dirty = cancelButtonEnabled
        val state = SignatureCaptureState()
        state.signatureBitmap = signatureBitmap
        state.thumbnailBitmap = bitmap
        state.signed = signed
        state.dirty = dirty
        viewModel.cache.put(cell, state)
    }

    fun toggleFooter() {
        // Footers are compared by id. The first call moves from the primary footer to the re-enter
        // footer, and the next call moves back.
        if (currentFooter!!.id == primaryFooter!!.id) {
            currentFooter = reenterFooter
            // The primary footer is disabled before the re-enter footer shows, which takes the
            // same bottom slot.
            setFooterEnabled(false)
            reenterFooter!!.visibility = VISIBLE
        } else {
            currentFooter = primaryFooter
            reenterFooter!!.visibility = INVISIBLE
            setFooterEnabled(true)
        }
    }

    /**
     * Listener for when signature is modified or saved
     */
    inner class SignatureListener : Callback() {
        override fun onSigned() {
            // The footer returns to full alpha only when a signature really exists after saving.
            val savedSignature = this@SignatureFormCell.hasSignature()
            if (savedSignature) {
                primaryFooter!!.alpha = FOOTER_BUTTON_ALPHA
            }
        }

        override fun onSignatureChanged() {
            super.onSignatureChanged()
            val signature = this@SignatureFormCell.hasSignature()
            // With the cancel button in use, a changed signature keeps the footer dimmed. Without
            // it, the footer shows at full alpha.
            if (signature && !cancelButtonEnabled) {
                primaryFooter!!.alpha = FOOTER_BUTTON_ALPHA
            } else if (signature) {
                primaryFooter!!.alpha = FOOTER_BUTTON_ALPHA_DISABLED
            }
        }
    }

    companion object {
        /**
         * Save button of the cell: a blank pad (when the cancel button is not used) only turns the
         * scrim back on; a signed pad is locked with a faded pen, the re-enter footer shows and
         * the signature is saved. The wrapped listener (optional) then runs, except after the
         * first case.
         */
        @JvmStatic
        fun onSaveClick(cell: SignatureFormCell, listener: OnClickListener?, view: View?) = cell.run {
            val isBlank = !hasSignature()
            if (isBlank && !cancelButtonEnabled) {
                setScrimEnabled(true)
                saveState(false)
            } else {
                if (!isBlank) {
                    setEditable(false)
                    setUnderlineEnabled(false)
                    setXmarkEnabled(false)
                    // The pen color is the theme color with alpha 102 of 255, about 40 percent
                    // opacity.
                    setPenColor(
                        ColorUtils.setAlphaComponent(
                            if (ContextUtils.isDarkTheme(context)) {
                                resources.getColor(penColorDark, null)
                            } else {
                                resources.getColor(penColorLight, null)
                            }, 102)
                    )
                    toggleFooter()
                    saveState(true)
                    setCancelButtonEnabled(false)
                }
                listener?.onClick(view)
            }
        }

        private const val FOOTER_BUTTON_ALPHA = 1.0f
        private const val FOOTER_BUTTON_ALPHA_DISABLED = 0.2f
        private const val SIGNATURE_ACTIVE_ALPHA = 102
    }
}
