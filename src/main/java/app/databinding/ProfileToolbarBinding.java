/*
 * Declares typed handles for a toolbar layout that contains an included ButtonTextBinding, plus
 * three bindable variables. Subclasses implement the three setters, and the getters return the
 * m-fields as they stand.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.settings.ProfileSettingsViewModel;

public abstract class ProfileToolbarBinding extends ViewDataBinding {
    
    
    public final ButtonTextBinding loadingIndicator;
    
    /**
     * Boxed, so it can be null when never set.
     */
    public java.lang.Boolean mPrimaryEnabled;
    
    public ProfileSettingsViewModel mViewModel;
    
    public java.lang.String mSubtitle;
    
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    public ProfileToolbarBinding(DataBindingComponent component, View root
        , ButtonTextBinding buttonBinding
        , com.google.android.material.appbar.MaterialToolbar toolbar
    ) {
        // The 2 reserves two local field slots for observable sources that a subclass can
        // register.
        super(component, root, 2);
        this.loadingIndicator = buttonBinding;
        this.toolbar = toolbar;
    }
    public abstract void setPrimaryEnabled(java.lang.Boolean PrimaryEnabled);
    public java.lang.Boolean getPrimaryEnabled() {
        return mPrimaryEnabled;
    }
    public abstract void setSubtitle(java.lang.String Subtitle);
    public java.lang.String getSubtitle() {
        return mSubtitle;
    }
    public abstract void setViewModel(ProfileSettingsViewModel ViewModel);
    public ProfileSettingsViewModel getViewModel() {
        return mViewModel;
    }
    
}
