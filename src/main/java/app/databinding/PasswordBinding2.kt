/*
 * Binds a passcode-change screen to a PasswordSettingViewModel2, in both directions. User input
 * arrives through listener wrappers built with a numeric id, and the id picks the branch in
 * onClick, onEditorAction, onFocusChange or onTextChanged. That branch writes text, focus and
 * error flags into the view model. In the other direction, LiveData changes reach onFieldChange,
 * which sets a bit in mDirtyFlags and requests a rebind. executeBindings then re-reads only the
 * LiveData behind the set bits and restyles, shows, hides or enables the matching views.
 * mDirtyFlags is shared between callers and is read and written only under synchronized(this), and
 * every event handler does nothing until setViewModel or setVariable(24) supplies a view model.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.scheduling.timeout.applyEditTextColor
import app.scheduling.timeout.applyTextColorState
import app.scheduling.timeout.disableTextSelection
import app.scheduling.timeout.setVisible
import app.settings.ClickListener
import app.settings.EditorActionListener
import app.settings.FocusChangeListener
import app.settings.TextChangedListener
import com.sap.sac.apppassword.AppPasswordUtils
import com.sap.sac.apppassword.PasswordSettingViewModel2
import com.sap.sac.utils.ViewState

/**
 * The base class receives the views in slots 9, 2, 11, 12, 7, 5 and 10 of the array filled by
 * mapBindings; these indexes and the ones read in init must stay in step with that mapping.
 */
class PasswordBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : PasswordBinding(
    bindingComponent,
    root,
    bindings[9] as EditText,
    bindings[2] as EditText,
    bindings[11] as Group,
    bindings[12] as LinearLayout,
    bindings[7] as EditText,
    bindings[5] as TextView,
    bindings[10] as TextView
),
    ClickListener.Listener,
    TextChangedListener.Listener,
    EditorActionListener.Listener,
    FocusChangeListener.Listener {

    /**
     * mapBindings fills an 18-slot array from root, and sViewsWithIds adds entries for slots 14 to
     * 17; slot 0 holds the root ConstraintLayout.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds))

    /**
     * Bit n (0x1 to 0x200) marks a change in the LiveData whose LD_ id is n, 0x400 marks a new
     * view model and 0x800 a full rebind; bits 0x1000 to 0x8000 appear only in executeBindings'
     * local copy. The initial -1 is replaced in init by invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Slot 1; colored from passcodeViewState.
     */
    @JvmField
    val textCaption: TextView
    /**
     * Slot 13; a click sets the view model's resetRequired to true.
     */
    @JvmField
    val buttonPrimary: Button
    /**
     * Slot 3; colored from passcodeViewState and shows errorText.
     */
    @JvmField
    val textHint: TextView
    /**
     * Slot 4; a click runs validateOldPasscode, and it is enabled only while the passcode is
     * neither valid nor invalid.
     */
    @JvmField
    val buttonSecondary: Button
    /**
     * Slot 6; colored from newPasscodeViewState.
     */
    @JvmField
    val textStatus: TextView
    /**
     * Slot 8; colored from confirmViewState.
     */
    @JvmField
    val textLabelSecondary: TextView

    // callbacks
    @JvmField
    val nextClickListener: ClickListener
    /**
     * Id 8, text watcher on newPasswordField that stores viewModel.password.
     */
    @JvmField
    val passwordClickListener: TextChangedListener
    /**
     * Id 4, text watcher on repeatPasswordField that stores viewModel.passcode.
     */
    @JvmField
    val editTextClickListener: TextChangedListener
    /**
     * Id 2, editor action on repeatPasswordField.
     */
    @JvmField
    val editorActionListenerN: EditorActionListener
    /**
     * Id 10, focus listener on passwordField.
     */
    @JvmField
    val focusListenerM: FocusChangeListener
    /**
     * Id 9, editor action on passwordField.
     */
    @JvmField
    val editorActionListenerM: EditorActionListener
    /**
     * Id 5, click on buttonSecondary.
     */
    @JvmField
    val clickListenerX: ClickListener
    /**
     * Id 3, focus listener on repeatPasswordField.
     */
    @JvmField
    val focusListenerN: FocusChangeListener
    /**
     * Id 11, text watcher on passwordField that stores viewModel.confirmPassword.
     */
    @JvmField
    val clickListenerM: TextChangedListener
    /**
     * Id 6, editor action on newPasswordField.
     */
    @JvmField
    val editorActionListenerQ: EditorActionListener
    /**
     * Id 12, click on buttonPrimary.
     */
    @JvmField
    val clickListenerV: ClickListener
    /**
     * Id 7, focus listener on newPasswordField.
     */
    @JvmField
    val focusListenerQ: FocusChangeListener

    init {
        // Clears the tag on each bound view once mapBindings has located it.
        this.passwordField.setTag(null)
        this.repeatPasswordField.setTag(null)
        this.passwordGroup.setTag(null)
        this.contentLayout.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        // These views are held only by this subclass, so they are read from their slots here.
        this.textCaption = bindings[1] as TextView
        this.textCaption.setTag(null)
        this.buttonPrimary = bindings[13] as Button
        this.buttonPrimary.setTag(null)
        this.textHint = bindings[3] as TextView
        this.textHint.setTag(null)
        this.buttonSecondary = bindings[4] as Button
        this.buttonSecondary.setTag(null)
        this.textStatus = bindings[6] as TextView
        this.textStatus.setTag(null)
        this.textLabelSecondary = bindings[8] as TextView
        this.textLabelSecondary.setTag(null)
        this.newPasswordField.setTag(null)
        this.errorMessage.setTag(null)
        this.errorView.setTag(null)
        // Stores this binding on the root view so the root can be mapped back to it.
        setRootTag(root)
        // Each wrapper takes this binding and an id, and every id must match a branch in the
        // callback methods below, or the event is silently dropped.
        this.nextClickListener = ClickListener(this, 1)
        this.passwordClickListener = TextChangedListener(this, 8)
        this.editTextClickListener = TextChangedListener(this, 4)
        this.editorActionListenerN = EditorActionListener(this, 2)
        this.focusListenerM = FocusChangeListener(this, 10)
        this.editorActionListenerM = EditorActionListener(this, 9)
        this.clickListenerX = ClickListener(this, 5)
        this.focusListenerN = FocusChangeListener(this, 3)
        this.clickListenerM = TextChangedListener(this, 11)
        this.editorActionListenerQ = EditorActionListener(this, 6)
        this.clickListenerV = ClickListener(this, 12)
        this.focusListenerQ = FocusChangeListener(this, 7)
        // This runs last, so that executeBindings finds every listener field already assigned when
        // it attaches them.
        invalidateAll();
    }

    /**
     * Ids other than 1, 5 and 12 fall through with no effect, as does any click while mViewModel
     * is null.
     */
    override fun onClick(callbackArg_0: View, sourceId: Int) {
        when(sourceId) {
            // Fired by a click on repeatPasswordField.
            1 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    // a rejected passcode is cleared when its field is tapped
                    if (callbackArg_0 is EditText) {
                        // Compared with == true, so a null value leaves the text in place.
                        if ((viewModel.passcodeInvalid.value) == (true)) {
                            callbackArg_0.setText("")
                        }
                    }
                }
            }
            // Fired by buttonSecondary.
            5 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    // Passes the clicked button as the view argument, while editor action 2 passes
                    // null.
                    viewModel.validateOldPasscode(callbackArg_0)
                }
            }
            // Fired by buttonPrimary; the flag is written directly, with nothing else recomputed
            // here.
            12 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.resetRequired.value = (true)
                }
            }
        }
    }
    /**
     * The returned Boolean is the TextView editor-action result, where true means the action was
     * consumed and the keyboard's default handling is skipped.
     */
    override fun onEditorAction(sourceId: Int, callbackArg_1: Int) : Boolean {
        when(sourceId) {
            // Always returns false, so the keyboard action still proceeds after validation.
            2 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.validateOldPasscode(null)
                }
                return false
            }
            // Example: a weak password gives newPasscodeError true and state ERROR, and returns
            // true so the action stops at this field. A strong password that differs from passcode
            // gives false and IDLE, and the action proceeds.
            6 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // Stays false with no view model, so the action is not consumed.
                var viewModelNewPasscodeErrorValue = false
                // viewModel isn't null
                if ((viewModel) != (null)) {
                    // Compares passcode, the text of repeatPasswordField, with password, the text
                    // of newPasswordField.
                    val viewModelNewPasscodeEqualsViewModelPasscode = AppPasswordUtils.constantTimeEquals(viewModel.passcode, viewModel.password)
                    val newPasscodeError = viewModel.newPasscodeError
                    // The error holds when the password is not strong or matches passcode; this
                    // branch does not look at focus or length.
                    newPasscodeError.setValue(!viewModel.isPasswordStrong() || viewModelNewPasscodeEqualsViewModelPasscode)
                    // viewModel.newPasscodeError.value ? ViewState.ERROR : ViewState.IDLE
                    val viewModelNewPasscodeErrorValueJavaLangObjectViewStateError = if (newPasscodeError.value == true) ViewState.ERROR else ViewState.IDLE
                    viewModel.newPasscodeViewState.setValue(viewModelNewPasscodeErrorValueJavaLangObjectViewStateError)
                    viewModel.newPasscodeEnabled.setValue(viewModelNewPasscodeEqualsViewModelPasscode)
                    viewModelNewPasscodeErrorValue = (newPasscodeError.value == true)
                }
                return viewModelNewPasscodeErrorValue
            }
            // Only IME_ACTION_DONE triggers changePasscode; other action ids return false and
            // nothing more.
            9 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null && (actionId == EditorInfo.IME_ACTION_DONE)
                if ((viewModel) != (null) && callbackArg_1 == EditorInfo.IME_ACTION_DONE) {
                    viewModel.changePasscode()
                }
                return false
            }
        }
    // Unknown ids are not consumed.
    return false
    }
    override fun onFocusChange(sourceId: Int, callbackArg_1: Boolean) {
        when(sourceId) {
            // passcodeFocused is kept so that onTextChanged id 4 can restore ACTIVE or IDLE later;
            // an invalid passcode shows ERROR whatever the focus.
            3 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.passcodeFocused = callbackArg_1
                    viewModel.passcodeViewState.setValue(if (viewModel.passcodeInvalid.value== true) ViewState.ERROR else (if (callbackArg_1) ViewState.ACTIVE else ViewState.IDLE))
                }
            }
            // Example: gaining focus with an empty password makes the second condition false, so
            // there is no error and the state is ACTIVE even for a weak password. Leaving the
            // field with a weak password gives ERROR.
            7 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.newPasscodeFocused = callbackArg_1
                    val newPasscodeEqualsOldPasscode = AppPasswordUtils.constantTimeEquals(viewModel.passcode, viewModel.password)
                    val newPasscodeError = viewModel.newPasscodeError
                    // The error can show only when leaving the field or when text is present, so
                    // an empty field does not turn red as soon as it gets focus.
                    newPasscodeError.setValue((!viewModel.isPasswordStrong() || newPasscodeEqualsOldPasscode) && (!callbackArg_1 || (viewModel.password.length > 0)))
                    viewModel.newPasscodeEnabled.setValue(newPasscodeEqualsOldPasscode && (!callbackArg_1 || (viewModel.password.length > 0)))
                    // viewModel.newPasscodeError.value ? ViewState.ERROR : (viewFocus ? ViewState.ACTIVE : ViewState.IDLE)
                    val viewModelNewPasscodeErrorValueJavaLangObjectViewStateErrorViewStateActiveViewStateIDLE = if (newPasscodeError.value == true) ViewState.ERROR else (if (callbackArg_1) ViewState.ACTIVE else ViewState.IDLE)
                    viewModel.newPasscodeViewState.setValue(viewModelNewPasscodeErrorValueJavaLangObjectViewStateErrorViewStateActiveViewStateIDLE)
                }
            }
            // Focus on passwordField, which holds confirmPassword.
            10 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.confirmFocused = callbackArg_1
                    // !viewFocus && (viewModel.confirmPassword.length > 0)
                    val notViewFocusAndViewModelConfirmPasscodeSize0 = !callbackArg_1 && (viewModel.confirmPassword.length > 0)
                    // When leaving with text entered, the state is left to checkConfirmation;
                    // gaining focus, or an empty field, derives the state from confirmError right
                    // here.
                    if (notViewFocusAndViewModelConfirmPasscodeSize0) {
                        viewModel.checkConfirmation()
                    } else {
                        // viewModel.confirmError.value ? ViewState.ERROR : (viewFocus ? ViewState.ACTIVE : ViewState.IDLE)
                        val viewModelConfirmErrorValueJavaLangObjectViewStateErrorViewStateActiveViewStateIDLE = if (viewModel.confirmError.value == true) ViewState.ERROR else (if (callbackArg_1) ViewState.ACTIVE else ViewState.IDLE)
                        viewModel.confirmViewState.setValue(viewModelConfirmErrorValueJavaLangObjectViewStateErrorViewStateActiveViewStateIDLE)
                    }
                }
            }
        }
    }
    /**
     * Each branch stores the new text first and then derives flags from the stored value, so later
     * methods see the current text.
     */
    override fun onTextChanged(sourceId: Int, callbackArg_0: CharSequence) {
        when(sourceId) {
            // Text of repeatPasswordField.
            4 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.passcode = callbackArg_0
                    // Blank means empty or only whitespace. This clears a previous rejection;
                    // non-blank text is only stored, so an ERROR state remains until something
                    // revalidates it.
                    if (callbackArg_0.isBlank()) {
                        viewModel.passcodeInvalid.setValue(false)
                        viewModel.passcodeViewState.setValue(if (viewModel.passcodeFocused) ViewState.ACTIVE else ViewState.IDLE)
                    }
                }
            }
            // Text of newPasswordField; any edit re-runs passwordsMatch, so an earlier
            // confirmation can become a mismatch.
            8 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.password = callbackArg_0
                    val confirmError = viewModel.confirmError
                    confirmError.setValue(!viewModel.passwordsMatch())
                    // viewModel.confirmError.value ? ViewState.ERROR : ViewState.IDLE
                    val viewModelConfirmErrorValueJavaLangObjectViewStateError = if (confirmError.value == true) ViewState.ERROR else ViewState.IDLE
                    // With no mismatch the state here is IDLE, while branch 11 uses ACTIVE.
                    viewModel.confirmViewState.setValue(viewModelConfirmErrorValueJavaLangObjectViewStateError)
                }
            }
            // Text of passwordField, the confirmation entry.
            11 -> {
                // localize variables for thread safety
                // viewModel
                val viewModel = mViewModel
                // viewModel != null
                if ((viewModel) != (null)) {
                    viewModel.confirmPassword = callbackArg_0
                    val confirmError = viewModel.confirmError
                    confirmError.setValue(!viewModel.passwordsMatch())
                    // viewModel.confirmError.value ? ViewState.ERROR : ViewState.ACTIVE
                    val viewModelConfirmErrorValueJavaLangObjectViewStateError = if (confirmError.value== true) ViewState.ERROR else ViewState.ACTIVE
                    viewModel.confirmViewState.setValue(viewModelConfirmErrorValueJavaLangObjectViewStateError)
                }
            }
        }
    }
    /**
     * Any set bit, including one left behind by a change during executeBindings, counts as
     * pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }
    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x800 is part of every mask in executeBindings, so all
            // values are re-read and the listeners are attached again.
            mDirtyFlags = 0x800L
        }
        requestRebind();
    }
    /**
     * Routes a LiveData change, by the LD_ id it was registered under, to the handler that sets
     * its dirty bit; the result says whether a rebind is needed.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            LD_VIEWMODEL_CONFIRM_ERROR -> {
                return onChangeConfirmError(`object` as MutableLiveData<Boolean>?, fieldId)
            }
            LD_VIEWMODEL_IS_PASSCODE_INVALID -> {
                return onChangeIsPasscodeInvalid(`object` as MutableLiveData<Boolean>?, fieldId)
            }
            LD_VIEWMODEL_NEW_PASSCODE_ERROR -> {
                return onChangeNewPasscodeError(`object` as MutableLiveData<Boolean>?, fieldId)
            }
            LD_VIEWMODEL_ERROR_TEXT -> {
                return onChangeErrorText(`object` as LiveData<String?>?, fieldId)
            }
            LD_VIEWMODEL_STATUS_TEXT -> {
                return onChangeStatusText(`object` as LiveData<String?>?, fieldId)
            }
            LD_VIEWMODEL_PASSCODE_VALID -> {
                return onChangePasscodeValid(`object` as MutableLiveData<Boolean>?, fieldId)
            }
            LD_VIEWMODEL_PASSCODE_VIEW_STATE -> {
                return onChangePasscodeViewState(`object` as MutableLiveData<ViewState?>?, fieldId)
            }
            LD_VIEWMODEL_SHOW_RESET_WARNING -> {
                return onChangeShowResetWarning(`object` as MutableLiveData<Boolean>?, fieldId)
            }
            LD_VIEWMODEL_CONFIRM_VIEW_STATE -> {
                return onChangeViewModelConfirmViewState(`object` as MutableLiveData<ViewState?>?, fieldId)
            }
            LD_VIEWMODEL_NEW_PASSCODE_VIEW_STATE -> {
                return onChangeViewModelNewPasscodeViewState(`object` as MutableLiveData<ViewState?>?, fieldId)
            }
        }
        // Unknown ids need no rebind.
        return false
    }
    // field id 0 is the value of the observed LiveData
    private fun onChangeConfirmError(viewModelConfirmError: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        // Sets 0x1 (1 shl LD_VIEWMODEL_CONFIRM_ERROR); the other handlers follow the same rule
        // with their own bit.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeIsPasscodeInvalid(viewModelIsPasscodeInvalid: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        // 0x2, which reaches the passcodeValid block through mask 0xc22.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeNewPasscodeError(viewModelNewPasscodeError: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        // 0x4, read through mask 0xc05.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeErrorText(viewModelErrorText: LiveData<String?>?, fieldId: Int): Boolean {
        // 0x8, read through mask 0xc08.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeStatusText(viewModelStatusText: LiveData<String?>?, fieldId: Int): Boolean {
        // 0x10, read through mask 0xc10.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }
    private fun onChangePasscodeValid(viewModelPasscodeValid: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        // 0x20, read through masks 0xc22 and 0xc20.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }
    private fun onChangePasscodeViewState(viewModelPasscodeViewState: MutableLiveData<ViewState?>?, fieldId: Int): Boolean {
        // 0x40, read through mask 0xc40.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x40L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeShowResetWarning(viewModelShowResetWarning: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        // 0x80, read through mask 0xc80.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x80L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeViewModelConfirmViewState(viewModelConfirmViewState: MutableLiveData<ViewState?>?, fieldId: Int): Boolean {
        // 0x100, read through mask 0xd00.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x100L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeViewModelNewPasscodeViewState(viewModelNewPasscodeViewState: MutableLiveData<ViewState?>?, fieldId: Int): Boolean {
        // 0x200, read through mask 0xe00.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x200L
                }
                return true
            }
        }
        return false
    }
    override fun executeBindings() {
        var dirtyFlags = 0L
        // Copies and clears the flags under the lock, so a change arriving mid-bind sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // viewModel
        val viewModel = mViewModel
        // field values
        var newPasscodeErrorValue = false
        var errorTextValue: String? = null
        var statusTextValue: String? = null
        var passcodeValidValue = false
        var passcodeNotValidValue = false
        var viewModelViewStateValue: ViewState? = null
        var viewModelShowResetWarningValue = false
        var viewModelViewModelConfirmViewStateValue: ViewState? = null
        var viewModelViewModelNewPasscodeViewStateValue: ViewState? = null
        // Any state bit, 0x1 to 0x800.
        if ((dirtyFlags and 0xfffL) != 0L) {
            // 0xc05 is 0x800, 0x400, 0x4 and 0x1; confirmError (0x1) is here because the error
            // view depends on it only when newPasscodeError is false.
            if ((dirtyFlags and 0xc05L) != 0L) {
                // read viewModel.newPasscodeError
                val newPasscodeError = viewModel?.newPasscodeError
                // Points the observer for this LD_ id at the current view model's LiveData, or
                // clears it when the view model is null, in which case the values fall back to
                // null or false.
                updateLiveDataRegistration(LD_VIEWMODEL_NEW_PASSCODE_ERROR, newPasscodeError)
                newPasscodeErrorValue = newPasscodeError?.value ?: false
                // 0x2000 means the error view is visible without reading confirmError; 0x1000
                // means confirmError must be read below. This gives newPasscodeError ? true :
                // confirmError.
                if (newPasscodeErrorValue) {
                    dirtyFlags = dirtyFlags or 0x2000L
                } else {
                    dirtyFlags = dirtyFlags or 0x1000L
                }
            }
            if ((dirtyFlags and 0xc08L) != 0L) {
                // read viewModel.errorText
                val errorText = viewModel?.errorText
                updateLiveDataRegistration(LD_VIEWMODEL_ERROR_TEXT, errorText)
                errorTextValue = errorText?.value
            }
            if ((dirtyFlags and 0xc10L) != 0L) {
                // read viewModel.statusText
                val statusText = viewModel?.statusText
                updateLiveDataRegistration(LD_VIEWMODEL_STATUS_TEXT, statusText)
                statusTextValue = statusText?.value
            }
            // 0xc22 also covers passcodeInvalid (0x2), because the enabled state of
            // buttonSecondary combines both values.
            if ((dirtyFlags and 0xc22L) != 0L) {
                // read viewModel.passcodeValid
                val passcodeValid = viewModel?.passcodeValid
                updateLiveDataRegistration(LD_VIEWMODEL_PASSCODE_VALID, passcodeValid)
                val passcodeValidBoxed = passcodeValid?.value
                // Only updated when passcodeValid itself, the view model or a full rebind is
                // dirty, matching the check before the passcodeGroup update below.
                if ((dirtyFlags and 0xc20L) != 0L) {
                    passcodeValidValue = safeUnbox(passcodeValidBoxed)
                }
                val passcodeValidUnboxed = passcodeValidBoxed ?: false
                passcodeNotValidValue = !passcodeValidUnboxed
                // 0x8000 means passcodeInvalid must be read; when passcodeValid is true,
                // buttonSecondary is disabled without reading it.
                if (!passcodeValidUnboxed) {
                    dirtyFlags = dirtyFlags or 0x8000L
                } else {
                    dirtyFlags = dirtyFlags or 0x4000L
                }
            }
            if ((dirtyFlags and 0xc40L) != 0L) {
                // read viewModel.passcodeViewState
                val passcodeViewState = viewModel?.passcodeViewState
                updateLiveDataRegistration(LD_VIEWMODEL_PASSCODE_VIEW_STATE, passcodeViewState)
                viewModelViewStateValue = passcodeViewState?.value
            }
            if ((dirtyFlags and 0xc80L) != 0L) {
                // read viewModel.showResetWarning
                val showResetWarning = viewModel?.showResetWarning
                updateLiveDataRegistration(LD_VIEWMODEL_SHOW_RESET_WARNING, showResetWarning)
                viewModelShowResetWarningValue = safeUnbox(showResetWarning?.value)
            }
            if ((dirtyFlags and 0xd00L) != 0L) {
                // read viewModel.confirmViewState
                val confirmViewState = viewModel?.confirmViewState
                updateLiveDataRegistration(LD_VIEWMODEL_CONFIRM_VIEW_STATE, confirmViewState)
                viewModelViewModelConfirmViewStateValue = confirmViewState?.value
            }
            if ((dirtyFlags and 0xe00L) != 0L) {
                // read viewModel.newPasscodeViewState
                val newPasscodeViewState = viewModel?.newPasscodeViewState
                updateLiveDataRegistration(LD_VIEWMODEL_NEW_PASSCODE_VIEW_STATE, newPasscodeViewState)
                viewModelViewModelNewPasscodeViewStateValue = newPasscodeViewState?.value
            }
        }
        var confirmErrorValue = false
        // Also registers the confirmError observer, and only on this path, so the registration can
        // stay stale while newPasscodeError is true.
        if ((dirtyFlags and 0x1000L) != 0L) {
            // read viewModel.confirmError
            val confirmError = viewModel?.confirmError
            updateLiveDataRegistration(LD_VIEWMODEL_CONFIRM_ERROR, confirmError)
            confirmErrorValue = confirmError?.value ?: false
        }
        var passcodeNotInvalidValue = false
        // Example: passcodeValid false and passcodeInvalid null give passcodeNotInvalidValue true,
        // so buttonSecondary is enabled.
        if ((dirtyFlags and 0x8000L) != 0L) {
            // read !viewModel.passcodeInvalid
            val passcodeInvalid = viewModel?.passcodeInvalid
            updateLiveDataRegistration(LD_VIEWMODEL_IS_PASSCODE_INVALID, passcodeInvalid)
            passcodeNotInvalidValue = !safeUnbox(passcodeInvalid?.value)
        }
        // viewModel.newPasscodeError ? true : viewModel.confirmError
        val errorVisibleValue = (dirtyFlags and 0xc05L) != 0L && (newPasscodeErrorValue || confirmErrorValue)
        // !viewModel.passcodeValid ? !viewModel.passcodeInvalid : false
        val secondaryEnabledValue = (dirtyFlags and 0xc22L) != 0L && passcodeNotValidValue && passcodeNotInvalidValue

        // 0xd00 is 0x800, 0x400 and 0x100.
        if ((dirtyFlags and 0xd00L) != 0L) {
            applyEditTextColor(this.passwordField, viewModelViewModelConfirmViewStateValue)
            applyTextColorState(this.textLabelSecondary, viewModelViewModelConfirmViewStateValue)
        }
        // Listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags and 0x800L) != 0L) {
            this.passwordField.setOnEditorActionListener(this@PasswordBinding2.editorActionListenerM)
            this.passwordField.setOnFocusChangeListener(this@PasswordBinding2.focusListenerM)
            disableTextSelection(this.passwordField)
            // Only the on-text-changed slot is filled; before and after callbacks are null.
            TextViewBindingAdapter.setTextWatcher(this.passwordField, null, this@PasswordBinding2.clickListenerM, null, null)
            this.repeatPasswordField.setOnClickListener(this@PasswordBinding2.nextClickListener)
            this.repeatPasswordField.setOnEditorActionListener(this@PasswordBinding2.editorActionListenerN)
            this.repeatPasswordField.setOnFocusChangeListener(this@PasswordBinding2.focusListenerN)
            disableTextSelection(this.repeatPasswordField)
            TextViewBindingAdapter.setTextWatcher(this.repeatPasswordField, null, this@PasswordBinding2.editTextClickListener, null, null)
            this.buttonPrimary.setOnClickListener(this@PasswordBinding2.clickListenerV)
            this.buttonSecondary.setOnClickListener(this@PasswordBinding2.clickListenerX)
            this.newPasswordField.setOnEditorActionListener(this@PasswordBinding2.editorActionListenerQ)
            this.newPasswordField.setOnFocusChangeListener(this@PasswordBinding2.focusListenerQ)
            disableTextSelection(this.newPasswordField)
            TextViewBindingAdapter.setTextWatcher(this.newPasswordField, null, this@PasswordBinding2.passwordClickListener, null, null)
        }
        // passcodeViewState drives repeatPasswordField, textCaption and textHint together.
        if ((dirtyFlags and 0xc40L) != 0L) {
            applyEditTextColor(this.repeatPasswordField, viewModelViewStateValue)
            applyTextColorState(this.textCaption, viewModelViewStateValue)
            applyTextColorState(this.textHint, viewModelViewStateValue)
        }
        // repeatPasswordField accepts input and errorMessage shows only while the passcode is not
        // valid; passwordGroup shows once it is valid.
        if ((dirtyFlags and 0xc20L) != 0L) {
            this.repeatPasswordField.setEnabled(passcodeNotValidValue)
            setVisible(this.passwordGroup, passcodeValidValue)
            setVisible(this.errorMessage, passcodeNotValidValue)
        }
        if ((dirtyFlags and 0xc80L) != 0L) {
            // contentLayout is visible only when showResetWarning is true, and a null value counts
            // as false.
            setVisible(this.contentLayout, viewModelShowResetWarningValue)
        }
        if ((dirtyFlags and 0xc08L) != 0L) {
            // A null errorText is passed through to setText.
            TextViewBindingAdapter.setText(this.textHint, errorTextValue)
        }
        if ((dirtyFlags and 0xc22L) != 0L) {
            this.buttonSecondary.setEnabled(secondaryEnabledValue)
        }
        // 0xe00 is 0x800, 0x400 and 0x200.
        if ((dirtyFlags and 0xe00L) != 0L) {
            applyTextColorState(this.textStatus, viewModelViewModelNewPasscodeViewStateValue)
            applyEditTextColor(this.newPasswordField, viewModelViewModelNewPasscodeViewStateValue)
        }
        if ((dirtyFlags and 0xc05L) != 0L) {
            setVisible(this.errorView, errorVisibleValue)
        }
        // statusText goes into errorView, whose visibility is decided separately by the error
        // flags.
        if ((dirtyFlags and 0xc10L) != 0L) {
            TextViewBindingAdapter.setText(this.errorView, statusTextValue)
        }
    }
    /**
     * Events are ignored while no view model is set, so this must be called before input matters.
     */
    override fun setViewModel(viewModel: PasswordSettingViewModel2?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // 0x400 is in every mask, so all LiveData are re-read and re-registered against the
            // new view model.
            mDirtyFlags =  mDirtyFlags or 0x400L
        }
        // Reports a change for variable id 24, the same id setVariable accepts.
        notifyPropertyChanged(24)
        super.requestRebind()
    }
    /**
     * Returns false for any variable id other than 24, leaving this binding unchanged.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        when (variableId) {
            24 -> {
                setViewModel(variable as PasswordSettingViewModel2?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }
    /**
     * Each LD_ id is both the observer slot passed to updateLiveDataRegistration and the bit
     * position in mDirtyFlags.
     */
    companion object {
        // LiveData field ids.
        private const val LD_VIEWMODEL_CONFIRM_ERROR = 0
        private const val LD_VIEWMODEL_IS_PASSCODE_INVALID = 1
        private const val LD_VIEWMODEL_NEW_PASSCODE_ERROR = 2
        private const val LD_VIEWMODEL_ERROR_TEXT = 3
        private const val LD_VIEWMODEL_STATUS_TEXT = 4
        private const val LD_VIEWMODEL_PASSCODE_VALID = 5
        private const val LD_VIEWMODEL_PASSCODE_VIEW_STATE = 6
        private const val LD_VIEWMODEL_SHOW_RESET_WARNING = 7
        private const val LD_VIEWMODEL_CONFIRM_VIEW_STATE = 8
        private const val LD_VIEWMODEL_NEW_PASSCODE_VIEW_STATE = 9

        /**
         * Each entry maps a key to a slot index from 14 to 17 in the array that mapBindings fills.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(2131362464, 14)
            put(2131362933, 15)
            put(2131362466, 16)
            put(2131362467, 17)
        }
    }
}
