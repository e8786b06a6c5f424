/*
 * Binds an app-password view model to a layout with login and cancel buttons, a password icon, a
 * password field, and message and hint texts. Field, button and icon events become view model
 * calls. Four LiveData values (errorMessage, biometricsEnabled, viewState, inputEnabled) each own
 * one dirty bit. setViewModel, onFieldChange and invalidateAll set bits under a lock, and
 * executeBindings clears them in one step and refreshes only the views tied to set bits. Several
 * handlers write back into LiveData that the bindings observe, so one user event can cause a later
 * rebind of other views.
 */
package app.databinding

import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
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
import com.sap.sac.apppassword.AppPasswordViewModel
import com.sap.sac.utils.ViewState
import logging.LoggerProvider
import app.scheduling.timeout.applyEditTextColor
import app.scheduling.timeout.applyTextColorState
import app.scheduling.timeout.disableTextSelection
import app.scheduling.timeout.setVisible

/**
 * Seven mapped slots go to the base class constructor, whose properties init and executeBindings
 * then use; slot 0, the root layout, is only untagged in init.
 */
class PasswordSetupBinding private constructor(component: DataBindingComponent?, root: View, bindings: Array<Any?>) :
    AbstractAppPasswordBinding(
        component, root, bindings[1] as Button?, bindings[2] as Button?,
        bindings[6] as ImageView?, bindings[4] as EditText?, bindings[7] as TextView?, bindings[5] as TextView?, bindings[3] as TextView?
    ), FocusChangeListener.Listener, ClickListener.Listener, TextChangedListener.Listener, EditorActionListener.Listener {
    // fields
    // bits 0-3: observed LiveData, bit 4: view model, bit 5: full rebind
    var mDirtyFlags = -0x1L
    /**
     * Ids set in init: clicks 1 on loginButton, 2 on cancelButton, 3 on the field and 7 on the
     * icon; editor action 4, focus 5, text change 6. The numbers in the field names do not match
     * these ids.
     */
    val mCallback18: FocusChangeListener
    val mCallback19: ClickListener
    val mCallback20: ClickListener
    val mCallback21: TextChangedListener
    val mCallback22: EditorActionListener
    val mCallback23: ClickListener
    val mCallback24: ClickListener

    /**
     * Maps 10 slots; sViewIds places three views by id in slots 7 to 9.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, null, sViewIds))

    // methods
    override fun setViewModel(viewModel: AppPasswordViewModel?) {
        mViewModel = viewModel
        // Only 0x10 is set, so every LiveData mask (0x31, 0x32, 0x34, 0x38) passes and all four
        // values are re-read, but listeners, which need 0x20, are left alone.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10
        }
        // BR id of the bound variable
        notifyPropertyChanged(24)
        requestRebind()
    }

    override fun executeBindings() {
        // Reading and clearing the flags together means a change arriving mid-pass sets new bits
        // for the next pass.
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val appPasswordViewModel: AppPasswordViewModel? = mViewModel
        var errorMessage: String? = null
        var flag = false
        var viewState: ViewState? = null
        var z = false
        // 0x3F covers all six bits; e.g. 0x34 = 0x20 | 0x10 | 0x4 selects viewState.
        if (dirtyFlags and 0x3F != 0L) {
            if (dirtyFlags and 0x31 != 0L) {
                val errorMessageLiveData = appPasswordViewModel?.errorMessage
                updateLiveDataRegistration(0, errorMessageLiveData)
                // The message text is the second element of the Pair held in errorMessage; a null
                // view model, LiveData or value gives null text.
                errorMessage = (errorMessageLiveData?.value as Pair<*, *>?)?.second as String?
            }
            if (dirtyFlags and 0x32 != 0L) {
                val biometricsEnabledLiveData = appPasswordViewModel?.biometricsEnabled
                updateLiveDataRegistration(1, biometricsEnabledLiveData)
                // A null view model or value gives false for the icon's visibility.
                z = biometricsEnabledLiveData?.value ?: false
            }
            if (dirtyFlags and 0x34 != 0L) {
                val viewStateLiveData = appPasswordViewModel?.viewState
                updateLiveDataRegistration(2, viewStateLiveData)
                viewState = viewStateLiveData?.value
            }
            if (dirtyFlags and 0x38 != 0L) {
                val inputEnabledLiveData = appPasswordViewModel?.inputEnabled
                updateLiveDataRegistration(3, inputEnabledLiveData)
                // inputEnabled drives only the cancel button's enabled state; a missing value
                // gives false.
                flag = ViewDataBinding.safeUnbox(inputEnabledLiveData?.value)
            }
        }
        // Listeners are attached only on a full rebind, since the callback objects are created
        // once in init.
        if (dirtyFlags and 0x20 != 0L) {
            loginButton.setOnClickListener(mCallback19)
            cancelButton.setOnClickListener(mCallback24)
            passwordIcon.setOnClickListener(mCallback23)
            passwordField.setOnClickListener(mCallback20)
            passwordField.setOnEditorActionListener(mCallback22)
            passwordField.setOnFocusChangeListener(mCallback18)
            disableTextSelection(passwordField)
            TextViewBindingAdapter.setTextWatcher(passwordField, null, mCallback21, null, null)
        }
        if (dirtyFlags and 0x38 != 0L) {
            cancelButton.setEnabled(flag)
        }
        if (dirtyFlags and 0x32 != 0L) {
            setVisible(passwordIcon, z)
        }
        if (dirtyFlags and 0x34 != 0L) {
            applyEditTextColor(passwordField, viewState)
            applyTextColorState(messageText, viewState)
            applyTextColorState(hintText, viewState)
        }
        if (dirtyFlags and 0x31 != 0L) {
            TextViewBindingAdapter.setText(messageText, errorMessage)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return if (mDirtyFlags != 0L) true else false }
    }

    override fun invalidateAll() {
        // 0x20 passes every mask in executeBindings, so overwriting pending bits still refreshes
        // everything, including listeners.
        synchronized(this) { mDirtyFlags = 0x20 }
        requestRebind()
    }

    /**
     * Slots match the updateLiveDataRegistration calls: 0 errorMessage, 1 biometricsEnabled, 2
     * viewState, 3 inputEnabled; other slots return false.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return if (i != 3) {
                        false
                    } else onChangeViewModelInputEnabled(obj as MutableLiveData<*>?, i2)
                }
                return onChangeViewModelViewState(obj as MutableLiveData<*>?, i2)
            }
            return onChangeViewModelBiometricsEnabled(obj as MutableLiveData<*>?, i2)
        }
        return onChangeViewModelErrorMessage(obj as LiveData<*>?, i2)
    }

    private fun onChangeViewModelErrorMessage(androidxLifecycleLiveDataStringViewItem: LiveData<*>?, i: Int): Boolean {
        // Only property id 0 marks the value dirty; other ids return false with flags unchanged.
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1
        }
        return true
    }

    private fun onChangeViewModelBiometricsEnabled(androidxLifecycleLiveDataBooleanViewItem: MutableLiveData<*>?, i: Int): Boolean {
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2
        }
        return true
    }

    private fun onChangeViewModelViewState(androidxLifecycleLiveDataStateViewItem: MutableLiveData<*>?, i: Int): Boolean {
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4
        }
        return true
    }

    private fun onChangeViewModelInputEnabled(androidxLifecycleLiveDataBooleanViewItem: MutableLiveData<*>?, i: Int): Boolean {
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8
        }
        return true
    }

    override fun onClick(view: View?, i: Int) {
        val appPasswordViewModel: AppPasswordViewModel? = mViewModel
        when (i) {
            1 -> {
                if (appPasswordViewModel != null) {
                    // Id 1, from loginButton, only sets isBusy; onLogOn is reached from id 2
                    // (cancelButton) or the editor action.
                    appPasswordViewModel.isBusy.value = true
                }
            }
            2 -> {
                if (appPasswordViewModel != null) {
                    appPasswordViewModel.onLogOn()
                }
            }
            3 -> {
                if (appPasswordViewModel != null) {
                    if (view is EditText) {
                        val editText = view
                        // The field is emptied on tap only when logonFailed is true; null or false
                        // keeps the text.
                        if (appPasswordViewModel.logonFailed.value == true) {
                            editText.setText("")
                        }
                    }
                }
            }
            7 -> {
                if (appPasswordViewModel != null) {
                    LoggerProvider.sLogger.log(
                        "Verifying Password after the password is set",
                        AppPasswordViewModel::class.java
                    )
                    // postValue delivers the change on the main thread later; biometricsEnabled is
                    // the value bound to the icon's visibility through slot 1.
                    appPasswordViewModel.biometricsEnabled.postValue(true)
                }
            }
        }
    }

    override fun onEditorAction(i: Int, i2: Int): Boolean {
        var z: Boolean
        val appPasswordViewModel = mViewModel
        if (appPasswordViewModel == null) {
            z = false
        } else {
            z = false
            when (i2) {
                // EditorInfo.IME_ACTION_DONE
                6 -> {
                    // onLogOn runs 100 ms later on the main looper instead of inside the editor
                    // callback, and the callback returns false either way.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable { appPasswordViewModel.onLogOn() }, 100L)
                    z = false
                }
            }
        }
        return z
    }

    override fun onFocusChange(i: Int, z: Boolean) {
        val appPasswordViewModel = mViewModel
        if (appPasswordViewModel != null) {
            // A failed logon keeps ERROR whatever the focus; otherwise focus gives ACTIVE and loss
            // gives IDLE. Example: logonFailed true and focus gained gives ERROR.
            appPasswordViewModel.isActiveState = z
            appPasswordViewModel.viewState.value = if (appPasswordViewModel.logonFailed.value == true) ViewState.ERROR
                else if (z) ViewState.ACTIVE else ViewState.IDLE
        }
    }

    override fun onTextChanged(i: Int, charSequence: CharSequence) {
        val appPasswordViewModel = mViewModel
        if (appPasswordViewModel != null) {
            // Each edit sets inputEnabled to true, which re-enables the cancel button through slot
            // 3. Blank text also clears logonFailed and sets ACTIVE, so the focus handler stops
            // forcing ERROR.
            appPasswordViewModel.passwordInput = charSequence
            appPasswordViewModel.inputEnabled.value = true
            if (charSequence.isBlank()) {
                appPasswordViewModel.logonFailed.value = false
                appPasswordViewModel.viewState.value = ViewState.ACTIVE
            }
        }
    }

    companion object {
        @JvmField
        val sViewIds: SparseIntArray

        /**
         * These views are found by id, not by binding tag, and take slots 7 to 9.
         */
        init {
            val sparseIntArray = SparseIntArray()
            sViewIds = sparseIntArray
            sparseIntArray.put(R.id.logo_icon, 7)
            sparseIntArray.put(R.id.main_contents, 8)
            sparseIntArray.put(R.id.password_hint_text, 9)
        }
    }

    init {
        loginButton.setTag(null)
        cancelButton.setTag(null)
        passwordIcon.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        passwordField.setTag(null)
        messageText.setTag(null)
        hintText.setTag(null)
        // Binding tags are cleared above, and setRootTag links the root view to this binding.
        setRootTag(root)
        mCallback18 = FocusChangeListener(this, 5)
        mCallback20 = ClickListener(this, 3)
        mCallback19 = ClickListener(this, 1)
        mCallback21 = TextChangedListener(this, 6)
        mCallback22 = EditorActionListener(this, 4)
        mCallback24 = ClickListener(this, 2)
        mCallback23 = ClickListener(this, 7)
        // The initial full rebind makes the first executeBindings attach every listener and apply
        // all four LiveData values.
        invalidateAll()
    }

    /**
     * Only variable id 24 sets the view model; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (24 == variableId) {
            setViewModel(variable as AppPasswordViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
