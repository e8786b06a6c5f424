/*
 * Binds a profile settings view model to four radio buttons, each standing for one FilterType.
 * executeBindings observes the view model's filterSelection LiveData in local slot 0 and checks
 * the button whose type equals the current value. Clicks travel through four ClickListener objects
 * to onClick, which calls setFilter on the view model; the resulting LiveData change comes back
 * through onFieldChange into the next pass. Dirty bits are 0x1 for the LiveData slot, 0x2 for the
 * view model variable and 0x4 for a full invalidation.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.settings.ClickListener;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.sap.sac.discovery.FilterType;
import com.sap.sac.settings.ProfileSettingsViewModel;

public final class FilterRadioBinding extends ProfileSettingsBaseBinding implements ClickListener.Listener {

    /**
     * Starts with every bit set, so pending work is reported before the constructor reaches
     * invalidateAll, which replaces the value with 0x4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final MaterialRadioButton adminDefaultRadio;
    @NonNull
    public final MaterialRadioButton allRadio;
    @NonNull
    public final MaterialRadioButton ownedByMeRadio;
    @NonNull
    public final MaterialRadioButton sharedWithMeRadio;
    public final ClickListener allClickListener;
    public final ClickListener sharedWithMeClickListener;
    public final ClickListener ownedByMeClickListener;
    public final ClickListener adminDefaultClickListener;

    public FilterRadioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns five tagged views, with no included
        // layouts and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private FilterRadioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for viewModel.filterSelection.
        super(bindingComponent, root, 1
            );
        ((ScrollView) bindings[0]).setTag(null);
        this.allRadio = (MaterialRadioButton) bindings[1];
        // The binding tags only served to locate the views during mapBindings, so each one is
        // cleared once its view is captured.
        this.allRadio.setTag(null);
        this.sharedWithMeRadio = (MaterialRadioButton) bindings[2];
        this.sharedWithMeRadio.setTag(null);
        this.ownedByMeRadio = (MaterialRadioButton) bindings[3];
        this.ownedByMeRadio.setTag(null);
        this.adminDefaultRadio = (MaterialRadioButton) bindings[4];
        this.adminDefaultRadio.setTag(null);
        setRootTag(root);
        // Ids 1 to 4 match the cases in onClick, which is how one callback tells the four radios
        // apart.
        allClickListener = new ClickListener(this, 1);
        sharedWithMeClickListener = new ClickListener(this, 2);
        ownedByMeClickListener = new ClickListener(this, 3);
        adminDefaultClickListener = new ClickListener(this, 4);
        // The first pass runs with bit 0x4, which applies both the checked states and the click
        // listeners.
        invalidateAll();
    }
    @Override
    public void setViewModel(@Nullable ProfileSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 falls inside mask 0x7, so the next pass re-registers slot 0 on the new view
            // model's LiveData.
            mDirtyFlags |= 0x2L;
        }
        // Id 24 is the same id setVariable routes to this setter.
        notifyPropertyChanged(24);
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterType viewModelFilterSelectionD = null;
        boolean viewModelFilterSelectionAllEnumAll = false;
        androidx.lifecycle.MutableLiveData<FilterType> viewModelFilterSelection = null;
        ProfileSettingsViewModel viewModel = mViewModel;
        boolean viewModelFilterSelectionSharedWithMeEnumSharedWithMe1 = false;
        boolean viewModelFilterSelectionAdminDefaultEnumAdminDefault1 = false;
        boolean viewModelFilterSelectionOwnedByMeEnumOwnedByMe1 = false;


        // Mask 0x7 covers the LiveData, the view model and a full invalidation; any of them
        // rereads the selection.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.filterSelection
                viewModelFilterSelection = (viewModel != null) ? viewModel.filterSelection : null;
                updateLiveDataRegistration(0, viewModelFilterSelection);

                // read viewModel.filterSelection.getValue()
                viewModelFilterSelectionD = (viewModelFilterSelection != null) ? viewModelFilterSelection.getValue() : null;

                // Enum identity comparison. A null view model or a null value leaves all four
                // flags false, so no radio is checked; for SharedWithMe only the second flag is
                // true.
                viewModelFilterSelectionAllEnumAll = (FilterType.All) == (viewModelFilterSelectionD);
                viewModelFilterSelectionAdminDefaultEnumAdminDefault1 = (FilterType.AdminDefault) == (viewModelFilterSelectionD);
                viewModelFilterSelectionOwnedByMeEnumOwnedByMe1 = (FilterType.OwnedByMe) == (viewModelFilterSelectionD);
                viewModelFilterSelectionSharedWithMeEnumSharedWithMe1 = (FilterType.SharedWithMe) == (viewModelFilterSelectionD);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.allRadio, viewModelFilterSelectionAllEnumAll);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sharedWithMeRadio, viewModelFilterSelectionSharedWithMeEnumSharedWithMe1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.ownedByMeRadio, viewModelFilterSelectionOwnedByMeEnumOwnedByMe1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.adminDefaultRadio, viewModelFilterSelectionAdminDefaultEnumAdminDefault1);
        }
        // The listeners never change, so they are attached only on a full invalidation (0x4) and
        // not on every selection change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.allRadio.setOnClickListener(allClickListener);
            this.sharedWithMeRadio.setOnClickListener(sharedWithMeClickListener);
            this.ownedByMeRadio.setOnClickListener(ownedByMeClickListener);
            this.adminDefaultRadio.setOnClickListener(adminDefaultClickListener);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFilterSelection((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFilterSelection(androidx.lifecycle.LiveData ViewModelFilterSelection, int fieldId) {
        // fieldId 0 means the LiveData's value changed; setting 0x1 makes the 0x7 block run on the
        // next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    public final void onClick(android.view.View view, int callbackArg) {
        // localize variables for thread safety
        ProfileSettingsViewModel viewModel = mViewModel;
        // With a null view model every click does nothing, and a callback id outside 1 to 4 falls
        // through the switch without effect.
        boolean viewModelJavaLangObjectNull = false;

        switch(callbackArg) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setFilter(FilterType.All);
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setFilter(FilterType.SharedWithMe);
                }
                break;
            }
            case 3: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setFilter(FilterType.OwnedByMe);
                }
                break;
            }
            case 4: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setFilter(FilterType.AdminDefault);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 24 returns false so the caller knows this layout has no such variable.
        if (24 == variableId) {
            setViewModel((ProfileSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
