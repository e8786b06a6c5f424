/*
 * Binds a subtitle, a primaryEnabled flag and a ProfileSettingsViewModel onto an included
 * loading-indicator binding. Each setter stores its value, ORs its own bit under the lock,
 * notifies its property id and requests a rebind; setVariable routes the same ids to those
 * setters. executeBindings takes and clears the bits, updates only the outputs whose inputs
 * changed, then runs the child. The model's isLoading LiveData is registered as local field 1, so
 * changes to it come back through onFieldChange as bit 0x2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.MaterialToolbar;
import com.sap.sac.settings.ProfileSettingsViewModel;

import app.scheduling.timeout.BindingAdapters;

public final class ProfileSettingsBinding4 extends ProfileToolbarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 0x1 child binding changed, 0x2 isLoading changed, 0x4 subtitle, 0x8 primaryEnabled,
     * 0x10 view model, 0x20 full rebind.
     */
    public long mDirtyFlags;

    static {
        // Four slots: slot 0 hosts one included layout placed at slot 1, and the id table fills
        // slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
                0,
                new String[]{"loading_indicator_layout"},
                new int[]{1},
                new int[]{2131558545});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361960, 2);
        sViewsWithIds.put(2131363007, 3);
    }


    public ProfileSettingsBinding4(DataBindingComponent bindingComponent,
                                   View root, ButtonTextBinding profileButtonMobile, MaterialToolbar profileToolbar) {
            super(bindingComponent, root, profileButtonMobile, profileToolbar);
            }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding's LiveData observers follow the same
        // lifecycle.
        loadingIndicator.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns the full-rebind bit, which lies in all three masks tested by
                // executeBindings, then invalidates the child as well.
                mDirtyFlags = 0x20L;
        }
        loadingIndicator.invalidateAll();
            requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is handled as a ButtonTextBinding change and id 1 as a LiveData change; other
        // ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBind((ButtonTextBinding) object, fieldId);
            case 1 :
                return onChangeBind((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBind(ButtonTextBinding Bind, int fieldId) {
        // Only field id 0 marks the bit; other field ids return false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBind(androidx.lifecycle.MutableLiveData<Boolean> item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
        public final boolean hasPendingBindings() {
            synchronized(this) {
                    if (mDirtyFlags != 0) {
                        return true;
                    }
            }
            // Work pending in the included binding also counts as pending here.
            if (loadingIndicator.hasPendingBindings()) {
                return true;
            }
            return false;
        }

    @Override
    public final void setSubtitle(String subtitle) {
            this.mSubtitle = subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void setPrimaryEnabled(Boolean primaryEnabled) {
            // Stores the argument as passed, so a null or false argument binds as given.
            this.mPrimaryEnabled = primaryEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(ProfileSettingsViewModel viewModel) {
            this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared in one locked step; a setter racing with this pass sets a fresh bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = mSubtitle;
        java.lang.Boolean primaryEnabled = mPrimaryEnabled;
        com.sap.sac.settings.ProfileSettingsViewModel viewModel = mViewModel;
        boolean buttonVisible = false;
        java.lang.Boolean buttonVisibleViewModelB = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> buttonVisibleViewModel = null;

        // Mask 0x32 = 0x20 | 0x10 | 0x2, so a full rebind, a new model or an isLoading change
        // recomputes visibility; a subtitle-only change gives 0x4 & 0x32 = 0 and skips this block.
        if ((dirtyFlags & 0x32L) != 0) {



                    if (viewModel != null) {
                        buttonVisibleViewModel = viewModel.isLoading;
                    }
                    // Registers the current LiveData, or none when the model is null, as local
                    // field 1, replacing any earlier registration so only the latest model is
                    // observed.
                    updateLiveDataRegistration(1, buttonVisibleViewModel);


                    if (buttonVisibleViewModel != null) {
                        buttonVisibleViewModelB = buttonVisibleViewModel.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so a missing model or an unset
                    // value binds as false.
                    buttonVisible = ViewDataBinding.safeUnbox(buttonVisibleViewModelB);
        }

        if ((dirtyFlags & 0x32L) != 0) {

            BindingAdapters.setVisible(this.loadingIndicator.getRoot(), buttonVisible);
        }
        // Mask 0x24 = 0x20 | 0x4, which covers a full rebind or a subtitle change.
        if ((dirtyFlags & 0x24L) != 0) {

            this.loadingIndicator.setLabel(subtitle);
        }
        // Mask 0x28 = 0x20 | 0x8, which covers a full rebind or a primaryEnabled change.
        if ((dirtyFlags & 0x28L) != 0) {

            this.loadingIndicator.setHidden(primaryEnabled);
        }
        // Runs last, so the child applies the label and hidden values set above in this same pass.
        executeBindingsOn(loadingIndicator);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setSubtitle((String) variable);
        }
        else if (15 == variableId) {
            setPrimaryEnabled((Boolean) variable);
        }
        else if (25 == variableId) {
            setViewModel((ProfileSettingsViewModel) variable);
        }
        else {
            // Unknown ids report false; a value of the wrong type for a known id throws
            // ClassCastException at the cast.
            variableSet = false;
        }
        return variableSet;
    }
}
