/*
 * Connects a password-setup screen's two text fields, two buttons and four labels to a
 * SetPasswordViewModel, in both directions. User events reach the view model through eight
 * listener objects created in init. Each listener carries a small id, and the onTextChanged,
 * onEditorAction, onClick and onFocusChange handlers switch on that id and write the view model's
 * fields and LiveData. Changes to five observed LiveData values arrive in onFieldChange, which
 * sets a bit in dirtyFlags. executeBindings later takes and clears those bits under the object's
 * lock and pushes only the affected values to the views. Until setViewModel (or setVariable with
 * id 24) has supplied a model, every handler returns without doing anything.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.settings.ClickListener
import app.settings.EditorActionListener
import app.settings.FocusChangeListener
import app.settings.TextChangedListener
import app.scheduling.timeout.applyEditTextColor
import app.scheduling.timeout.applyTextColorState
import app.scheduling.timeout.disableTextSelection
import app.scheduling.timeout.setVisible
import com.sap.epm.fpa.R
import com.sap.sac.apppassword.SetPasswordViewModel
import com.sap.sac.utils.ViewState

/**
 * The bindings array comes from mapBindings in the secondary constructor. Slot 0 is the root
 * ConstraintLayout, slots 1 to 8 are the views cast here, and slots 9 to 11 hold the id-only views
 * registered in sViewsWithIds. The class is its own listener for all four callback kinds, so every
 * event comes back here with the id it was created with.
 */
class SetPasswordBinding2 private constructor(bd: DataBindingComponent?, root: View, bindings: Array<Any?>) : SetPasswordBinding(bd, root, bindings[2] as Button, bindings[1] as Button, bindings[7] as EditText, bindings[4] as EditText, bindings[8] as TextView, bindings[5] as TextView, bindings[6] as TextView, bindings[3] as TextView), EditorActionListener.Listener, ClickListener.Listener, FocusChangeListener.Listener, TextChangedListener.Listener {

    // Bits 0-4: observed LiveData values, 0x20: view model, 0x40: rebind everything
    var dirtyFlags = -1L
    /**
     * Each callback is built once in init with a fixed id and attached to a view only on a full
     * rebind. Ids 3, 4 and 5 serve secondInput, ids 6, 7 and 8 serve firstInput, id 1 serves
     * secondButton and id 2 serves firstButton.
     */
    val mCallback13: EditorActionListener
    val mCallback16: ClickListener
    val mCallback19: EditorActionListener
    val mCallback17: FocusChangeListener
    val mCallback14: ClickListener
    val mCallback20: TextChangedListener
    val mCallback18: FocusChangeListener
    val mCallback15: TextChangedListener

    /**
     * Marks the view-model bit, which is part of every mask in executeBindings, so the next pass
     * re-reads every value from the new model and re-registers its LiveData observers.
     * requestRebind schedules that pass.
     */
    override fun setViewModel(model: SetPasswordViewModel?) {
        mViewModel = model
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x20L
        }
        notifyPropertyChanged(24)
        requestRebind()
    }

    /**
     * Text from firstInput (id 8) is stored as confirmPassword and compared with password. Text
     * from secondInput (id 5) is stored as password and checked with passwordsMatch. Any other id
     * is ignored, as is any event while no view model is set.
     */
    override fun onTextChanged(id: Int, userInput: CharSequence) {
        if (id != 5) {
            if (id == 8) {
                val mViewModel = mViewModel
                if (mViewModel != null) {
                    mViewModel.confirmPassword = userInput
                    val passwordError = mViewModel.passwordError
                    // contentEquals compares characters, so the comparison depends only on the
                    // text. For password "abc" and input "ab" the error becomes true.
                    passwordError.setValue(!mViewModel.password.contentEquals(userInput))
                    val passwordViewState = mViewModel.passwordViewState
                    val errorValue = passwordError.value
                    var noError = true
                    if (errorValue == noError)
                        noError = false
                    // With no error the state is ACTIVE while firstInput has focus, since its
                    // focus handler sets hasPasswordInput, and IDLE otherwise. The "abc"/"ab" case
                    // gives ERROR.
                    passwordViewState.setValue(if (noError) if (mViewModel.hasPasswordInput) ViewState.ACTIVE else ViewState.IDLE else ViewState.ERROR)
                    val setPasswordEnabled = mViewModel.setPasswordEnabled
                    val currentError = passwordError.value
                    // The set-password button follows the match result: a mismatch disables it,
                    // and a match or an unset error enables it.
                    setPasswordEnabled.setValue(if (currentError != null) !currentError else true)
                    return
                }
                return
            } else {
                return
            }
        }
        val mViewModel = mViewModel
        if (mViewModel != null) {
            mViewModel.password = userInput
            // Editing this field enables the set-password button unconditionally; the match check
            // that follows does not change that flag.
            mViewModel.setPasswordEnabled.value = true
            val passwordError = mViewModel.passwordError
            // true.xor(x) is !x, so the error is set when passwordsMatch returns false. The
            // resulting state is ERROR or IDLE, never ACTIVE here.
            passwordError.value = true.xor(mViewModel.passwordsMatch())
            mViewModel.passwordViewState.value = if (passwordError.value == true) {
                ViewState.ERROR
            } else {
                ViewState.IDLE
            }
            return
        }
        return
    }

    /**
     * Only ids 3 and 6 are handled. For firstInput (id 6), only actionId 6 triggers onSetPassword,
     * and the event is never reported as consumed. For secondInput (id 3) the strength check runs
     * on every editor action.
     */
    override fun onEditorAction(id: Int, actionId: Int): Boolean {
        var hasError = false
        if (id != 3) {
            if (id != 6)
                return false
            val mViewModel = mViewModel
            if (mViewModel != null) {
                if (actionId == 6) {
                    mViewModel.onSetPassword()
                }
                return false
            }
            return false
        }
        val mViewModel = mViewModel
        if (mViewModel != null) {
            val confirmError = mViewModel.confirmError
            var noError = true
            // The confirm error is the inverse of isPasswordStrong, and the state becomes ERROR or
            // ACTIVE accordingly.
            confirmError.value = true.xor(mViewModel.isPasswordStrong())
            val confirmViewState = mViewModel.confirmViewState
            if (confirmError.value == true) {
                noError = false
            }
            confirmViewState.value = if (noError) ViewState.ACTIVE else ViewState.ERROR
            // The event is consumed while the confirm field shows an error
            val errorValue = confirmError.value
            if (errorValue != null) {
                hasError = errorValue
            }
        }
        return hasError
    }

    /**
     * Id 1 (secondButton) calls onSkip and id 2 (firstButton) calls onSetPassword; without a view
     * model nothing happens.
     */
    override fun onClick(view: View?, id: Int) {
        if (id != 1) {
            if (id == 2) {
                val mViewModel = mViewModel
                if (mViewModel != null) {
                    mViewModel.onSetPassword()
                }
            }
        } else {
            val mViewModel = mViewModel
            if (mViewModel != null) {
                mViewModel.onSkip()
            }
        }
    }

    /**
     * Focus on firstInput (id 7) records hasPasswordInput and focus on secondInput (id 4) records
     * hasConfirmInput. Either way, that field's error and view state are recomputed.
     */
    override fun onFocusChange(id: Int, hasFocus: Boolean) {
        if (id != 4) {
            if (id == 7) {
                val mViewModel = mViewModel
                if (mViewModel != null) {
                    mViewModel.hasPasswordInput = hasFocus
                    // Leaving firstInput after some confirm text was typed hands the match check
                    // to checkPasswordMatch. Otherwise the existing passwordError decides, with
                    // focus choosing ACTIVE over IDLE.
                    if (!hasFocus && mViewModel.confirmPassword.length > 0) {
                        mViewModel.checkPasswordMatch()
                    } else {
                        mViewModel.passwordViewState.value = if (mViewModel.passwordError.value == true) {
                            ViewState.ERROR
                        } else if (hasFocus) {
                            ViewState.ACTIVE
                        } else {
                            ViewState.IDLE
                        }
                    }
                    return
                }
                return
            }
            return
        }
        val mViewModel = mViewModel
        if (mViewModel != null) {
            mViewModel.hasConfirmInput = hasFocus
            val confirmError = mViewModel.confirmError
            var hasError = false
            // A weak password is flagged when focus leaves, but on gaining focus only if password
            // already has text. Gaining focus with an empty password shows no error, while losing
            // focus with a weak one does.
            if (!mViewModel.isPasswordStrong() && (!hasFocus || mViewModel.password.length > 0)) {
                hasError = true
            }
            confirmError.setValue(hasError)
            val confirmViewState = mViewModel.confirmViewState
            val errorValue = confirmError.value
            confirmViewState.setValue(if (errorValue == true) ViewState.ERROR else if (hasFocus) ViewState.ACTIVE else ViewState.IDLE)
        }
    }

    /**
     * Clearing the tags removes the markers mapBindings relied on, and setRootTag ties the root
     * view to this binding. invalidateAll then replaces the initial -1 in dirtyFlags with the
     * rebind-everything bit, so the first executeBindings installs the listeners and reads all
     * values.
     */
    init {
        firstButton.setTag(null)
        secondButton.setTag(null)
        firstInput.setTag(null)
        secondInput.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        firstLabel.setTag(null)
        secondLabel.setTag(null)
        thirdLabel.setTag(null)
        fourthLabel.setTag(null)
        setRootTag(root)
        this.mCallback13 = EditorActionListener(this, 3)
        this.mCallback16 = ClickListener(this, 1)
        this.mCallback19 = EditorActionListener(this, 6)
        this.mCallback17 = FocusChangeListener(this, 4)
        this.mCallback14 = ClickListener(this, 2)
        this.mCallback20 = TextChangedListener(this, 8)
        this.mCallback18 = FocusChangeListener(this, 7)
        this.mCallback15 = TextChangedListener(this, 5)
        invalidateAll()
    }

    companion object {
        // Views that have ids but no binding expressions
        val sViewsWithIds = SparseIntArray()

        /**
         * These three views take slots 9 to 11, which is why mapBindings is asked for 12 slots.
         */
        init {
            sViewsWithIds.put(R.id.secondDummyView, 9)
            sViewsWithIds.put(R.id.viewLayout, 10)
            sViewsWithIds.put(R.id.guideline, 11)
        }
    }

    /**
     * Lets mapBindings walk the layout under root and fill the 12-slot array before the primary
     * constructor casts its entries.
     */
    constructor(bd: DataBindingComponent?, root: View): this(bd, root, ViewDataBinding.mapBindings(bd, root, 12, null, sViewsWithIds))

    /**
     * Each LiveData is read only when its own bit, the view-model bit or the full-rebind bit is
     * set. A skipped read leaves a false or null default that is never applied, because the view
     * updates below test the same masks.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        var passwordErrorValue: Boolean
        var passwordViewStateValue: ViewState?
        var confirmViewStateValue: ViewState?
        var isPasswordDisabled: Boolean
        var confirmErrorValue: Boolean
        var setPasswordEnabledValue: Boolean
        // Taking and zeroing the flags in one locked step means a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val mViewModel = this.mViewModel
        // 127 covers all seven bits; when none is set, nothing is read.
        if ((dirtyFlags and 127L).compareTo(0L) != 0) {
            if ((dirtyFlags and 97L).compareTo(0L) != 0) {
                val passwordError = mViewModel?.passwordError
                // The slot passed here is the localFieldId later seen in onFieldChange, so
                // swapping view models moves the observer to the new LiveData.
                updateLiveDataRegistration(0, passwordError)
                // safeUnbox turns a null value, including the case with no view model, into false.
                passwordErrorValue = ViewDataBinding.safeUnbox(passwordError?.value)
            } else {
                passwordErrorValue = false
            }
            if ((dirtyFlags and 98L).compareTo(0L) != 0) {
                val viewState = mViewModel?.passwordViewState
                updateLiveDataRegistration(1, viewState)
                passwordViewStateValue = viewState?.value
            } else {
                passwordViewStateValue = null
            }
            if ((dirtyFlags and 100L).compareTo(0L) != 0) {
                val confirmViewState = mViewModel?.confirmViewState
                updateLiveDataRegistration(2, confirmViewState)
                confirmViewStateValue = confirmViewState?.value
            } else {
                confirmViewStateValue = null
            }
            // isPasswordDisabled is a plain property, not LiveData, so it is read again only when
            // the view model is replaced or everything is rebound (mask 96 = 0x40 | 0x20).
            isPasswordDisabled = if ((dirtyFlags and 96L).compareTo(0L) != 0 && mViewModel != null) {
                mViewModel.isPasswordDisabled
            } else {
                false
            }
            if ((dirtyFlags and 104L).compareTo(0L) != 0) {
                val confirmError = mViewModel?.confirmError
                updateLiveDataRegistration(3, confirmError)
                confirmErrorValue = ViewDataBinding.safeUnbox(confirmError?.value)
            } else {
                confirmErrorValue = false
            }
            if ((dirtyFlags and 112L).compareTo(0L) != 0) {
                val setPasswordEnabled = mViewModel?.setPasswordEnabled
                updateLiveDataRegistration(4, setPasswordEnabled)
                setPasswordEnabledValue = ViewDataBinding.safeUnbox(setPasswordEnabled?.value)
            } else {
                setPasswordEnabledValue = false
            }
        } else {
            confirmViewStateValue = null
            passwordErrorValue = false
            setPasswordEnabledValue = false
            passwordViewStateValue = null
            confirmErrorValue = false
            isPasswordDisabled = false
        }
        // Example: a setPasswordEnabled change sets only bit 16, so dirtyFlags is 16. 16 and 112
        // is nonzero, so only firstButton's enabled state is written, while every other mask gives
        // zero and skips its views.
        if ((dirtyFlags and 112L).compareTo(0L) != 0) {
            this.firstButton.isEnabled = setPasswordEnabledValue
        }
        // The callback objects never change, so they are attached only on a full rebind; a
        // view-model swap alone does not reattach them.
        if ((dirtyFlags and 64L).compareTo(0L) != 0) {
            this.firstButton.setOnClickListener(this.mCallback14)
            this.secondButton.setOnClickListener(this.mCallback16)
            this.firstInput.setOnEditorActionListener(this.mCallback19)
            this.firstInput.onFocusChangeListener = this.mCallback18
            disableTextSelection(this.firstInput)
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstInput, null, this.mCallback20, null, null)
            this.secondInput.setOnEditorActionListener(this.mCallback13)
            this.secondInput.onFocusChangeListener = this.mCallback17
            disableTextSelection(this.secondInput)
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondInput, null, this.mCallback15, null, null)
        }
        if ((dirtyFlags and 96L).compareTo(0L) != 0) {
            setVisible(this.secondButton, isPasswordDisabled)
        }
        // The password state colors firstInput and thirdLabel, and the confirm state below colors
        // secondInput and fourthLabel.
        if ((dirtyFlags and 98L).compareTo(0L) != 0) {
            applyEditTextColor(this.firstInput, passwordViewStateValue)
            applyTextColorState(this.thirdLabel, passwordViewStateValue)
        }
        if ((dirtyFlags and 100L).compareTo(0L) != 0) {
            applyEditTextColor(this.secondInput, confirmViewStateValue)
            applyTextColorState(this.fourthLabel, confirmViewStateValue)
        }
        if ((dirtyFlags and 97L).compareTo(0L) != 0) {
            setVisible(this.firstLabel, passwordErrorValue)
        }
        if ((dirtyFlags and 104L).compareTo(0L) != 0) {
            // secondLabel only ever gets ERROR or IDLE, driven by confirmError.
            applyTextColorState(this.secondLabel, if (confirmErrorValue) ViewState.ERROR else ViewState.IDLE)
        }
    }

    /**
     * Returns true from the moment a change is flagged until executeBindings clears the bits.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Assigns rather than ORs, so pending LiveData bits are replaced. Every test in
     * executeBindings includes 64, so all values are still read and applied.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 64L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 passwordError, 1
     * passwordViewState, 2 confirmViewState, 3 confirmError, 4 setPasswordEnabled. Each slot sets
     * its own bit, and returning true tells the framework a rebind is needed.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                // Only fieldId 0 is acted on; anything else returns false without touching the
                // flags.
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 1
                }
                return true
            }
            1 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2
                }
                return true
            }
            2 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 4
                }
                return true
            }
            3 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 8
                }
                return true
            }
            4 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 16
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Only variable id 24, the view model, is accepted. Returning false for any other id reports
     * that this binding has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (24 == variableId) {
            setViewModel(variable as SetPasswordViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
