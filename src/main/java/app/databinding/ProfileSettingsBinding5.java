/*
 * Base binding for a profile settings screen. It holds the sign-out button, profile header and six
 * text views as final fields, plus the settings view model, which subclasses store through
 * setViewModel and getViewModel returns.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.cloud.mobile.fiori.contact.ProfileHeader;
import com.sap.sac.settings.ProfileSettingsViewModel;

public abstract class ProfileSettingsBinding5 extends ViewDataBinding {
    public final TextView emailView;
    public final TextView nameView;
    public final TextView phoneView;
    public final ProfileHeader profileHeader;
    public final TextView roleView;
    public final Button signOutButton;
    public final TextView statusView;
    public final TextView titleView;
    public ProfileSettingsViewModel mViewModel;

    public abstract void setViewModel(ProfileSettingsViewModel profileSettingsViewModel);
    public ProfileSettingsViewModel getViewModel() {
        return mViewModel;
    }

    public ProfileSettingsBinding5(DataBindingComponent _bindingComponent, View _root, Button signOutButton, ProfileHeader profileHeader, TextView nameView, TextView emailView, TextView phoneView, TextView titleView, TextView roleView, TextView statusView) {
        // Passes 9 as the number of local fields the library may observe, so local field ids 0
        // through 8 are available to an implementation.
        super(_bindingComponent, _root, 9);
        this.signOutButton = signOutButton;
        this.profileHeader = profileHeader;
        this.nameView = nameView;
        this.emailView = emailView;
        this.phoneView = phoneView;
        this.titleView = titleView;
        this.roleView = roleView;
        this.statusView = statusView;
    }
}
