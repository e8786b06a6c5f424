/*
 * Holds the views of a profile settings screen: a save button, two containers, a profile header
 * and a title text. It also holds one bindable view model variable. The base constructor reserves
 * six local observable slots. The setter is left to a subclass, and getViewModel returns the last
 * value it stored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.cloud.mobile.fiori.contact.ProfileHeader;
import com.sap.sac.settings.ProfileSettingsViewModel;

public abstract class ProfileSettingsBinding3 extends ViewDataBinding {
   public final Button saveButton;
   public final ConstraintLayout contentLayout;
   public final ConstraintLayout footerLayout;
   public final ProfileHeader profileHeader;
   public final TextView titleView;
   public ProfileSettingsViewModel mViewModel;

   public ProfileSettingsBinding3(DataBindingComponent component, View root, Button saveButton, ConstraintLayout contentLayout, ConstraintLayout footerLayout, ProfileHeader profileHeader, TextView titleView) {
      super(component, root, 6);
      this.saveButton = saveButton;
      this.contentLayout = contentLayout;
      this.footerLayout = footerLayout;
      this.profileHeader = profileHeader;
      this.titleView = titleView;
   }

   public abstract void setViewModel(ProfileSettingsViewModel viewModel);
   public ProfileSettingsViewModel getViewModel() {
       return mViewModel;
   }
}
