/*
 * Abstract binding base that keeps the profile settings view model in mViewModel and leaves
 * setViewModel to subclasses, which also raise their dirty bit and request a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.settings.ProfileSettingsViewModel;

public abstract class ProfileSettingsBaseBinding extends ViewDataBinding {

    public ProfileSettingsViewModel mViewModel;
    /**
     * Subclasses choose the local field count; FilterRadioBinding passes 1 for its observed
     * LiveData.
     */
    public ProfileSettingsBaseBinding(@NonNull Object bindingComponent, @NonNull
                                             View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }
    public abstract void setViewModel(@Nullable ProfileSettingsViewModel ViewModel);
    public ProfileSettingsViewModel getViewModel() {
        return mViewModel;
    }
}
