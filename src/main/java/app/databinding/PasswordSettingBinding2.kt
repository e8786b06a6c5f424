/*
 * Keeps a password and passcode settings screen in step with a PasswordSettingViewModel. It
 * observes several LiveData fields of the model and pushes their values into switches, fields,
 * texts, colours and visibilities. It also routes text, editor-action, focus and click events from
 * the views back into the model. Changes are tracked as bits in mDirtyFlags: setViewModel,
 * invalidateAll and onFieldChange set bits, and executeBindings takes and clears them under a
 * lock, then reads only the model fields whose bits are set and updates only the views that depend
 * on them. Each listener adapter carries a numeric id back into the matching callback here, where
 * a when on that id picks the handler.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import app.scheduling.timeout.applyEditTextColor
import app.scheduling.timeout.applyTextColorState
import app.scheduling.timeout.disableTextSelection
import app.scheduling.timeout.setVisible
import app.settings.ClickListener
import app.settings.EditorActionListener
import app.settings.FocusChangeListener
import app.settings.TextChangedListener
import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell
import com.sap.sac.apppassword.PasswordSettingViewModel
import com.sap.sac.apppassword.PasswordViewModel
import com.sap.sac.utils.ViewState

/**
 * The slots of the mapBindings array are cast to the view types the base class expects. Slot 0 is
 * the root ConstraintLayout, and slots 17 to 20 are filled only through sViewsWithIds.
 */
class PasswordSettingBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<out Any?>
) : PasswordSettingBinding(
    bindingComponent,
    root,
    bindings[11] as EditText,
    bindings[14] as Group,
    bindings[1] as ConstraintLayout,
    bindings[3] as ConstraintLayout,
    bindings[15] as LinearLayout,
    bindings[13] as LinearLayout,
    bindings[9] as EditText,
    bindings[2] as SwitchFormCell,
    bindings[7] as SwitchFormCell,
    bindings[6] as TextView,
    bindings[4] as EditText,
    bindings[12] as TextView
), TextChangedListener.Listener, EditorActionListener.Listener, ClickListener.Listener,
    FocusChangeListener.Listener {

    // Bit set of bindings that still have to be executed; -1 until the first invalidateAll().
    var mDirtyFlags = -1L
    /**
     * These are views the base class does not hold; the init block takes them from slots 10, 16, 5
     * and 8.
     */
    val titleText: TextView
    val saveButton: Button
    val errorText: TextView
    val hintText: TextView
    /**
     * Each adapter is built with this binding and a numeric id that returns in the callback and
     * selects the when branch, so ids must stay distinct and must match those branches.
     */
    val emailFieldTextChanged: TextChangedListener
    val confirmFieldEditorAction: EditorActionListener
    val hintFieldEditorAction: EditorActionListener
    val saveButtonClick: ClickListener
    val emailFieldEditorAction: EditorActionListener
    val secondSwitchClick: ClickListener
    val firstSwitchClick: ClickListener
    val confirmFieldTextChanged: TextChangedListener
    val hintFieldTextChanged: TextChangedListener
    val emailFieldFocusChange: FocusChangeListener
    val confirmFieldFocusChange: FocusChangeListener
    val hintFieldFocusChange: FocusChangeListener

    /**
     * The bindings array has 21 slots, filled by mapBindings from root using the layout's bound
     * views and the id-to-slot pairs in sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 21, null, sViewsWithIds)
    )

    init {
        // Each bound view's tag is reset to null before setRootTag links this binding to root.
        emailField.setTag(null)
        passwordGroup.setTag(null)
        nameContainer.setTag(null)
        detailsContainer.setTag(null)
        leftOptions.setTag(null)
        rightOptions.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        titleText = bindings[10] as TextView
        titleText.setTag(null)
        saveButton = bindings[16] as Button
        saveButton.setTag(null)
        errorText = bindings[5] as TextView
        errorText.setTag(null)
        hintText = bindings[8] as TextView
        hintText.setTag(null)
        confirmField.setTag(null)
        firstSwitch.setTag(null)
        secondSwitch.setTag(null)
        statusView.setTag(null)
        hintField.setTag(null)
        errorView.setTag(null)
        setRootTag(root)
        // The ids are 11, 8 and 4 for text changes, 6, 2 and 9 for editor actions, 12, 5 and 1 for
        // clicks, and 10, 7 and 3 for focus changes; no id is shared among the twelve adapters.
        emailFieldTextChanged = TextChangedListener(this, 11)
        confirmFieldEditorAction = EditorActionListener(this, 6)
        hintFieldEditorAction = EditorActionListener(this, 2)
        saveButtonClick = ClickListener(this, 12)
        emailFieldEditorAction = EditorActionListener(this, 9)
        secondSwitchClick = ClickListener(this, 5)
        firstSwitchClick = ClickListener(this, 1)
        confirmFieldTextChanged = TextChangedListener(this, 8)
        hintFieldTextChanged = TextChangedListener(this, 4)
        emailFieldFocusChange = FocusChangeListener(this, 10)
        confirmFieldFocusChange = FocusChangeListener(this, 7)
        hintFieldFocusChange = FocusChangeListener(this, 3)
        // This sets only flag 0x2000 and requests the first executeBindings, which is the pass
        // that attaches these adapters to the views.
        invalidateAll()
    }

    override fun setViewModel(viewModel: PasswordSettingViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // Every model read mask includes 0x1000, so a new model re-reads and re-registers all
            // its fields. Listeners are not attached again, because that needs 0x2000.
            mDirtyFlags = mDirtyFlags or 0x1000L
        }
        // This is the same variable id that setVariable accepts.
        notifyPropertyChanged(24)
        super.requestRebind()
    }

    override fun onTextChanged(id: Int, text: CharSequence) {
        // Each branch stores the new text in the model, and a null model drops the event. Branches
        // 8 and 11 then recompute confirmPasswordError from passwordsMatch() and derive
        // confirmPasswordState from it; both are observed LiveData, so the change comes back
        // through onFieldChange.
        when (id) {
            // Id 4 comes from hintFieldTextChanged and only stores password, with no validation.
            4 -> {
                val model: PasswordViewModel? = this.mViewModel
                if (model != null) {
                    model.password = text
                }
            }

            // Id 8 comes from confirmFieldTextChanged and stores password. On a mismatch the state
            // becomes ERROR; otherwise it becomes IDLE whatever the focus.
            8 -> {
                val model = this.mViewModel
                if (model != null) {
                    model.password = text
                    val confirmPasswordError = model.confirmPasswordError
                    confirmPasswordError.value = !model.passwordsMatch()
                    model.confirmPasswordState.value =
                        if (confirmPasswordError.value == true) ViewState.ERROR else ViewState.IDLE
                }
            }

            // Id 11 comes from emailFieldTextChanged and writes confirmPassword. With no error the
            // state is ACTIVE only while isConfirmFocused is true: a match typed while focused
            // gives ACTIVE, and without focus it gives IDLE.
            11 -> {
                val model = this.mViewModel
                if (model != null) {
                    model.confirmPassword = text
                    val confirmPasswordError = model.confirmPasswordError
                    confirmPasswordError.value = !model.passwordsMatch()
                    model.confirmPasswordState.value =
                        if (confirmPasswordError.value == true) ViewState.ERROR
                        else if (model.isConfirmFocused) ViewState.ACTIVE else ViewState.IDLE
                }
            }
        }
    }

    override fun onEditorAction(id: Int, actionId: Int): Boolean {
        // The return value tells the view whether the editor action was consumed, and only branch
        // 6 can return true.
        when (id) {
            2 -> {
                val model = this.mViewModel
                // Ids 2 and 9 call onSetAppLoginAuthentication only when actionId is 6, and they
                // never consume the action.
                if (model != null && actionId == 6) {
                    model.onSetAppLoginAuthentication()
                }
                return false
            }

            // Id 6 ignores actionId and validates password strength instead. A weak password gives
            // passwordState ERROR and returns true; a strong one gives ACTIVE and returns false. A
            // null model returns false.
            6 -> {
                var handled = false
                val model = this.mViewModel
                if (model != null) {
                    val passwordError = model.passwordError
                    passwordError.value = !model.isPasswordStrong()
                    model.passwordState.value =
                        if (passwordError.value == true) ViewState.ERROR else ViewState.ACTIVE
                    val error = passwordError.value
                    if (error != null) {
                        handled = error
                    }
                }
                return handled
            }

            9 -> {
                val model = this.mViewModel
                if (model != null && actionId == 6) {
                    model.onSetAppLoginAuthentication()
                }
                return false
            }

            else -> return false
        }
    }

    override fun onClick(view: View?, id: Int) {
        // Each handler reads mViewModel at click time, so a null model makes the click do nothing.
        when (id) {
            1 -> {
                val model = this.mViewModel
                if (model != null) {
                    // The first switch reacts only while isPasscodeEnabled is true. If its state
                    // is off, it turns on. If its state is on, it sets isSubmitEnabled when
                    // isBiometricsEnabled is already true, and otherwise turns back off.
                    if (model.isPasscodeEnabled.value == true) {
                        val biometricsSwitchState = model.biometricsSwitchState
                        if (biometricsSwitchState.value == true) {
                            if (model.isBiometricsEnabled.value == true) {
                                model.isSubmitEnabled.value = true
                            } else {
                                biometricsSwitchState.value = false
                            }
                        } else {
                            biometricsSwitchState.value = true
                        }
                    }
                }
            }

            // The second switch works the same way whatever isPasscodeEnabled holds. If off, it
            // turns on. If on, it sets isFieldEnabled when a passcode is enabled; otherwise it
            // turns off and calls reset().
            5 -> {
                val model = this.mViewModel
                if (model != null) {
                    val passcodeSwitchState = model.passcodeSwitchState
                    if (passcodeSwitchState.value == true) {
                        if (model.isPasscodeEnabled.value == true) {
                            model.isFieldEnabled.value = true
                        } else {
                            passcodeSwitchState.value = false
                            model.reset()
                        }
                    } else {
                        passcodeSwitchState.value = true
                    }
                }
            }

            // The save button only sets isSkipEnabled to true.
            12 -> {
                val model = this.mViewModel
                if (model != null) {
                    model.isSkipEnabled.value = true
                }
            }
        }
    }

    override fun onFocusChange(id: Int, checked: Boolean) {
        when (id) {
            // Focus changes on the hint field (id 3) and the email field (id 10) are passed
            // unchanged to onFocusChanged.
            3 -> {
                val vm = this.mViewModel
                vm?.onFocusChanged(checked)
            }

            7 -> {
                val vm = this.mViewModel
                if (vm != null) {
                    vm.isPasswordFocused = checked
                    val passwordError = vm.passwordError
                    // A weak password counts as an error only after focus leaves or once the
                    // password has text. For example, focusing an empty field gives no error and
                    // ACTIVE, while leaving it empty with a weak password gives ERROR.
                    passwordError.value = !vm.isPasswordStrong() && (!checked || vm.password.length > 0)
                    vm.passwordState.value =
                        if (passwordError.value == true) ViewState.ERROR
                        else if (checked) ViewState.ACTIVE else ViewState.IDLE
                }
            }

            10 -> {
                val vm = this.mViewModel
                vm?.onFocusChanged(checked)
            }
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // The flags are taken and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and so leads to another pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val model = this.mViewModel
        var biometricsSwitchOn: Boolean
        var passwordState: ViewState?
        var biometricsVisibility: Int
        var biometricsEnabled: Boolean
        var passcodeEnabled: Boolean
        var passcodeEnabledValue: Boolean?
        var confirmState: ViewState?
        var secondSwitchEnabled: Boolean
        var passcodeSwitchOn: Boolean
        var errorMessageText: String?
        var passwordErrorValue: Boolean
        var passcodeLabelText: String?
        var biometricsEnabledValue: Boolean?
        var isBiometricsEnabledLive: LiveData<Boolean>?
        var isPasscodeEnabledLive: LiveData<Boolean>?
        var passcodeEnabledUnboxed: Boolean
        var validationText: String?
        if (dirtyFlags and 0x3fffL != 0L) {
            // The passcode switch decides two visibilities together with isPasscodeEnabled. The
            // mask therefore joins 0x2 and 0x200 with the model and full-refresh bits.
            val passcodeSwitchFlags = dirtyFlags and 0x3202L
            if (passcodeSwitchFlags != 0L) {
                val passcodeSwitchStateLive = model?.passcodeSwitchState
                // Registering slot 1 means a later change to this LiveData reaches onFieldChange
                // with localFieldId 1 and sets flag 0x2.
                updateLiveDataRegistration(1, passcodeSwitchStateLive)
                // safeUnbox turns a null value into false.
                passcodeSwitchOn = safeUnbox(passcodeSwitchStateLive?.value)
                if (passcodeSwitchFlags != 0L) {
                    // This adds marker bits for the visibility step: 0x208000 when the switch is
                    // on and 0x104000 when it is off. The steps below test 0x8000 (on) and
                    // 0x100000 (off).
                    dirtyFlags = dirtyFlags or (if (passcodeSwitchOn) 2129920L else 1064960L)
                }
            } else {
                passcodeSwitchOn = false
            }
            if (dirtyFlags and 0x3004L != 0L) {
                val passcodeLabelLive = model?.passcodeLabel
                updateLiveDataRegistration(2, passcodeLabelLive)
                passcodeLabelText = passcodeLabelLive?.value
            } else {
                passcodeLabelText = null
            }
            // isBiometricCapable is a plain property and is not observed, so it is read only when
            // a model is set or on a full refresh. A null model or a false value enables the
            // second switch.
            secondSwitchEnabled =
                if (dirtyFlags and 0x3000L != 0L) !(model?.isBiometricCapable ?: false) else false
            // Flag 0x80000 marks a password error and 0x40000 marks its absence.
            // confirmPasswordError is read below only in the second case, because either error
            // alone makes errorView visible.
            val passwordErrorFlags = dirtyFlags and 0x3009L
            if (passwordErrorFlags != 0L) {
                val passwordErrorLive = model?.passwordError
                updateLiveDataRegistration(3, passwordErrorLive)
                val passwordErrorBoxed = passwordErrorLive?.value
                passwordErrorValue = passwordErrorBoxed ?: false
                if (passwordErrorFlags != 0L) {
                    if (passwordErrorValue) {
                        dirtyFlags = dirtyFlags or 0x80000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x40000L
                    }
                }
            } else {
                passwordErrorValue = false
            }
            if (dirtyFlags and 0x3010L != 0L) {
                val validationMediatorLive = model?.validationMediator
                // Read, not observed: the view model keeps its mediator unobserved, so its sources
                // (the form's error flags) don't report the passcode typed to enable biometrics as
                // a mismatch of the set-passcode form.
                validationText = validationMediatorLive?.value
            } else {
                validationText = null
            }
            if (dirtyFlags and 0x3020L != 0L) {
                isBiometricsEnabledLive = model?.isBiometricsEnabled
                updateLiveDataRegistration(5, isBiometricsEnabledLive)
                biometricsEnabledValue = isBiometricsEnabledLive?.value
                biometricsEnabled = biometricsEnabledValue ?: false
            } else {
                isBiometricsEnabledLive = null
                biometricsEnabledValue = null
                biometricsEnabled = false
            }
            if (dirtyFlags and 0x3040L != 0L) {
                val errorMessageLive = model?.errorMessage
                updateLiveDataRegistration(6, errorMessageLive)
                errorMessageText = errorMessageLive?.value
            } else {
                errorMessageText = null
            }
            if (dirtyFlags and 0x3080L != 0L) {
                val confirmStateLive = model?.confirmPasswordState
                updateLiveDataRegistration(7, confirmStateLive)
                confirmState = confirmStateLive?.value
            } else {
                confirmState = null
            }
            if (dirtyFlags and 0x3100L != 0L) {
                val passwordStateLive = model?.passwordState
                updateLiveDataRegistration(8, passwordStateLive)
                passwordState = passwordStateLive?.value
            } else {
                passwordState = null
            }
            if (dirtyFlags and 0x3200L != 0L) {
                isPasscodeEnabledLive = model?.isPasscodeEnabled
                updateLiveDataRegistration(9, isPasscodeEnabledLive)
                passcodeEnabledValue = isPasscodeEnabledLive?.value
                passcodeEnabled = passcodeEnabledValue ?: false
                // These two values start out the same. passcodeEnabledUnboxed may be read again
                // below when only the passcode switch bits are set.
                passcodeEnabledUnboxed = safeUnbox(passcodeEnabledValue)
            } else {
                isPasscodeEnabledLive = null
                passcodeEnabledValue = null
                passcodeEnabled = false
                passcodeEnabledUnboxed = false
            }
            if (dirtyFlags and 0x3400L != 0L) {
                val biometricsVisibilityLive = model?.biometricsVisibility
                updateLiveDataRegistration(10, biometricsVisibilityLive)
                // The Int is passed straight to setVisibility, so it must be a View visibility
                // constant. A null value unboxes to 0, which is View.VISIBLE.
                biometricsVisibility = safeUnbox(biometricsVisibilityLive?.value)
            } else {
                biometricsVisibility = 0
            }
            // 0x3820 joins the biometrics switch (0x800) and isBiometricsEnabled (0x20), the two
            // inputs to detailsContainer's visibility.
            val biometricsSwitchFlags = dirtyFlags and 0x3820L
            if (biometricsSwitchFlags != 0L) {
                val biometricsSwitchStateLive = model?.biometricsSwitchState
                updateLiveDataRegistration(11, biometricsSwitchStateLive)
                biometricsSwitchOn = safeUnbox(biometricsSwitchStateLive?.value)
                if (biometricsSwitchFlags != 0L) {
                    // This sets 0x20000 when the switch is on and 0x10000 when it is off. Only
                    // 0x20000 leads to reading isBiometricsEnabled below.
                    dirtyFlags = dirtyFlags or (if (biometricsSwitchOn) 131072L else 65536L)
                }
            } else {
                biometricsSwitchOn = false
            }
        } else {
            passwordState = null
            passcodeLabelText = null
            errorMessageText = null
            validationText = null
            isBiometricsEnabledLive = null
            biometricsEnabledValue = null
            confirmState = null
            passcodeEnabledValue = null
            isPasscodeEnabledLive = null
            biometricsSwitchOn = false
            biometricsVisibility = 0
            passwordErrorValue = false
            passcodeSwitchOn = false
            secondSwitchEnabled = false
            passcodeEnabled = false
            biometricsEnabled = false
            passcodeEnabledUnboxed = false
        }
        var confirmErrorValue: Boolean? = null
        val confirmError: Boolean
        // When the password has an error, confirmPasswordError does not change the outcome, so in
        // that pass it is neither read nor registered again.
        if (dirtyFlags and 0x40000L != 0L) {
            val confirmPasswordErrorLive = model?.confirmPasswordError
            updateLiveDataRegistration(0, confirmPasswordErrorLive)
            if (confirmPasswordErrorLive != null) {
                confirmErrorValue = confirmPasswordErrorLive.value
            }
            confirmError = confirmErrorValue ?: false
        } else {
            confirmError = false
        }
        var detailsVisible: Boolean
        // detailsContainer shows only while the biometrics switch is on and isBiometricsEnabled is
        // false. This step computes the second part, falling back to the value read above when the
        // model gives no LiveData.
        if (dirtyFlags and 0x20000L != 0L) {
            if (model != null) {
                isBiometricsEnabledLive = model.isBiometricsEnabled
            }
            updateLiveDataRegistration(5, isBiometricsEnabledLive)
            detailsVisible = !safeUnbox(
                if (isBiometricsEnabledLive != null) isBiometricsEnabledLive.value else biometricsEnabledValue
            )
        } else {
            detailsVisible = false
        }
        var passwordGroupVisible: Boolean
        // 0x108000 is set whenever the passcode switch bits were set, whatever the switch value.
        // isPasscodeEnabled is read again here because a change of flag 0x2 alone is not covered
        // by 0x3200.
        if (dirtyFlags and 0x108000L != 0L) {
            if (model != null) {
                isPasscodeEnabledLive = model.isPasscodeEnabled
            }
            updateLiveDataRegistration(9, isPasscodeEnabledLive)
            passcodeEnabledUnboxed = safeUnbox(
                if (isPasscodeEnabledLive != null) isPasscodeEnabledLive.value else passcodeEnabledValue
            )
            // With the switch on, the password group shows only while no passcode is enabled yet.
            passwordGroupVisible = if (dirtyFlags and 0x8000L != 0L) !passcodeEnabledUnboxed else false
        } else {
            passwordGroupVisible = false
        }
        val passcodeFlags = dirtyFlags and 0x3202L
        val statusVisible: Boolean
        if (passcodeFlags != 0L) {
            if (!passcodeSwitchOn) {
                passwordGroupVisible = false
            }
            // For example, switch on with isPasscodeEnabled false shows both the group and
            // statusView. Switch off with a passcode enabled hides the group but shows statusView.
            // Both off hides both.
            statusVisible = if (passcodeSwitchOn) true else passcodeEnabledUnboxed
        } else {
            passwordGroupVisible = false
            statusVisible = false
        }
        val biometricsFlags = dirtyFlags and 0x3820L
        // An unset biometrics mask or an off switch hides detailsContainer.
        if (biometricsFlags == 0L || !biometricsSwitchOn) {
            detailsVisible = false
        }
        val passwordErrorFlags = dirtyFlags and 0x3009L
        // A password error alone decides. confirmError counts only when there is no password
        // error, so passwordError false with confirmPasswordError true still shows errorView.
        val errorVisible = if (passwordErrorFlags != 0L) (if (passwordErrorValue) true else confirmError) else false
        // confirmPasswordState colours emailField, titleText and hintField. Further down,
        // passwordState colours errorText, hintText and confirmField.
        if (dirtyFlags and 0x3080L != 0L) {
            applyEditTextColor(this.emailField, confirmState)
            applyTextColorState(this.titleText, confirmState)
            applyEditTextColor(this.hintField, confirmState)
        }
        // Listeners and text watchers are attached only on a full refresh. They are not attached
        // when a new model is set, because each handler reads mViewModel at event time.
        if (dirtyFlags and 0x2000L != 0L) {
            this.emailField.setOnEditorActionListener(this.emailFieldEditorAction)
            this.emailField.setOnFocusChangeListener(this.emailFieldFocusChange)
            disableTextSelection(this.emailField)
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, this.emailFieldTextChanged, null, null)
            this.saveButton.setOnClickListener(this.saveButtonClick)
            this.confirmField.setOnEditorActionListener(this.confirmFieldEditorAction)
            this.confirmField.setOnFocusChangeListener(this.confirmFieldFocusChange)
            disableTextSelection(this.confirmField)
            TextViewBindingAdapter.setTextWatcher(this.confirmField, null, this.confirmFieldTextChanged, null, null)
            this.firstSwitch.setOnClickListener(this.firstSwitchClick)
            this.secondSwitch.setOnClickListener(this.secondSwitchClick)
            this.hintField.setOnEditorActionListener(this.hintFieldEditorAction)
            this.hintField.setOnFocusChangeListener(this.hintFieldFocusChange)
            disableTextSelection(this.hintField)
            TextViewBindingAdapter.setTextWatcher(this.hintField, null, this.hintFieldTextChanged, null, null)
        }
        // A view is touched only when the bits of its inputs are set, so an unrelated change
        // leaves its visibility as it was.
        if (passcodeFlags != 0L) {
            setVisible(this.passwordGroup, passwordGroupVisible)
            setVisible(this.statusView, statusVisible)
        }
        if (dirtyFlags and 0x3400L != 0L) {
            this.nameContainer.setVisibility(biometricsVisibility)
        }
        if (biometricsFlags != 0L) {
            setVisible(this.detailsContainer, detailsVisible)
        }
        if (dirtyFlags and 0x3200L != 0L) {
            setVisible(this.leftOptions, passcodeEnabledUnboxed)
            setVisible(this.rightOptions, passcodeEnabledUnboxed)
            this.firstSwitch.setEnabled(passcodeEnabledUnboxed)
            // Two text appearance resources are chosen by isPasscodeEnabled. The option containers
            // and firstSwitch's enabled state follow the same value.
            this.secondSwitch.setHelperTextAppearance(if (passcodeEnabled) 2132017180 else 2132017173)
            this.secondSwitch.setValue(passcodeEnabled)
        }
        if (dirtyFlags and 0x3100L != 0L) {
            applyTextColorState(this.errorText, passwordState)
            applyTextColorState(this.hintText, passwordState)
            applyEditTextColor(this.confirmField, passwordState)
        }
        if (dirtyFlags and 0x3040L != 0L) {
            TextViewBindingAdapter.setText(this.errorText, errorMessageText)
        }
        if (dirtyFlags and 0x3020L != 0L) {
            this.firstSwitch.setValue(biometricsEnabled)
        }
        if (dirtyFlags and 0x3000L != 0L) {
            this.secondSwitch.setEnabled(secondSwitchEnabled)
        }
        if (dirtyFlags and 0x3004L != 0L) {
            this.secondSwitch.setHelperText(passcodeLabelText)
        }
        if (passwordErrorFlags != 0L) {
            // errorView's visibility and text are driven separately: the visibility follows the
            // two error flags, and the text comes from validationMediator on passes carrying
            // 0x3010.
            setVisible(this.errorView, errorVisible)
        }
        if (dirtyFlags and 0x3010L != 0L) {
            TextViewBindingAdapter.setText(this.errorView, validationText)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending, including the -1 start value.
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This replaces the flags rather than adding to them. 0x2000 alone still enables every
            // read and view update, because each mask includes it.
            mDirtyFlags = 0x2000L
        }
        requestRebind()
    }

    // Marks the binding dirty when one of the observed LiveData fields reports a change.
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Slot n, as given to updateLiveDataRegistration, sets flag 1 shl n; for example, slot 9
        // (isPasscodeEnabled) sets 0x200. Only fieldId 0 is accepted, and any other fieldId or
        // slot returns false without marking anything.
        var handled = true
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 1L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 2L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 4L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 8L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            4 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x10L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            5 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x20L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            7 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x80L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            8 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x100L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            9 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x200L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            10 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x400L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            11 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x800L
                    }
                } else {
                    handled = false
                }
                return handled
            }

            else -> return false
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // These view ids are mapped to slots 17 to 20 of the mapBindings array, and this class
            // reads none of those slots.
            sViewsWithIds.put(2131362453, 17)
            sViewsWithIds.put(2131362368, 18)
            sViewsWithIds.put(2131362466, 19)
            sViewsWithIds.put(2131362467, 20)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 24, the view model, is accepted, and any other id returns false. A
        // non-null value of another type throws ClassCastException at the cast.
        if (24 == variableId) {
            setViewModel(variable as PasswordSettingViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
