/*
 * Binds the profile settings layout to a ProfileSettingsViewModel. It shows nine LiveData fields
 * in a header and several text views and wires up the sign-off button. Each LiveData change sets
 * its own dirty bit under a lock, and a rebind request then runs executeBindings, which takes and
 * clears those bits and refreshes only the views whose masks match. A new view model, or a full
 * invalidate, sets a shared bit that every mask includes, so every field is re-read and
 * re-registered. Button clicks come back through onClick, which calls the current view model's
 * logOff.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.settings.ClickListener;
import com.sap.cloud.mobile.fiori.contact.ProfileHeader;
import com.sap.sac.settings.ProfileSettingsViewModel;

/**
 * Implementing ClickListener.Listener lets mSignOffListener forward the button's clicks to onClick
 * with source id 1.
 */
public final class ProfileSettingsBinding5Impl extends ProfileSettingsBinding5 implements ClickListener.Listener {

    /**
     * Maps each layout view id to its slot in the bindings array. Slots 9 to 21 hold views that
     * carry an id but no binding expression, so they sit after the bound views in slots 0 to 8.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Keys are layout view ids and values are slots. Insertion order does not matter because
        // SparseIntArray keeps its keys sorted for binary search.
        sViewsWithIds.put(2131362775, 9);
        sViewsWithIds.put(2131362932, 10);
        sViewsWithIds.put(2131362807, 11);
        sViewsWithIds.put(2131362940, 12);
        sViewsWithIds.put(2131362808, 13);
        sViewsWithIds.put(2131362942, 14);
        sViewsWithIds.put(2131362809, 15);
        sViewsWithIds.put(2131362944, 16);
        sViewsWithIds.put(2131362810, 17);
        sViewsWithIds.put(2131362946, 18);
        sViewsWithIds.put(2131362811, 19);
        sViewsWithIds.put(2131362934, 20);
        sViewsWithIds.put(2131362043, 21);
    }
    // listeners
    public final ClickListener mSignOffListener;

    public ProfileSettingsBinding5Impl(DataBindingComponent bindingComponent, View root) {
        // Passes 22 because slots run from 0 to 21. The constructor below reads bound views from
        // slots 0 to 8 only.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }
    /**
     * Private, so the array can only come from mapBindings with this class's sViewsWithIds, which
     * keeps the slots and the casts below in step.
     */
    private ProfileSettingsBinding5Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array index of each view must match its slot from layout mapping. Index 0 is the
        // root ConstraintLayout.
        super(bindingComponent, root
            , (Button) bindings[8]
            , (ProfileHeader) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        // Clears the tags that were used to find the bound views during mapping. Views left with a
        // tag could be matched again by a later mapping.
        this.signOutButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.profileHeader.setTag(null);
        this.nameView.setTag(null);
        this.phoneView.setTag(null);
        this.roleView.setTag(null);
        this.statusView.setTag(null);
        this.titleView.setTag(null);
        this.emailView.setTag(null);
        // Tags the root with this binding, so the binding can later be found from the root view.
        setRootTag(root);
        // listeners
        mSignOffListener = new ClickListener(this, 1);
        // Marks everything dirty so the first executeBindings attaches the click listener and
        // reads every field.
        invalidateAll();
    }

    /**
     * Sets only flag 10 (0x400), the "all bindings" flag. Every mask in executeBindings includes
     * 0x400, so this one bit forces each block to run.
     */
    @Override
    public final void invalidateAll() {
        // Dirty flags are written under this lock, both here and in the change callbacks.
        // executeBindings reads and clears them under the same lock.
        synchronized(this) {
                // Assigns instead of OR-ing. Pending field bits are dropped because 0x400 already
                // makes every block run.
                mDirtyFlags = 0x400L;
        }
        // Schedules a pass instead of binding now, so several invalidations before the next frame
        // merge into one executeBindings.
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is still set, including the initial all-ones
     * value before invalidateAll replaces it.
     */
    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a bit set on another thread is seen.
        synchronized(this) {
            // Any bit counts, including 0x400 from invalidateAll and 0x200 from setViewModel.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets flag 9 (0x200). Every field mask includes 0x200, so a new view model causes every
     * LiveData to be re-read and re-registered.
     */
    @Override
    public final void setViewModel(ProfileSettingsViewModel ViewModel) {
        // Written outside the lock. executeBindings copies it once, and the 0x200 bit set next
        // makes that pass read the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs, so pending field bits survive alongside the view model bit.
            mDirtyFlags |= 0x200L;
        }
        // 24 is the property id passed to notifyPropertyChanged.
        notifyPropertyChanged(24);
        // Only schedules the pass, so several setter calls in a row still lead to one
        // executeBindings.
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, from 0
        // for roles to 8 for fullName. Each handler returns true when it set a bit, which tells
        // the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRoles((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelLoggingEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelDepartment((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 7 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 8 :
                return onChangeViewModelFullName((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        // An unknown slot marks nothing dirty and reports no change.
        return false;
    }
    // fieldId 0 means the whole observed value changed
    private boolean onChangeViewModelRoles(androidx.lifecycle.MutableLiveData ViewModelRoles, int fieldId) {
        // Any other fieldId leaves the flags untouched and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps the bits of other fields that are still waiting for the next pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which gates both reading loggingEnabled and the enabled state of the sign-off
     * button.
     */
    private boolean onChangeViewModelLoggingEnabled(androidx.lifecycle.MutableLiveData ViewModelLoggingEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x4 drives the subtitle read and titleView's text.
     */
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x8 drives the name read and nameView's text.
     */
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x10 drives the email read and the header's subheadline.
     */
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x20 drives the status read and statusView's text.
     */
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x40 drives the department read and its single text update.
     */
    private boolean onChangeViewModelDepartment(androidx.lifecycle.MutableLiveData ViewModelDepartment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x80 drives the phone read and phoneView's text.
     */
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x100 drives the fullName read and the header's headline.
     */
    private boolean onChangeViewModelFullName(androidx.lifecycle.MutableLiveData ViewModelFullName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags in one locked step. A change that arrives during binding sets
     * new bits for the next pass instead of being lost.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every block in this pass sees the same model even if setViewModel runs
        // meanwhile.
        ProfileSettingsViewModel viewModel = mViewModel;
        // A local keeps its default when its block is skipped. The view update that uses it has
        // the same mask, so a skipped read never reaches a view.
        boolean viewModelLoggingEnabledBooleanValue = false;
        java.lang.String viewModelRolesValue = null;
        java.lang.Boolean viewModelLoggingEnabledValue = null;
        java.lang.String viewModelNameValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStatus = null;
        java.lang.String viewModelSubtitleValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFullName = null;
        java.lang.String viewModelDepartmentValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        java.lang.String viewModelEmailValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoggingEnabled = null;
        java.lang.String viewModelPhoneValue = null;
        java.lang.String viewModelFullNameValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSubtitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRoles = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        java.lang.String viewModelStatusValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDepartment = null;

        // 0x7ff covers bits 0 to 10, every flag this class defines.
        if ((dirtyFlags & 0x7ffL) != 0) {


                // Each mask combines one field's bit with 0x600 (view model plus all bindings).
                // For example, 0x601 equals 0x1, 0x200 and 0x400 together.
                if ((dirtyFlags & 0x601L) != 0) {
                        // With no view model the LiveData local stays null, so the value read
                        // below is skipped and roleView is given null text.
                        if (viewModel != null) {
                            // read viewModel.roles
                            viewModelRoles = viewModel.roles;
                        }
                        // Runs even when the view model or field is null. Slot 0 is then
                        // re-registered against null, so a view model swap stops watching the old
                        // LiveData.
                        updateLiveDataRegistration(0, viewModelRoles);


                        // getValue returns whatever was last set, which is null if the model has
                        // set nothing yet.
                        if (viewModelRoles != null) {
                            // read viewModel.roles value
                            viewModelRolesValue = viewModelRoles.getValue();
                        }
                }
                // Worked trace: if only loggingEnabled changed, dirtyFlags is 0x2. This block and
                // the setEnabled block run, while the other field blocks and the 0x400 listener
                // block are skipped.
                if ((dirtyFlags & 0x602L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.loggingEnabled
                            viewModelLoggingEnabled = viewModel.loggingEnabled;
                        }
                        // If the view model or LiveData is null, the Boolean stays null, the
                        // button gets false below, and it is disabled.
                        updateLiveDataRegistration(1, viewModelLoggingEnabled);


                        if (viewModelLoggingEnabled != null) {
                            // read viewModel.loggingEnabled value
                            viewModelLoggingEnabledValue = viewModelLoggingEnabled.getValue();
                        }


                        // a missing value counts as false
                        if (viewModelLoggingEnabledValue != null) {
                            // Unboxes only after the null check, since unboxing null would throw
                            // NullPointerException.
                            viewModelLoggingEnabledBooleanValue = viewModelLoggingEnabledValue;
                        } else {
                            viewModelLoggingEnabledBooleanValue = false;
                        }
                }
                // Same pattern as roles: read the LiveData, re-register slot 2, then take its
                // value.
                if ((dirtyFlags & 0x604L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelSubtitle = viewModel.subtitle;
                        }
                        // Slot 2 matches case 2 in onFieldChange, whose handler sets 0x4.
                        updateLiveDataRegistration(2, viewModelSubtitle);


                        if (viewModelSubtitle != null) {
                            // read viewModel.subtitle value
                            viewModelSubtitleValue = viewModelSubtitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x608L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.name;
                        }
                        updateLiveDataRegistration(3, viewModelName);


                        if (viewModelName != null) {
                            // read viewModel.name value
                            viewModelNameValue = viewModelName.getValue();
                        }
                }
                if ((dirtyFlags & 0x610L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.email
                            viewModelEmail = viewModel.email;
                        }
                        updateLiveDataRegistration(4, viewModelEmail);


                        if (viewModelEmail != null) {
                            // read viewModel.email value
                            viewModelEmailValue = viewModelEmail.getValue();
                        }
                }
                if ((dirtyFlags & 0x620L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.status
                            viewModelStatus = viewModel.status;
                        }
                        updateLiveDataRegistration(5, viewModelStatus);


                        if (viewModelStatus != null) {
                            // read viewModel.status value
                            viewModelStatusValue = viewModelStatus.getValue();
                        }
                }
                if ((dirtyFlags & 0x640L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.department
                            viewModelDepartment = viewModel.department;
                        }
                        updateLiveDataRegistration(6, viewModelDepartment);


                        if (viewModelDepartment != null) {
                            // read viewModel.department value
                            viewModelDepartmentValue = viewModelDepartment.getValue();
                        }
                }
                // Mask 0x680 is phone's 0x80 plus 0x600, and the phoneView update below uses the
                // same mask.
                if ((dirtyFlags & 0x680L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.phone
                            viewModelPhone = viewModel.phone;
                        }
                        updateLiveDataRegistration(7, viewModelPhone);


                        if (viewModelPhone != null) {
                            // read viewModel.phone value
                            viewModelPhoneValue = viewModelPhone.getValue();
                        }
                }
                // 0x700 is fullName's 0x100 plus the shared 0x600, and this same mask gates the
                // headline update below.
                if ((dirtyFlags & 0x700L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.fullName
                            viewModelFullName = viewModel.fullName;
                        }
                        // Slot 8 matches case 8 in onFieldChange. Slots and switch cases must be
                        // kept in step when a field is added.
                        updateLiveDataRegistration(8, viewModelFullName);


                        if (viewModelFullName != null) {
                            // read viewModel.fullName value
                            viewModelFullNameValue = viewModelFullName.getValue();
                        }
                }
        }
        // Uses the same mask as the read block above, so the button changes only when
        // loggingEnabled or the model was re-read.
        if ((dirtyFlags & 0x602L) != 0) {

            // The button is enabled only when loggingEnabled holds true.
            this.signOutButton.setEnabled(viewModelLoggingEnabledBooleanValue);
        }
        // The listener is set only on a full invalidate, never on a single field change. The
        // listener object itself is created once in the constructor.
        if ((dirtyFlags & 0x400L) != 0) {

            // Reached on the first pass after construction and after every invalidateAll.
            this.signOutButton.setOnClickListener(mSignOffListener);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // The header takes fullName as its headline and email as its subheadline. A null value
            // is passed through unchanged.
            this.profileHeader.setHeadline(viewModelFullNameValue);
        }
        // Set separately from the headline, so an email change leaves the headline alone.
        if ((dirtyFlags & 0x610L) != 0) {

            this.profileHeader.setSubheadline(viewModelEmailValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // Text goes through the project adapter rather than TextView.setText, so a null value
            // is handled by that adapter.
            TextViewBindingAdapter.setText(this.nameView, viewModelNameValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            TextViewBindingAdapter.setText(this.phoneView, viewModelPhoneValue);
        }
        // Bit 0x1 is set by slot 0's handler, so a roles change touches only this text view.
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.roleView, viewModelRolesValue);
        }
        // 0x620 pairs status's 0x20 with 0x600, the same mask as its read block.
        if ((dirtyFlags & 0x620L) != 0) {

            TextViewBindingAdapter.setText(this.statusView, viewModelStatusValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, viewModelSubtitleValue);
        }
        // Mask 0x640 matches the department read block, so this runs exactly when that value was
        // re-read.
        if ((dirtyFlags & 0x640L) != 0) {

            TextViewBindingAdapter.setText(this.emailView, viewModelDepartmentValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(android.view.View callbackArg_0, int sourceId) {
        // Reads the field at click time, so a model set after binding receives the click without
        // re-wiring the listener.
        ProfileSettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId goes unchecked, since this class creates only one listener, id 1.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click before any view model is set does nothing.
        if (viewModelJavaLangObjectNull) {


            // Runs on the thread that delivers the click, which for view clicks is the main
            // thread.
            viewModel.logOff();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.roles
        flag 1 (0x2L): viewModel.loggingEnabled
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.name
        flag 4 (0x10L): viewModel.email
        flag 5 (0x20L): viewModel.status
        flag 6 (0x40L): viewModel.department
        flag 7 (0x80L): viewModel.phone
        flag 8 (0x100L): viewModel.fullName
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): all bindings
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns whether this layout owns the variable, so callers can set variables generically.
        boolean variableSet = true;
        // Only id 24, the view model, is known. setVariable(24, vm) stores it and returns true,
        // while any other id stores nothing and returns false. A non-null value of the wrong type
        // throws ClassCastException at the cast.
        if (24 == variableId) {
            setViewModel((ProfileSettingsViewModel) variable);
        }
        else {
            // An unknown id does not throw; it is ignored and reported through the false result.
            variableSet = false;
        }
        return variableSet;
    }
}
