/*
 * Binds a password-disabling view model to a layout with a label, a password field, an info text
 * and a take-over button. It keeps those views in step with three LiveData values and sends view
 * events back to the model. setItem, onFieldChange and invalidateAll record what changed as bits
 * in mDirtyFlags under a lock. executeBindings takes and clears those bits, re-reads only the
 * LiveData whose bits are set, re-registers their observers and updates only the affected views.
 * The listener objects built in init carry numeric ids that the click, editor, focus and text
 * handlers use to act on the current item.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.settings.ClickListener
import app.settings.EditorActionListener
import app.settings.FocusChangeListener
import app.settings.TextChangedListener
import com.sap.epm.fpa.R
import com.sap.sac.apppassword.DisablePasswordViewModel
import com.sap.sac.utils.ViewState
import app.scheduling.timeout.applyEditTextColor
import app.scheduling.timeout.applyTextColorState
import app.scheduling.timeout.disableTextSelection
import app.scheduling.timeout.setVisible

/**
 * Slot 4 of the mapped views goes to the base class constructor as a LinearLayout; slots 0 to 3
 * and 5 are cast in init.
 */
class PasswordEntryBinding private constructor(component: DataBindingComponent?, root: View, bindings: Array<Any?>) :
    PasswordFieldBinding(component, root, bindings[4] as LinearLayout?), EditorActionListener.Listener, FocusChangeListener.Listener,
    ClickListener.Listener, TextChangedListener.Listener {
    // fields
    // bits 0-2: observed LiveData, bit 3: item, bit 4: full rebind
    var mDirtyFlags = -0x1L
    /**
     * The ids given in init select the handler branch: clicks 1 (password field) and 5 (take-over
     * button), editor action 2, focus 3, text change 4.
     */
    val mCallback38: EditorActionListener
    val mCallback39: FocusChangeListener
    val mCallback40: ClickListener
    val mCallback41: TextChangedListener
    val mCallback42: ClickListener
    val mboundView1: TextView
    val paswordField: EditText
    val passwordInfoText: TextView
    val takeOverButton: Button

    /**
     * Maps 8 slots; sViewIds places two views by id in slots 6 and 7, above the tagged views in
     * slots 0 to 5.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, sViewIds))

    // methods
    override fun setItem(viewModel: DisablePasswordViewModel?) {
        mItem = viewModel
        // Only the item bit 0x8 is set, so the next executeBindings re-reads all three LiveData
        // (masks 0x19, 0x1A and 0x1C each contain 0x8) but does not reattach listeners, which need
        // 0x10.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8
        }
        // BR id of the bound variable
        notifyPropertyChanged(24)
        requestRebind()
    }

    override fun executeBindings() {
        // Flags are copied and cleared in one locked step, so a change arriving during binding
        // sets fresh bits for the next pass instead of being lost.
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val disablePasswordViewModel: DisablePasswordViewModel? = mItem
        var toastMessageText: String? = null
        var viewItemState: ViewState? = null
        var flag = false
        // 0x1F covers every bit; each inner mask joins one LiveData bit with the item bit and the
        // full-rebind bit, e.g. 0x19 = 0x10 | 0x8 | 0x1 for toastMessage.
        if (dirtyFlags and 0x1F != 0L) {
            if (dirtyFlags and 0x19 != 0L) {
                val androidxLifecycleLiveDataStringViewItem = disablePasswordViewModel?.toastMessage
                // Moves the slot-0 observer to the current item's LiveData, so its later changes
                // return through onFieldChange with i = 0; a null item leaves the text null.
                updateLiveDataRegistration(0, androidxLifecycleLiveDataStringViewItem)
                toastMessageText = androidxLifecycleLiveDataStringViewItem?.value as String?
            }
            if (dirtyFlags and 0x1A != 0L) {
                val androidxLifecycleLiveDataStateViewItem = disablePasswordViewModel?.viewState
                updateLiveDataRegistration(1, androidxLifecycleLiveDataStateViewItem)
                viewItemState = androidxLifecycleLiveDataStateViewItem?.value
            }
            if (dirtyFlags and 0x1C != 0L) {
                val warningReactiveLiveDataBoolean = disablePasswordViewModel?.warningReset
                updateLiveDataRegistration(2, warningReactiveLiveDataBoolean)
                // A null item, LiveData or value unboxes to false, which is what rootLayout's
                // visibility then receives.
                flag = ViewDataBinding.safeUnbox(warningReactiveLiveDataBoolean?.value)
            }
        }
        if (dirtyFlags and 0x1C != 0L) {
            setVisible(rootLayout, flag)
        }
        if (dirtyFlags and 0x1A != 0L) {
            applyTextColorState(mboundView1, viewItemState)
            applyEditTextColor(paswordField, viewItemState)
            applyTextColorState(passwordInfoText, viewItemState)
        }
        // Listeners and the text watcher are attached only on a full rebind, because the callback
        // objects are fixed after init.
        if (dirtyFlags and 0x10 != 0L) {
            paswordField.setOnClickListener(mCallback40)
            paswordField.setOnEditorActionListener(mCallback38)
            paswordField.setOnFocusChangeListener(mCallback39)
            disableTextSelection(paswordField)
            TextViewBindingAdapter.setTextWatcher(paswordField, null, mCallback41, null, null)
            takeOverButton.setOnClickListener(mCallback42)
        }
        if (dirtyFlags and 0x19 != 0L) {
            TextViewBindingAdapter.setText(passwordInfoText, toastMessageText)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return if (mDirtyFlags != 0L) true else false }
    }

    override fun invalidateAll() {
        // Assigns rather than ORs: 0x10 alone passes every mask in executeBindings, so dropping
        // pending LiveData bits loses nothing. It also replaces the initial all-ones value.
        synchronized(this) { mDirtyFlags = 0x10 }
        requestRebind()
    }

    /**
     * Slot numbers match the updateLiveDataRegistration calls: 0 toastMessage, 1 viewState, 2
     * warningReset; any other slot returns false.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        if (i != 0) {
            if (i != 1) {
                return if (i != 2) {
                    false
                } else onChangeItemWarningReset(obj as MutableLiveData<*>?, i2)
            }
            return onChangeItemViewState(obj as MutableLiveData<*>?, i2)
        }
        return onChangeItemToastMessage(obj as LiveData<*>?, i2)
    }

    private fun onChangeItemToastMessage(androidxLifecycleLiveDataStringViewItem: LiveData<*>?, i: Int): Boolean {
        // Only property id 0 sets the dirty bit; any other id returns false and leaves the flags
        // as they are.
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1
        }
        return true
    }

    private fun onChangeItemViewState(androidxLifecycleLiveDataStateViewItem: MutableLiveData<*>?, i: Int): Boolean {
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2
        }
        return true
    }

    private fun onChangeItemWarningReset(androidxLifecycleLiveDataBoolean: MutableLiveData<*>?, i: Int): Boolean {
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4
        }
        return true
    }

    override fun onClick(view: View?, i: Int) {
        when (i) {
            1 -> {
                val item = mItem
                if (item != null) {
                    if (view is EditText) {
                        val editText = view
                        // Tapping the field while the state is ERROR empties it; in any other
                        // state the text stays.
                        if (item.viewState.value === ViewState.ERROR) {
                            editText.setText("")
                        }
                    }
                }
            }
            5 -> {
                val item = mItem
                if (item != null) {
                    item.disableInProgress.value = true
                }
            }
        }
    }

    override fun onEditorAction(i: Int, i2: Int): Boolean {
        var z: Boolean
        val item = mItem
        if (item == null) {
            z = false
        } else {
            z = false
            // Only IME action 6 calls disablePasscode, and every path returns false.
            when (i2) {
                // EditorInfo.IME_ACTION_DONE
                6 -> {
                    item.disablePasscode(null)
                    z = false
                }
            }
        }
        return z
    }

    override fun onFocusChange(i: Int, z: Boolean) {
        val item = mItem
        if (item != null) {
            // Gaining focus gives ACTIVE and losing it gives IDLE, replacing any ERROR; the views
            // follow through the viewState observer and bit 0x2.
            item.viewState.value = if (z) ViewState.ACTIVE else ViewState.IDLE
        }
    }

    override fun onTextChanged(i: Int, charSequence: CharSequence) {
        val disablePasswordViewModel = mItem
        if (disablePasswordViewModel != null) {
            // Every edit is stored on the item; blank or whitespace-only text sets ACTIVE, e.g.
            // after an ERROR.
            disablePasswordViewModel.passcode = charSequence
            if (charSequence.isBlank()) {
                disablePasswordViewModel.viewState.value = ViewState.ACTIVE
            }
        }
    }

    companion object {
        @JvmField
        val sViewIds: SparseIntArray

        /**
         * These views have no bound expressions, so they are found by id rather than by binding
         * tag.
         */
        init {
            val sparseIntArray = SparseIntArray()
            sViewIds = sparseIntArray
            sparseIntArray.put(R.id.password_info, 6)
            sparseIntArray.put(R.id.logo_icon, 7)
        }
    }

    init {
        // Tags that mapBindings used to locate views are cleared once each view is cast.
        rootLayout.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        mboundView1 = bindings[1] as TextView
        mboundView1.setTag(null)
        paswordField = bindings[2] as EditText
        paswordField.setTag(null)
        passwordInfoText = bindings[3] as TextView
        passwordInfoText.setTag(null)
        takeOverButton = bindings[5] as Button
        takeOverButton.setTag(null)
        setRootTag(root)
        mCallback38 = EditorActionListener(this, 2)
        mCallback39 = FocusChangeListener(this, 3)
        mCallback40 = ClickListener(this, 1)
        mCallback41 = TextChangedListener(this, 4)
        mCallback42 = ClickListener(this, 5)
        // Starts with a full rebind, so the first executeBindings attaches listeners and applies
        // all three LiveData.
        invalidateAll()
    }

    /**
     * Only variable id 24 is accepted; any other id returns false, telling the caller nothing was
     * set.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (24 == variableId) {
            setItem(variable as DisablePasswordViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
