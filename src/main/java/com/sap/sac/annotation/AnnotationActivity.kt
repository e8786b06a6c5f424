/*
 * Shows a snapshot bitmap received through the intent, cropped, and lets the user draw over it
 * with a pencil or eraser or place draggable text boxes, then shares the rendered container. Every
 * tool switch updates two things together: viewModel.currentMode and binding.drawingView.mode.
 * transition() flips isColorPaletteVisible as it swaps the toolbar between tool buttons and colour
 * palette. addText inflates each text box and wires it to the touch, focus, click and long-click
 * callbacks below, while TextBoxActionCallback supplies its floating edit/delete toolbar. Done
 * renders the container and opens a share chooser; isShare keeps the next onResume from finishing
 * the screen.
 */
package com.sap.sac.annotation

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.transition.TransitionManager
import android.view.ActionMode
import android.view.DragEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.mode.AnnotationViewModel
import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import app.databinding.DrawingToolsBinding
import app.di.ViewModelFactory
import logging.LoggerProvider
import java.io.File
import kotlin.text.isNullOrBlank

class AnnotationActivity : SACBaseActivity() {
    /**
     * Used only by transition(), which re-clones it from toolsLayout on every call, so it carries
     * no state between calls; addText builds its own local set.
     */
    private val constraintSet = ConstraintSet()

    lateinit var binding: DrawingToolsBinding
    lateinit var viewModel: AnnotationViewModel

    /**
     * The text box most recently created, touched or put into editing; unset until the first
     * addText.
     */
    lateinit var currentEditText: EditText
    /**
     * Not assigned anywhere in this class; onCreate reads it right after the inject call.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Flipped by every transition() call; true means the palette is showing in place of the other
     * tool buttons.
     */
    private var isColorPaletteVisible: Boolean = false
    /**
     * Palette swatch views remembered per tool, so switching between pencil and text restores each
     * tool's own colour; their tag string is what selectColor receives.
     */
    private lateinit var lastPenColor: View
    private lateinit var lastTextColor: View

    /**
     * Assigned only in onCreate's Bitmap-extra branch and read when sharing.
     */
    private lateinit var universalLink: String
    /**
     * Set just before the share chooser starts and cleared at the end of every onResume, so only
     * the first resume after sharing skips the finishOnResume check.
     */
    private var isShare: Boolean = false

    override fun isHandlingNullConnection(): Boolean = true

    /**
     * Unset until the first onResume, hence the isInitialized checks before unregistering in
     * onResume and onDestroy.
     */
    private lateinit var broadCastReceiver: BroadcastReceiver

    // region overrides
    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 matches the one shareSnapshotWithLink passes to startActivityForResult;
        // the log below runs for any result, including a cancelled chooser.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            binding.root.run {
                Snackbar.make(this, resources.getText(R.string.annotate_snapshot_sucess), Snackbar.LENGTH_SHORT).show()
            }
        }

        LoggerProvider.sLogger.logInfo("User has shared the Annotation",AnnotationActivity::class.java)
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before ViewModelProvider below, which reads the lateinit viewModelFactory.
        SACApplication.AppAccessors.getInstance().getAppComponent().inject(this)
        binding = DataBindingUtil.setContentView(this@AnnotationActivity, R.layout.activity_annotate)
        title = getString(R.string.annotate_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        // init view model
        viewModel = ViewModelProvider(
            this@AnnotationActivity, viewModelFactory
        ).get(AnnotationViewModel::class.java)
        // Initial state: pen colour, stroke width 10, and PENCIL in both the view model and the
        // drawing view, which every tool handler below keeps in step.
        binding.drawingView.pencilColor = ContextCompat.getColor(viewModel.context, R.color.pen_default)
        binding.drawingView.strokeWidth = 10f
        viewModel.currentMode = Mode.PENCIL
        binding.drawingView.mode = Mode.PENCIL
        // Both tools start on the palette's default swatch; mode is PENCIL here, so
        // drawPostSelection only sets the pen colour and does not touch the still-unset
        // currentEditText.
        lastPenColor = binding.colorPalette.defaultColor
        lastTextColor = lastPenColor
        drawPostSelection()

        // Without this extra no snapshot is shown and universalLink stays unset.
        if (this.intent.hasExtra("Bitmap")) {
            val bytes: ByteArray = this.intent.getByteArrayExtra("Bitmap") as ByteArray
            val bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.size)

            val resources = this.resources
            val id = resources.getIdentifier("status_bar_height","dimen","android")
            var statusBarHeight = resources.getDimensionPixelSize(id)
            // Top offset of the crop: the system status bar height times 1.2 on a phone whose bar
            // exceeds 100 px, otherwise times 2; a 63 px bar gives 126.
            statusBarHeight = if (statusBarHeight > 100 && !resources.getBoolean(R.bool.isTablet)) (statusBarHeight * 1.2).toInt() else statusBarHeight * 2

            val width = bitmap.width
            val height = bitmap.height

            val resources2 = this.resources
            val id2 = resources2.getIdentifier("status_bar_height","dimen","android")
            val statusBarHeight2 = resources2.getDimensionPixelSize(id2)
            val statusBarHeight2_value = if (resources2.getBoolean(R.bool.isTablet)) statusBarHeight2 * 2 else statusBarHeight2 * 4
            // The height cut uses other multipliers: 2.3 on a phone with a bar over 100 px,
            // otherwise 2 on a tablet and 4 on a phone. With a 63 px phone bar and a 1080x2400
            // snapshot, the crop starts at row 126 and keeps 2400 - 252 = 2148 rows, trimming 126
            // rows from each end.
            val statusBarHeight2_phone = if (statusBarHeight2 > 100 && !resources2.getBoolean(R.bool.isTablet)) (statusBarHeight2 * 2.3).toInt() else statusBarHeight2_value

            val height1 = height - statusBarHeight2_phone
            // createBitmap requires statusBarHeight + height1 to stay within the source bitmap's
            // height.
            val b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height1)
            // getStringExtra is nullable, so a missing link becomes the string "null" here.
            universalLink = this.intent?.getStringExtra("universalLink").toString()
            binding.snapshotImage.setImageDrawable(BitmapDrawable(resources, b))
        }

        // Stroke width goes back to 10 because the eraser sets 25; the palette opens only if it is
        // closed, and the last pen swatch is reapplied.
        binding.btnPencil.setOnClickListener {
            binding.drawingView.strokeWidth = 10f
            if(viewModel.currentMode == Mode.TEXT) {
                viewModel.applyHighlighterIcon(binding.btnText)
            }
            viewModel.currentMode = Mode.PENCIL
            binding.drawingView.mode = Mode.PENCIL

            if (!isColorPaletteVisible) {
                transition()
            }
            viewModel.selectColor(lastPenColor, lastPenColor.tag.toString())
            viewModel.applyPenIcon(binding.btnPencil)
            viewModel.applyPencilIcon(binding.btnPencil)
        }

        // The eraser never opens the palette. It widens the stroke, resets whichever tool icon was
        // active and shows the selected eraser background, which transition() later swaps for the
        // plain one.
        binding.btnEraser.setOnClickListener {
            binding.drawingView.strokeWidth = 25f
            if(viewModel.currentMode == Mode.PENCIL) {
                viewModel.applyPenIcon(binding.btnPencil)
            }
            else if(viewModel.currentMode == Mode.TEXT) {
                viewModel.applyHighlighterIcon(binding.btnText)
            }

            val drawable = ContextCompat.getDrawable(viewModel.context, R.drawable.eraser_selected)
            binding.btnEraser.background = drawable
            viewModel.currentMode = Mode.ERASER
            binding.drawingView.mode = Mode.ERASER

        }

        // A new text box is added only when the palette was closed at the press, so each opening
        // of the palette through this button creates one box, coloured from viewModel.colorResId
        // after selectColor with the last text swatch.
        binding.btnText.setOnClickListener {
            if(viewModel.currentMode == Mode.PENCIL) {
                viewModel.applyPenIcon(binding.btnPencil)
            }
            viewModel.currentMode = Mode.TEXT
            binding.drawingView.mode = Mode.TEXT

            viewModel.selectColor(lastTextColor, lastTextColor.tag.toString())
            viewModel.applyHighlighterIcon(binding.btnText)

            if (!isColorPaletteVisible) {
                transition()
                isColorPaletteVisible = true
                addText(viewModel.colorResId)
            }
            viewModel.applyTextIcon(binding.btnText)
        }

        val layout = binding.colorPalette.palletLayout
        // Every palette child except the last gets a colour listener. Any mode other than PENCIL,
        // ERASER included, updates the text swatch, and drawPostSelection then pushes the colour.
        for (i in 0 until layout.childCount - 1) {
            layout.getChildAt(i).setOnClickListener { view ->
                if(viewModel.currentMode == Mode.PENCIL) {
                    viewModel.updateSelection(view, view.tag.toString(), binding.btnPencil)
                    lastPenColor = view
                } else {
                    viewModel.updateSelection(view, view.tag.toString(), binding.btnText)
                    lastTextColor = view
                }
                drawPostSelection()
            }

        }
        // addText replaces this listener on the first text box; after that, closing the palette
        // runs onTextEditDismissed instead.
        binding.colorPalette.btnClosePalette.setOnClickListener {
            if (isColorPaletteVisible) { transition() }
            if(viewModel.currentMode == Mode.PENCIL) {
                viewModel.applyPencilIcon(binding.btnPencil)
            }
            removeFocusCurrentText()
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_annotation, menu)
        return true
    }

    public override fun onDestroy() {
        // The receiver exists only after the first onResume.
        if (this::broadCastReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiver)
        }
        super.onDestroy()
        // Runs after super.onDestroy and deletes the images folder under cacheDir with all its
        // contents; an absent folder raises no error.
        val tempDir = File(cacheDir, "images")
        tempDir.deleteRecursively()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // deselect runs first, and also keeps that order. The container is then drawn into a
        // bitmap of its current size: its background, or plain white when it has none, then its
        // visible children.
        R.id.done -> {
            viewModel.deselect(binding.annotateContainer).also {
                val bitmap = Bitmap.createBitmap(
                    binding.annotateContainer.width,
                    binding.annotateContainer.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                binding.annotateContainer.background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
                binding.annotateContainer.draw(canvas)
                shareSnapshotWithLink(bitmap)
            }
            true
        }
        // finish returns Unit, so let maps it to true to mark the item as handled.
        android.R.id.home -> finish().let { true }
        else -> super.onOptionsItemSelected(item)
    }

    public override fun onPause() {
        // Drops focus and hides the keyboard before pausing, including when leaving for the share
        // chooser.
        removeFocusCurrentText()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // The receiver is recreated on each resume; the previous one is unregistered first.
        if (this::broadCastReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiver)
        }
        broadCastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The receiver stays registered through onPause until the next onResume or
                // onDestroy, so a UNIVERSAL_LINK local broadcast closes the screen even while it
                // is paused.
                if(intent?.action == "UNIVERSAL_LINK"){
                    finish()
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(broadCastReceiver, IntentFilter("UNIVERSAL_LINK"))

        // finishOnResume ends the screen on any resume except the one returning from the share
        // chooser.
        if (!isShare && LifecycleFlags.finishOnResume) {
            finish()
        }

        isShare = false
    }
    // endregion

    // region add text box
    @SuppressLint("ClickableViewAccessibility")
    private fun addText(@ColorRes colorRes: Int) {

        LoggerProvider.sLogger.logInfo("User has added a new Text Box",AnnotationActivity::class.java)
        // Inflated without a parent, so its layout params are set by hand below before it is added
        // to the ConstraintLayout container.
        @SuppressLint("InflateParams") val linearLayout = View.inflate(this, R.layout.text_box, null)

        // Re-set on every call with the same listener; the container is the only drop target.
        binding.annotateContainer.setOnDragListener(dragListener)

        // The ConstraintSet connections below need a real id.
        linearLayout.id = View.generateViewId()
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.layoutParams = (params)

        val b : View = linearLayout
        val tb = b.findViewById<EditText>(R.id.editText)

        tb.setHintTextColor(ContextCompat.getColor(this, colorRes))
        tb.setTextColor(ContextCompat.getColor(this, colorRes))
        // Not focusable until a touch makes it focusable in touch mode.
        tb.isFocusable = false
        // keep the key listener so editing can be re-enabled later
        tb.tag = tb.keyListener
        // TextBoxActionCallback and TextClickListener both cast the tag back with as KeyListener,
        // so nothing else may overwrite it.
        tb.keyListener = null

        currentEditText = tb
        val callback = TextBoxActionCallback(this, tb)

        // Replaces the drawing view's touch listener on every call, so canvas taps only ever
        // deselect the newest box through its callback.
        binding.drawingView.setOnTouchListener { view, event ->
            onTextEditTouched(tb, this, callback, view, event)
        }

        // Replaces the close-button listener set in onCreate; from now on, closing the palette
        // dismisses this box's toolbar.
        binding.colorPalette.btnClosePalette.setOnClickListener { view ->
            onTextEditDismissed(this, callback, view)
        }

        tb.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onTextFocusChanged(tb, this, view, hasFocus) }
        tb.setOnTouchListener { view, event -> onTextBoxTouchStarted(tb, this, callback, view, event) }
        tb.setOnClickListener(TextClickListener(tb,this,callback))
        // A long press drags the whole inflated box, not just the EditText.
        tb.setOnLongClickListener { startDrag(linearLayout) }

        // place the new text box inside the container
        binding.annotateContainer.addView(linearLayout)
        // A local set, separate from the toolbar's field. It connects the box to the container on
        // four anchors, one with an 18 px margin, and these constraints place the box until a drop
        // rewrites them.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.annotateContainer)
        constraintSet.connect(linearLayout.id, 1, binding.annotateContainer.id, 1,18)
        constraintSet.connect(linearLayout.id, 3, binding.annotateContainer.id, 3)
        constraintSet.connect(linearLayout.id, 4, binding.annotateContainer.id, 4)
        constraintSet.connect(linearLayout.id, 2, binding.annotateContainer.id, 2)
        constraintSet.applyTo(binding.annotateContainer)
    }

    /**
     * Drop handling for the container; localState is the dragged text box that startDrag passes.
     */
    private val dragListener = View.OnDragListener { view, event ->
        val draggableItem = event.localState as View

        when (event.action) {
            // The box is hidden while its shadow moves. Returning the MIME check, which is true
            // for startDrag's plain-text clip, keeps the container receiving the rest of this
            // drag.
            DragEvent.ACTION_DRAG_STARTED -> {
                draggableItem.visibility = View.GONE
                LoggerProvider.sLogger.logInfo("Start drag", javaClass)
                event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
            }

            DragEvent.ACTION_DRAG_ENTERED -> true

            DragEvent.ACTION_DRAG_EXITED -> true

            // Every drag ends here, dropped or not, so the box is always shown again.
            DragEvent.ACTION_DRAG_ENDED -> {
                draggableItem.visibility = View.VISIBLE
                view.requestFocus()
                true
            }

            DragEvent.ACTION_DRAG_LOCATION -> true

            DragEvent.ACTION_DROP -> {
                val destination = view

                // Centres the box on the drop point and clamps only the far edges. In a 1000 px
                // wide container, a 200 px box dropped at x = 950 gives 850, clamped to 800; a
                // drop at x = 50 gives -50, left unchanged.
                val left = event.x.toInt() - draggableItem.width / 2
                val top = event.y.toInt() - draggableItem.height / 2

                val dropLeft = left.coerceAtMost(destination.width - draggableItem.width)
                val dropTop = top.coerceAtMost(destination.height - draggableItem.height)

                LoggerProvider.sLogger.logInfo("Stop drag", javaClass)

                //Applying the coordinates to the Constraints
                ConstraintSet().apply {
                    this.clone((destination as? ConstraintLayout))
                    // Right and bottom anchors are cleared so that only the start and top margins
                    // from the container position the box.
                    clear(draggableItem.id, ConstraintSet.RIGHT)
                    clear(draggableItem.id, ConstraintSet.BOTTOM)
                    connect(draggableItem.id, ConstraintSet.START, destination.id, ConstraintSet.START, dropLeft)
                    connect(draggableItem.id, ConstraintSet.TOP, destination.id, ConstraintSet.TOP, dropTop)
                    applyTo(destination as? ConstraintLayout)
                }

                draggableItem.invalidate()
                draggableItem.visibility = View.VISIBLE
                // removeFocusCurrentText clears currentEditText's background, and the next line
                // gives it the selected background again.
                removeFocusCurrentText()
                currentEditText.background = ContextCompat.getDrawable(SACApplication.AppAccessors.getAppContext(), R.drawable.textbox_background_selected)

                true
            }

            else -> false
        }
    }

    /**
     * Makes the touched box current: clears the previous box's highlight, focuses and highlights
     * this one, syncs the palette to its colour, and switches the tools to TEXT with the palette
     * open.
     */
    fun addTextHandleTextBoxOnTouch(activity: AnnotationActivity, text: EditText) {
        // switch from pencil or eraser to text mode
        activity.interceptTouchOnTextBoxOnToolSetInteraction()

        activity.currentEditText.background = null

        //refocus on the text box
        text.isFocusableInTouchMode = true
        text.requestFocus()
        activity.currentEditText = text

        text.isEnabled = true
        text.background = null
        text.background = ContextCompat.getDrawable(SACApplication.AppAccessors.getAppContext(), R.drawable.textbox_background_selected)

        // set the color Palette
        activity.viewModel.let { vm ->
            val currentTextColor = activity.currentEditText.currentTextColor
            val layout = activity.binding.colorPalette.palletLayout
            // Adding 0x1000000 to an opaque ARGB int carries away the alpha byte and leaves six
            // hex digits: 0xFF3F3A3A becomes 0x003F3A3A, formatted as #3F3A3A and then lowercased.
            // A colour matching none of the six strings leaves the palette selection as it is.
            when (String.format("#%06X", 0x1000000 + (currentTextColor)).lowercase()) {
                "#ffffff" -> vm.clickButtonByTag(layout, "White")
                "#3f3a3a" -> vm.clickButtonByTag(layout, "Black")
                "#ed417b" -> vm.clickButtonByTag(layout, "Red")
                "#ffa325" -> vm.clickButtonByTag(layout, "Orange")
                "#19a979" -> vm.clickButtonByTag(layout, "Green")
                "#427cac" -> vm.clickButtonByTag(layout, "Blue")
            }
        }
        if (activity.viewModel.currentMode == Mode.ERASER) {
            val drawable = ContextCompat.getDrawable(activity.viewModel.context, R.drawable.eraser)
            activity.binding.btnEraser.background = drawable
        }
        else if (activity.viewModel.currentMode == Mode.PENCIL) {
            activity.viewModel.applyPenIcon(activity.binding.btnPencil)
        }

        activity.viewModel.currentMode = Mode.TEXT
        activity.binding.drawingView.mode = Mode.TEXT
        activity.viewModel.selectColor(activity.lastTextColor, activity.lastTextColor.tag.toString())

        activity.viewModel.applyHighlighterIcon(activity.binding.btnText)

        if (!activity.isColorPaletteVisible) {
            activity.transition()
        }
        activity.viewModel.applyTextIcon(activity.binding.btnText)
    }

    /**
     * startActionMode makes onCreateActionMode store the new mode in callback.actionMode, so the
     * finish right after dismisses it and onDestroyActionMode clears the field; no floating
     * toolbar stays open.
     */
    private fun addTextStopFloatingActionMode(activity: AnnotationActivity, callback: TextBoxActionCallback) {
        activity.currentEditText.startActionMode(callback, ActionMode.TYPE_FLOATING)
        callback.actionMode?.finish()
    }

    /**
     * Finishes any earlier toolbar of this callback before opening one on the touched box, so at
     * most one is open per callback.
     */
    private fun addTextStartFloatingActionMode(callback: TextBoxActionCallback, text: EditText) {
        callback.actionMode?.finish()
        text.startActionMode(callback, ActionMode.TYPE_FLOATING)
    }
    // endregion

    // region touch listeners callback
    fun onTextEditTouched(
        text: EditText, activity: AnnotationActivity, callback: TextBoxActionCallback,
        @Suppress("UNUSED_PARAMETER") view: View, @Suppress("UNUSED_PARAMETER") event: MotionEvent,
    ) : Boolean {

        // Only in TEXT mode does a canvas touch count as tapping away from the box. Returning true
        // consumes it, so the drawing view's own touch handling is skipped; other modes return
        // false and the drawing view handles the touch.
        return if (activity.viewModel.currentMode == Mode.TEXT) {
            // performClick runs the close-button listener, which after addText is
            // onTextEditDismissed.
            activity.binding.colorPalette.btnClosePalette.performClick()
            if (text.text.isNullOrBlank()) {
                text.hint = activity.getString(R.string.annotate_text_hint)
            }
            activity.viewModel.hideKeyboard(activity.currentFocus)
            addTextStopFloatingActionMode(activity, callback)
            activity.removeFocusCurrentText()
            text.background = null
            text.background?.setVisible(false, true)
            text.clearFocus()
            // Both are cleared, so the box stays read-only until an edit action restores the
            // stashed listener.
            text.keyListener = null
            activity.currentEditText.keyListener = null
            true
        }
        else false
    }

    companion object {
        // The palette's close button of a text box (also reached through the click router).
        @JvmStatic
        fun onTextEditDismissed(activity: AnnotationActivity, callback: TextBoxActionCallback, @Suppress("UNUSED_PARAMETER") view: View)  {
            activity.addTextStopFloatingActionMode(activity, callback)
            // transition() toggles rather than sets, so this check keeps a closed palette from
            // reopening.
            if (activity.isColorPaletteVisible) {
                activity.transition()
            }
            activity.removeFocusCurrentText()
        }
    }

    /**
     * Runs for every touch event on the box, not only the first. It makes the box current and
     * opens its floating toolbar; returning false lets the EditText still process the touch, so
     * its click and long-click listeners can fire.
     */
    fun onTextBoxTouchStarted(
        text: EditText, activity: AnnotationActivity, callback: TextBoxActionCallback,
        @Suppress("UNUSED_PARAMETER") view: View, @Suppress("UNUSED_PARAMETER") event: MotionEvent,
    ) : Boolean {
        addTextHandleTextBoxOnTouch(activity, text)
        addTextStartFloatingActionMode(callback, text)
        if (!text.isEnabled) {
            activity.viewModel.hideKeyboard(activity.currentFocus)
        }
        return false
    }

    /**
     * On losing focus, the box drops its highlight and key listener; the blank check and hint
     * apply to currentEditText rather than to text.
     */
    fun onTextFocusChanged(text: EditText, activity: AnnotationActivity, @Suppress("UNUSED_PARAMETER") view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            text.background = null
            text.keyListener = null
            if (activity.currentEditText.text.isNullOrBlank()) {
                activity.currentEditText.hint = activity.getString(R.string.annotate_text_hint)
            }
        }
    }
    // endregion

    // region utility functions

    private fun drawPostSelection() {
        // In TEXT mode currentEditText must already be initialized, or the lateinit access throws;
        // every other mode, ERASER included, sets the pen colour instead.
        if(viewModel.currentMode == Mode.TEXT) {
            currentEditText.setTextColor(ContextCompat.getColor(this, viewModel.colorResId))
            currentEditText.setHintTextColor(ContextCompat.getColor(this, viewModel.colorResId))
        }
        else {
            val penColor = ContextCompat.getColor(this, viewModel.colorResId)
            binding.drawingView.pencilColor = penColor
        }
    }

    /**
     * Runs only when a box is touched while the pencil or eraser is active. The close-button click
     * shuts the current palette, then the tools switch to TEXT and the palette reopens in its text
     * layout.
     */
    private fun interceptTouchOnTextBoxOnToolSetInteraction() {
        if((viewModel.currentMode == Mode.PENCIL) || (viewModel.currentMode == Mode.ERASER)) {
            binding.colorPalette.btnClosePalette.performClick()
            if(viewModel.currentMode == Mode.PENCIL) {
                viewModel.applyPenIcon(binding.btnPencil)
            }
            viewModel.currentMode = Mode.TEXT
            binding.drawingView.mode = Mode.TEXT
            viewModel.selectColor(lastTextColor, lastTextColor.tag.toString())
            viewModel.applyHighlighterIcon(binding.btnText)
            if (!isColorPaletteVisible) {
                transition()
                isColorPaletteVisible = true
            }
            viewModel.applyTextIcon(binding.btnText)
        }
    }

    // region ui transition callbacks

    private fun transition() {
        // Opening moves the active tool's button beside the palette and hides the other two.
        // PENCIL uses the pencil button; any other mode uses the text button.
        if (!isColorPaletteVisible) {
            if (viewModel.currentMode == Mode.PENCIL) {
                // beginDelayedTransition animates the constraint and visibility changes made after
                // it in this pass.
                TransitionManager.beginDelayedTransition(binding.toolsLayout)
                constraintSet.clone(binding.toolsLayout)
                constraintSet.connect(binding.btnPencil.id, ConstraintSet.END, binding.colorPalette.palletLayout.id, ConstraintSet.START)
                constraintSet.clear(binding.btnPencil.id,ConstraintSet.START)
                constraintSet.applyTo(binding.toolsLayout)
                binding.colorPalette.palletLayout.visibility = View.VISIBLE
                binding.btnEraser.visibility = View.GONE
                binding.btnText.visibility = View.GONE
            } else {
                TransitionManager.beginDelayedTransition(binding.toolsLayout)
                constraintSet.clone(binding.toolsLayout)
                constraintSet.connect(binding.btnText.id, ConstraintSet.END, binding.colorPalette.palletLayout.id, ConstraintSet.START)
                constraintSet.clear(binding.btnText.id,ConstraintSet.START)
                constraintSet.applyTo(binding.toolsLayout)
                binding.colorPalette.palletLayout.visibility = View.VISIBLE
                binding.btnEraser.visibility = View.GONE
                binding.btnPencil.visibility = View.GONE
            }
        } else {
            // Closing re-anchors that button to the eraser, hides the palette, shows the other two
            // buttons and resets the eraser to its unselected background.
            if (viewModel.currentMode == Mode.PENCIL) {
                TransitionManager.beginDelayedTransition(binding.toolsLayout)
                constraintSet.clone(binding.toolsLayout)
                constraintSet.connect(binding.btnPencil.id, ConstraintSet.END, binding.btnEraser.id, ConstraintSet.START)
                constraintSet.applyTo(binding.toolsLayout)
                binding.colorPalette.palletLayout.visibility = View.GONE
                val drawable = ContextCompat.getDrawable(viewModel.context, R.drawable.eraser)
                binding.btnEraser.background = drawable
                binding.btnEraser.visibility = View.VISIBLE
                binding.btnText.visibility = View.VISIBLE
            } else {
                TransitionManager.beginDelayedTransition(binding.toolsLayout)
                constraintSet.clone(binding.toolsLayout)
                constraintSet.connect(binding.btnText.id, ConstraintSet.START, binding.btnEraser.id, ConstraintSet.END)
                constraintSet.applyTo(binding.toolsLayout)
                binding.colorPalette.palletLayout.visibility = View.GONE
                val drawable = ContextCompat.getDrawable(viewModel.context, R.drawable.eraser)
                binding.btnEraser.background = drawable
                binding.btnEraser.visibility = View.VISIBLE
                binding.btnPencil.visibility = View.VISIBLE
            }
        }
        // Every call flips the flag, whichever branch ran.
        isColorPaletteVisible = !isColorPaletteVisible
    }

    // endregion

    private fun removeFocusCurrentText() {
        // The keyboard is hidden even before any text box exists; the steps after the check need
        // one.
        viewModel.hideKeyboard(currentFocus)
        if (!this::currentEditText.isInitialized) {
            return
        }
        currentEditText.clearFocus()
        if (currentEditText.text.isNullOrBlank()) {
            currentEditText.hint = getString(R.string.annotate_text_hint)
        }
        currentEditText.background = null
    }

    @Suppress("DEPRECATION")
    private fun shareSnapshotWithLink(bitmap: Bitmap) {
        // Closes the palette through whichever close listener is current; the bitmap has already
        // been rendered by this point.
        binding.colorPalette.btnClosePalette.performClick()

        // Must be set before the chooser starts; otherwise the resume that follows would finish
        // the screen when finishOnResume is set.
        isShare=true
        val intent = viewModel.saveScreenshot(universalLink, cacheDir, bitmap)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.annotate_share_title)), 0)
    }

    private fun startDrag(view: View?) : Boolean {
        // The clip carries empty text with a plain-text MIME type only so that the container's
        // ACTION_DRAG_STARTED check accepts it; the box itself travels as localState.
        val item = ClipData.Item("")

        val dragData = ClipData("",
            arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), item)

        val shadowBuilder = View.DragShadowBuilder(view)

        view?.startDragAndDrop(dragData, shadowBuilder, view, 0)
        // Returning true consumes the long click.
        return true
    }

    // endregion
}
