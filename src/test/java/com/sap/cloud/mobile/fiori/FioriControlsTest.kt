/*
 * Robolectric tests that build each Fiori control inside a real AppCompatActivity, drive it
 * through its setters, clicks or touch events, and assert on the values, listeners and views it
 * exposes. Each test builds its own activity, so no state carries from one test to the next. Where
 * a control only has sized children after layout, the test measures and lays it out before reading
 * them. Where a fragment is shown, the test idles the main looper first so the transaction has
 * run. Two nested filter fragments supply a fixed one-section, three-row filter, so the dialog's
 * cell building and its close prompt can be checked.
 */
package com.sap.cloud.mobile.fiori

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sap.cloud.mobile.fiori.common.Tag
import com.sap.cloud.mobile.fiori.contact.ProfileHeader
import com.sap.cloud.mobile.fiori.formcell.FormCell
import com.sap.cloud.mobile.fiori.formcell.GenericFormCellBase
import com.sap.cloud.mobile.fiori.formcell.ListPickerFormCell2
import com.sap.cloud.mobile.fiori.formcell.PickerAdapter
import com.sap.cloud.mobile.fiori.formcell.SignatureFormCell
import com.sap.cloud.mobile.fiori.formcell.SimplePropertyFormCell
import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell
import com.sap.cloud.mobile.fiori.search.FioriSearchView
import com.sap.epm.fpa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The controls the app's screens use inflate with their resources and react to their setters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FioriControlsTest {

    /**
     * One activity hosts the search view, switch, profile header, property cell and tag; each
     * block checks one control on its own.
     */
    @Test
    fun controlsInflateAndWork() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The overlay is applied before any control is constructed, so the controls built below
        // resolve their style attributes against it.
        activity.theme.applyStyle(R.style.ThemeOverlay_Fiori, true)

        val search = FioriSearchView(activity)
        // The false flag sets the query text without submitting it.
        search.setQuery("abc", false)
        assertEquals("abc", search.query.toString())
        // search_enter is looked up inside the search view itself; finding it shows the view
        // inflated its own layout.
        assertNotNull(search.findViewById<ImageView>(R.id.search_enter))

        val switch = SwitchFormCell(activity, null)
        // Starting from null lets the assertion tell "listener never fired" apart from "fired with
        // false".
        var changed: Boolean? = null
        switch.setCellValueChangeListener(object : FormCell.ValueChangeHandler<Boolean>() {
            override fun onValueChanged(value: Boolean) {
                changed = value
            }
        })
        switch.setKey("Key")
        // One click must turn the switch on, so the cell starts unchecked; both the listener and
        // the value must then report true.
        switch.performClick()
        assertEquals(true, changed)
        assertTrue(switch.value)

        // attributes read by index through styleable.Styleables
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.key, "Passcode")
            .addAttribute(R.attr.value, "true")
            .build()
        // This constructor reads key and value from the attribute set; the value "true" arrives as
        // a string and must come back as a boolean.
        val fromXml = SwitchFormCell(activity, attrs)
        assertEquals("Passcode", fromXml.key.toString())
        assertTrue(fromXml.value)

        val header = ProfileHeader(activity, null)
        header.setHeadline("Jane Doe")
        header.setSubheadline("jane.doe@example.com")
        // A plain colour drawable gives the header a detail image without loading a resource.
        header.detailImage = android.graphics.drawable.ColorDrawable(android.graphics.Color.RED)
        // The width is exact and the height unspecified, so the header picks its own height; the
        // positive-height assertion then shows its children take up space.
        header.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        assertEquals("Jane Doe", header.headline.toString())
        assertTrue(header.measuredHeight > 0)
        // After a headline is set, its view must be visible.
        assertEquals(View.VISIBLE, header.getHeadlineView().visibility)

        val property = SimplePropertyFormCell(activity)
        var typed: CharSequence? = null
        property.setCellValueChangeListener(object : FormCell.ValueChangeHandler<CharSequence>() {
            override fun onValueChanged(value: CharSequence) {
                typed = value
            }
        })
        property.setKey("Server")
        // Setting the value from code also notifies the listener: the second assertion expects the
        // listener to have received the same text.
        property.setValue("https://example.com")
        assertEquals("https://example.com", property.value.toString())
        assertEquals("https://example.com", typed.toString())

        val tag = Tag(activity, null)
        // Built with no attributes, the tag still gets a background from its default styling.
        assertNotNull(tag.background)
        assertEquals(View.VISIBLE, tag.visibility)
    }

    @Test
    fun signatureCellSavesWhatIsDrawn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cell = SignatureFormCell(activity)
        // The cell is put into the activity's window before it is measured and touched.
        activity.setContentView(cell)
        cell.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        cell.layout(0, 0, cell.measuredWidth, cell.measuredHeight)
        assertNotNull(cell.reenterFooter)
        // Before any save the footer is invisible rather than gone, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, cell.reenterFooter!!.visibility)

        // the scrim covers the pad until it is tapped
        cell.setScrimEnabled(false)
        // With the scrim turned off, the touch events below go straight to the pad.
        val pad = cell.signatureView
        // All three events share one down time and are 20 ms apart, so the pad sees one continuous
        // stroke from (10,10) to (90,50).
        val down = android.os.SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 90f, 50f, 0))
        assertTrue(cell.hasSignature())

        var saved = false
        // Both the registered listener and the lambda passed to onSaveClick set the same flag, so
        // the assertion checks that the save path completes, not which callback ran.
        cell.setOnSaveListener { saved = true }
        SignatureFormCell.onSaveClick(cell, { saved = true }, cell)
        assertTrue(saved)
        // a saved signature is locked and can be entered again through the re-enter footer
        assertEquals(View.VISIBLE, cell.reenterFooter!!.visibility)
        // After a save the pad is no longer editable until the footer is used.
        assertEquals(false, pad.editable)
    }

    @Test
    fun listPickerSelectsItems() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Rows are TextViews and items are Strings.
        val cell = ListPickerFormCell2<TextView, String>(activity)
        cell.setKey("Region")
        cell.setValue(listOf("EMEA"))
        assertEquals(listOf("EMEA"), cell.value)

        val items = listOf("APJ", "EMEA", "NA")
        val changes = mutableListOf<Pair<String, Boolean>>()
        // The base identifies each item by its own string and records every selection change as an
        // (item, selected) pair.
        val adapter = PickerAdapter(activity, object : GenericFormCellBase<TextView, String>() {
            override fun onCreateView(viewType: Int, context: android.content.Context) = TextView(context)
            override fun onBindView(view: TextView, item: String) { view.text = item }
            override fun getId(position: Int) = items[position]
            override fun getItemCount() = items.size
            override fun onSelectionChanged(item: String, select: Boolean) { changes += item to select }
        })
        // EMEA is marked selected before the list is attached, so it appears in the selected
        // section.
        adapter.setItems(listOf("EMEA"))
        val list = androidx.recyclerview.widget.RecyclerView(activity)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // An exact 1080 by 1920 area lets all seven rows be laid out;
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // header, the selected item, divider, footer label, then the three items
        assertEquals(7, adapter.itemCount)
        // the last row (NA) is checked by a tap
        list.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        // The new selection is appended after the preselected EMEA, and the change log holds only
        // NA, so preselecting through setItems reports no change.
        assertEquals(listOf("EMEA", "NA"), adapter.selectedItems)
        assertEquals(listOf("NA" to true), changes)
    }

    @Test
    fun mapSearchDialogListsAddresses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.theme.applyStyle(R.style.ThemeOverlay_Fiori, true)
        val dialog = com.sap.cloud.mobile.fiori.maps.search.SearchDialogFragment()
        // show commits the fragment asynchronously; the idle that follows runs the commit so
        // requireView returns the dialog's view.
        dialog.show(activity.supportFragmentManager, "search")
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // One found address gives exactly one row in the dialog's list.
        dialog.onAddressesFound(listOf(mapsearch.LocationItem("Head office", "Dietmar-Hopp-Allee 16")))
        val list = dialog.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.search_list_view)
        assertEquals(1, list.adapter!!.itemCount)

        // several matches for a location open the list to choose from
        dialog.onLocationFound(listOf(mapsearch.LocationItem("A", "1"), mapsearch.LocationItem("B", "2")))
        // The idle commits the choice dialog, shown under the tag "dialog", before it is looked
        // up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // The cast fails the test if no fragment, or another type, sits under that tag.
        val choice = activity.supportFragmentManager.findFragmentByTag("dialog")
            as com.sap.cloud.mobile.fiori.maps.search.CurrentLocationSelectionDialogFragment
        val choices = choice.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.search_list_view)
        assertEquals(2, choices.adapter!!.itemCount)
    }

    @Test
    fun checkListTogglesAndFollowsDraggedRows() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cell = com.sap.cloud.mobile.fiori.formcell.CheckListFormCell(activity)
        cell.setValueOptions(listOf("Revenue", "Cost", "Margin"))
        // The listener is attached after these setters, so only the tap below can set the value.
        cell.setTogglesStates(mapOf("Revenue" to true, "Cost" to true, "Margin" to true))
        var value: List<String>? = null
        cell.setCellValueChangeListener(object : FormCell.ValueChangeHandler<List<String>>() {
            override fun onValueChanged(v: List<String>) { value = v }
        })
        // a tap on the third row checks it
        cell.dragLayout.getChildAt(2).performClick()
        // Only Margin is in the value after the tap, so the toggle states set above are not
        // counted as checked values.
        assertEquals(listOf("Margin"), value)
        // the rows change places as a drag would swap them; the options follow
        cell.onRowsSwapped(cell.dragLayout.getChildAt(1), 1, cell.dragLayout.getChildAt(2), 2)
        // Swapping rows 1 and 2 swaps Cost and Margin: Revenue, Cost, Margin becomes Revenue,
        // Margin, Cost.
        assertEquals(listOf("Revenue", "Margin", "Cost"), cell.valueOptions)
    }

    @Test
    fun checkListRowsCheckWithoutToggleLabels() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cell = com.sap.cloud.mobile.fiori.formcell.CheckListFormCell(activity)
        cell.setValueOptions(listOf("Revenue", "Cost"))
        // Without any toggle states, a tap on the second row still checks Cost.
        cell.dragLayout.getChildAt(1).performClick()
        assertEquals(listOf("Cost"), cell.value)
        // With no toggle states given, the row's toggle label stays empty.
        assertEquals("", cell.dragLayout.getChildAt(1).findViewById<TextView>(R.id.fsd_toggle_text).text.toString())
        // new options rebuild the rows; a disabled cell keeps them disabled
        cell.isEnabled = false
        cell.setValueOptions(listOf("Revenue", "Cost", "Margin"))
        // The cell is disabled before the rebuild, so the new third row must be created disabled
        // as well.
        assertFalse(cell.dragLayout.getChildAt(2).isEnabled)
    }

    @Test
    fun attachmentCellShowsAndRemovesAttachments() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cell = com.sap.cloud.mobile.fiori.attachment.AttachmentFormCell(activity)
        activity.setContentView(cell)
        val files = listOf("report.pdf", "photo.png").map { name ->
            com.sap.cloud.mobile.fiori.attachment.Attachment().apply {
                this.name = name
                uri = android.net.Uri.parse("content://files/$name")
                mimeType = if (name.endsWith(".png")) "image/png" else "application/pdf"
            }
        }
        // The layout switcher shows its icon before any attachment is set.
        assertNotNull("the layout switcher's icon", cell.viewSwitcher.drawable)
        cell.setValue(files)
        assertEquals(2, cell.value.size)
        // The key carries the count: two attachments give "Attachments (2)".
        assertEquals("Attachments (2)", cell.key.toString())
        // a row bound again to an attachment without a name shows no title, not the last one's
        val row = cell.adapter.onCreateViewHolder(cell.recyclerView, cell.adapter.getItemViewType(0))
        cell.adapter.onBindViewHolder(row, 0)
        files[1].name = null
        // The second bind reuses the row that showed the first attachment's title; a null name
        // must clear it.
        cell.adapter.onBindViewHolder(row, 1)
        assertEquals("", (row as com.sap.cloud.mobile.fiori.attachment.AttachmentViewHolder).titleView.text.toString())
        // The name is restored so both attachments are named again for the removal below.
        files[1].name = "photo.png"

        var removed: String? = null
        // The listener records any call of onAttachmentRemoved; removed staying null shows that
        // removal through the adapter does not call it.
        cell.getAttachmentItemClickListeners().add(object : com.sap.cloud.mobile.fiori.attachment.AttachmentItemListener {
            override fun onAttachmentRemoved(attachment: com.sap.cloud.mobile.fiori.attachment.Attachment) { removed = attachment.name }
            override fun onAttachmentClicked(view: View, position: Int) {}
            override fun onAttachmentLongClicked(view: View, position: Int) {}
        })
        // removing an item from the adapter updates the value and the title
        cell.adapter.attachments.removeAt(0)
        // The range notification is what the cell reacts to: one attachment remains, so the key
        // reads "Attachments (1)".
        cell.adapter.notifyItemRangeRemoved(0, 1)
        assertEquals(1, cell.value.size)
        assertEquals("Attachments (1)", cell.key.toString())
        assertEquals(null, removed)
    }

    /** A filter with one section: a switch, a choice and a date cell. */
    open class TestFilter : com.sap.cloud.mobile.fiori.formcell.FilterDialogFragment() {
        /**
         * Records the simple class name of every cell passed to fillCellAtPosition, in call order.
         */
        val filled = mutableListOf<String>()
        override fun resetChangeHandler() {}
        /**
         * The base filter reports no change; ChangedFilter below overrides this to true.
         */
        override fun filterHasChanged() = false
        override fun getNumberOfSections() = 1
        override fun getCountOfItemsInSection(section: Int) = 3
        /**
         * Row 0 is a switch, row 1 a choice, and any other row a date picker; with three rows, row
         * 2 is the date cell.
         */
        override fun getCellTypeInSectionAtRow(section: Int, row: Int) = when (row) {
            0 -> FormCell.WidgetType.SWITCH
            1 -> FormCell.WidgetType.CHOICE_CONTROL
            else -> FormCell.WidgetType.DATE_TIME_PICKER
        }
        override fun fillCellAtPosition(section: Int, row: Int, cell: FormCell<*>) {
            filled += cell.javaClass.simpleName
        }
    }

    @Test
    fun filterDialogBuildsItsCells() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = TestFilter()
        dialog.show(activity.supportFragmentManager, "filter")
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        looper.idle()
        val list = dialog.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.filter_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // The fill calls are checked only after layout, when all three rows have been bound.
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)
        // The widget types map to cell classes in row order: SWITCH to SwitchFormCell,
        // CHOICE_CONTROL to ChoiceFormCell, DATE_TIME_PICKER to DateFormCell.
        assertEquals(listOf("SwitchFormCell", "ChoiceFormCell", "DateFormCell"), dialog.filled)
    }

    /**
     * Reports a change, so closing the filter asks for confirmation first.
     */
    class ChangedFilter : TestFilter() { override fun filterHasChanged() = true }

    @Test
    fun closingAChangedFilterAsksAndCancelKeepsItOpen() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ChangedFilter()
        dialog.show(activity.supportFragmentManager, "filter")
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        looper.idle()
        val toolbar = dialog.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_top)
        // The close button is taken as the toolbar's first ImageButton child rather than looked up
        // by id.
        val close = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }
        // Cancel must come first: it leaves the dialog open for the second pass, whereas
        // discarding first would close it and leave nothing to close.
        for (button in listOf(android.content.DialogInterface.BUTTON_NEGATIVE, android.content.DialogInterface.BUTTON_POSITIVE)) {
            close.performClick()
            looper.idle()
            // The latest alert dialog is the prompt the close click just opened.
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            looper.idle()
            // cancel keeps the filter open for editing, discard closes it
            assertEquals(button == android.content.DialogInterface.BUTTON_NEGATIVE, dialog.isAdded)
        }
    }

    @Test
    fun filterCellsMarkOnlyTheCheckedItemAndStayReadOnlyFromLayout() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val filter = com.sap.cloud.mobile.fiori.formcell.FilterFormCell(activity, null)
        // With chips off, the options are built as check boxes inside checkBoxContainer.
        filter.setUseChip(false)
        filter.setValueOptions(arrayOf("EMEA", "Americas", "Asia"))
        val first = filter.checkBoxContainer.getChildAt(0)
        val before = first.background
        filter.checkBoxContainer.getChildAt(2).findViewById<View>(R.id.fface_check_box).performClick()
        // The value lists checked indices, so tapping the third box gives [2].
        assertEquals(listOf(2), filter.value)
        // An identity check: the unchecked first item keeps the very same background object.
        assertTrue("the unchecked first item keeps its background", before === first.background)

        // isEditable set to false makes both the filter cell and the switch cell disabled.
        val readOnly = Robolectric.buildAttributeSet().addAttribute(R.attr.isEditable, "false").build()
        assertTrue(!com.sap.cloud.mobile.fiori.formcell.FilterFormCell(activity, readOnly).isEnabled)
        assertTrue(!SwitchFormCell(activity, readOnly).isEnabled)
    }

    @Test
    fun avatarRelaysOutOnResizeAndLetsChildrenKeepTheirTouches() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val avatar = app.avatar.AvatarView(activity, null, 0, 0)
        avatar.setImageSize(40)
        // A spec of 0 means UNSPECIFIED with size 0, so the avatar measures itself at its own size
        // for 40.
        avatar.measure(0, 0)
        avatar.layout(0, 0, avatar.measuredWidth, avatar.measuredHeight)
        avatar.setImageSize(80)
        // Changing the size after layout must request a new layout pass.
        assertTrue(avatar.isLayoutRequested)

        val list = androidx.recyclerview.widget.RecyclerView(activity)
        // This listener intercepts nothing.
        list.addOnItemTouchListener(object : app.avatar.FioriItemTouchListener() {
            override fun onInterceptTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent) = false
        })
        // No assertion follows: the test checks only that a disallow request on a list holding
        // this listener completes without throwing.
        list.requestDisallowInterceptTouchEvent(true)
    }
}
