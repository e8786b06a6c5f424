/*
 * Drives a profile settings screen from a ProfileSettingsViewModel. Six LiveData fields supply the
 * server URL, a log-enabled flag, two integers that are used as visibilities, the email and the
 * user name, and a plain appVersion field supplies version text. Setters and LiveData observers OR
 * bits into mDirtyFlags, and executeBindings applies only the flagged parts. Seven click listeners
 * are attached once, on a full invalidate, and onClick turns their ids into view model actions:
 * mostly setting a show toggle LiveData to TRUE, and in one case calling logOff.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.settings.ClickListener;
import com.sap.sac.settings.ProfileSettingsViewModel;

public final class ProfileSettingsBindingImpl extends ProfileSettingsBinding3 implements ClickListener.Listener {
    /**
     * Maps 13 view ids to slots 11 to 23 of the 24-slot bindings array. No layouts are included,
     * so mapBindings gets null for includes, and the constructor reads none of these slots.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * These views are held here rather than in the base class; they come from slots 2, 4, 5, 7 and
     * 9.
     */
    public final ConstraintLayout copyRightLayout;
    public final Button actionButton;
    public final ConstraintLayout supportLayout;
    public final ConstraintLayout notificationLayout;
    /**
     * Hides the base class's titleView: this one is slot 9 and shows appVersion, while
     * super.titleView is slot 3 and shows the server URL.
     */
    public final TextView titleView;
    
    /**
     * The seven listeners, mCallback11 to mCallback17, are built with ids 4, 7, 5, 1, 2, 3 and 6
     * in that order.
     */
    public final ClickListener mCallback11;
    
    public final ClickListener mCallback12;
    
    public final ClickListener mCallback13;
    
    public final ClickListener mCallback14;
    
    public final ClickListener mCallback15;
    
    public final ClickListener mCallback16;
    
    public final ClickListener mCallback17;
    /**
     * Bits 0x1 to 0x20 mirror local field ids 0 to 5 (bit = 1 << id), 0x40 marks the view model
     * and 0x80 a full invalidate. The -1 start value is replaced by 0x80 when the constructor
     * calls invalidateAll.
     */
    public long mDirtyFlags = -1;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362406, 11);
        sViewsWithIds.put(2131362940, 12);
        sViewsWithIds.put(2131362407, 13);
        sViewsWithIds.put(2131362943, 14);
        sViewsWithIds.put(2131362944, 15);
        sViewsWithIds.put(2131362393, 16);
        sViewsWithIds.put(2131362978, 17);
        sViewsWithIds.put(2131362408, 18);
        sViewsWithIds.put(2131362946, 19);
        sViewsWithIds.put(2131362411, 20);
        sViewsWithIds.put(2131362987, 21);
        sViewsWithIds.put(2131362945, 22);
        sViewsWithIds.put(2131362043, 23);
    }
    
    public ProfileSettingsBindingImpl(DataBindingComponent component, View root) {
        // Fills a 24-slot array by walking the root's view hierarchy; the private constructor
        // casts views from it.
        this(component, root, mapBindings(component, root, 24, null, sViewsWithIds));
    }
    private ProfileSettingsBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The base class receives slots 10, 8, 6, 1 and 3, stored as saveButton, contentLayout,
        // footerLayout, profileHeader and titleView.
        super(component, root
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.sap.cloud.mobile.fiori.contact.ProfileHeader) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate each view, including the untyped root in
        // slot 0.
        this.saveButton.setTag(null);
        this.contentLayout.setTag(null);
        this.footerLayout.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.copyRightLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.copyRightLayout.setTag(null);
        this.actionButton = (android.widget.Button) bindings[4];
        this.actionButton.setTag(null);
        this.supportLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.supportLayout.setTag(null);
        this.notificationLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.notificationLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[9];
        this.titleView.setTag(null);
        this.profileHeader.setTag(null);
        // The base class's titleView (slot 3) is a different view from this.titleView (slot 9), so
        // both tags are cleared.
        super.titleView.setTag(null);
        setRootTag(root);
        // These ids are the callbackId values that onClick switches on.
        mCallback11 = new ClickListener(this, 4);
        mCallback12 = new ClickListener(this, 7);
        mCallback13 = new ClickListener(this, 5);
        mCallback14 = new ClickListener(this, 1);
        mCallback15 = new ClickListener(this, 2);
        mCallback16 = new ClickListener(this, 3);
        mCallback17 = new ClickListener(this, 6);
        // Sets only 0x80, which is in every mask of executeBindings, so the first pass reads
        // everything and attaches the click listeners.
        invalidateAll();
    }
    
    @Override
    public final void setViewModel(ProfileSettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
                // 0x40 is in every read mask (0xc1 to 0xe0), so a new model re-reads all six
                // LiveData values and appVersion and moves each observer to the new model's
                // LiveData.
                mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings; each
        // handler sets bit 1 << id and returns true only for fieldId 0, and a true return makes
        // the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelServerUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLogEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLogoResId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelHeaderResId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for all properties
    private boolean onChangeViewModelServerUrl(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelServerUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLogEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLogEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLogoResId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLogoResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderResId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHeaderResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final void onClick(View view, int callbackId) {
        // Ids without a case leave the view model untouched.
        switch(callbackId) {
            // Id 4 is mCallback11, attached to footerLayout.
            case 4: {
                // localize variables for thread safety
                // viewModel
                ProfileSettingsViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model the tap does nothing; this binding only ever sets the toggle
                // to TRUE and never resets it.
                if (viewModelJavaLangObjectNull) {
                    viewModel.showSelectFileToggle.setValue(java.lang.Boolean.TRUE);
                }
                break;
            }
            
            // Id 7 is mCallback12, attached to saveButton; unlike the other cases it calls logOff
            // instead of raising a toggle.
            case 7: {
                // localize variables for thread safety
                // viewModel
                ProfileSettingsViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.logOff();
                }
                break;
            }
            
            // Id 5 is mCallback13, attached to notificationLayout.
            case 5: {
                // localize variables for thread safety
                // viewModel
                ProfileSettingsViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showNotificationToggle.setValue(java.lang.Boolean.TRUE);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                ProfileSettingsViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showCopyrightToggle.setValue(java.lang.Boolean.TRUE);
                }
                break;
            }
            // Id 3 is mCallback16, attached to supportLayout.
            case 3: {
                // localize variables for thread safety
                // viewModel
                ProfileSettingsViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showSupportToggle.setValue(java.lang.Boolean.TRUE);
                }
                break;
            }
            // Id 6 is mCallback17, attached to contentLayout.
            case 6: {
                // localize variables for thread safety
                // viewModel
                ProfileSettingsViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showSaveLogToggle.setValue(java.lang.Boolean.TRUE);
                }
                break;
            }
        }
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed in one locked step, so a change that arrives mid-pass sets
            // fresh bits and gets a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserNameDataGet = null;
        int viewModelLogoResIdVisibility = 0;
        int viewModelHeaderResIdVisibility = 0;
        ProfileSettingsViewModel viewModel = this.mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLogoResId = null;
        java.lang.String viewModelServerUrlDataGet = null;
        java.lang.String viewModelEmailDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLogEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHeaderResId = null;
        java.lang.Integer viewModelLogoResIdDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelServerUrl = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserName = null;
        java.lang.String viewModelAppVersion = null;
        java.lang.Boolean viewModelIsLogEnabledDataGetJavaLangObjectNull = null;
        boolean viewModelIsLogEnabledDataGet = false;
        java.lang.Integer viewModelHeaderResIdDataGet = null;
        
        // 0xff covers every bit in use, so any dirty bit enters the read phase, and the inner
        // masks narrow the work down.
        if ((dirtyFlags & 0xffL) != 0) {
            
            
            // Each read mask is its own bit plus 0xc0 (a new view model or a full invalidate).
            // Example: an email change sets 0x10, so only the 0xd0 read and setSubheadline run.
            if ((dirtyFlags & 0xc1L) != 0) {
                    
                if (viewModel != null) {
                    // read viewModel.serverUrl
                    viewModelServerUrl = viewModel.serverUrl;
                }
                // Registers the current LiveData, or null when there is no model, in slot 0,
                // replacing whatever observer that slot held.
                updateLiveDataRegistration(0, viewModelServerUrl);
                

                if (viewModelServerUrl != null) {
                    // read viewModel.serverUrl.getData()
                    viewModelServerUrlDataGet = viewModelServerUrl.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    
                if (viewModel != null) {
                    // read viewModel.isLogEnabled
                    viewModelIsLogEnabled = viewModel.isLogEnabled;
                }
                updateLiveDataRegistration(1, viewModelIsLogEnabled);
                

                // A missing model, LiveData or value all end up as false, which disables
                // saveButton.
                if (viewModelIsLogEnabled != null) {
                    // read viewModel.isLogEnabled.getData()
                    viewModelIsLogEnabledDataGetJavaLangObjectNull = viewModelIsLogEnabled.getValue();
                }
                

                // read viewModel.isLogEnabled.getData(), false when missing
                viewModelIsLogEnabledDataGet = (viewModelIsLogEnabledDataGetJavaLangObjectNull) != (null) ? viewModelIsLogEnabledDataGetJavaLangObjectNull : false;
            }
            // The Integer is passed straight to setVisibility, and null unboxes to 0
            // (View.VISIBLE). Example: a value of View.GONE (8) hides both footerLayout and
            // notificationLayout.
            if ((dirtyFlags & 0xc4L) != 0) {
                    
                if (viewModel != null) {
                    // read viewModel.logoResId
                    viewModelLogoResId = viewModel.logoResId;
                }
                updateLiveDataRegistration(2, viewModelLogoResId);
                

                // The boxed value is kept so that safeUnbox can map null to 0.
                if (viewModelLogoResId != null) {
                    // read viewModel.logoResId.getData()
                    viewModelLogoResIdDataGet = viewModelLogoResId.getValue();
                }
                

                // read safeUnbox(viewModel.logoResId.getData())
                viewModelLogoResIdVisibility = safeUnbox(viewModelLogoResIdDataGet);
            }
            // The same unboxing is applied here, and the result decides contentLayout's
            // visibility.
            if ((dirtyFlags & 0xc8L) != 0) {
                    
                if (viewModel != null) {
                    // read viewModel.headerResId
                    viewModelHeaderResId = viewModel.headerResId;
                }
                updateLiveDataRegistration(3, viewModelHeaderResId);
                

                if (viewModelHeaderResId != null) {
                    // read viewModel.headerResId.getData()
                    viewModelHeaderResIdDataGet = viewModelHeaderResId.getValue();
                }
                

                // read safeUnbox(viewModel.headerResId.getData())
                viewModelHeaderResIdVisibility = safeUnbox(viewModelHeaderResIdDataGet);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    
                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.email;
                }
                updateLiveDataRegistration(4, viewModelEmail);
                

                if (viewModelEmail != null) {
                    // read viewModel.email.getData()
                    viewModelEmailDataGet = viewModelEmail.getValue();
                }
            }
            // appVersion is a plain field with no observer, so it is re-read only when the view
            // model is set or everything is invalidated.
            if ((dirtyFlags & 0xc0L) != 0) {
                    
                if (viewModel != null) {
                    // read viewModel.appVersion
                    viewModelAppVersion = viewModel.appVersion;
                }
            }
            // The user name becomes the profile header's headline.
            if ((dirtyFlags & 0xe0L) != 0) {
                    
                if (viewModel != null) {
                    // read viewModel.userName
                    viewModelUserName = viewModel.userName;
                }
                updateLiveDataRegistration(5, viewModelUserName);
                

                if (viewModelUserName != null) {
                    // read viewModel.userName.getData()
                    viewModelUserNameDataGet = viewModelUserName.getValue();
                }
            }
        }
        // The server URL goes to the base class's titleView, slot 3, not the slot 9 view.
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(super.titleView, viewModelServerUrlDataGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.saveButton.setEnabled(viewModelIsLogEnabledDataGet);
        }
        // Click listeners are attached only on a full invalidate (0x80), never on a view model
        // change.
        if ((dirtyFlags & 0x80L) != 0) {
            this.saveButton.setOnClickListener(mCallback12);
            this.contentLayout.setOnClickListener(mCallback17);
            this.footerLayout.setOnClickListener(mCallback11);
            this.copyRightLayout.setOnClickListener(mCallback14);
            this.actionButton.setOnClickListener(mCallback15);
            this.supportLayout.setOnClickListener(mCallback16);
            this.notificationLayout.setOnClickListener(mCallback13);
        }
        // Both layouts share the one unboxed logoResId value, so they always show or hide
        // together.
        if ((dirtyFlags & 0xc4L) != 0) {
            this.footerLayout.setVisibility(viewModelLogoResIdVisibility);
            this.notificationLayout.setVisibility(viewModelLogoResIdVisibility);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.contentLayout.setVisibility(viewModelHeaderResIdVisibility);
        }
        // The slot 9 titleView shows the app version.
        if ((dirtyFlags & 0xc0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelAppVersion);
        }
        // Headline follows userName (0x20) and subheadline follows email (0x10), each updated on
        // its own.
        if ((dirtyFlags & 0xe0L) != 0) {
            this.profileHeader.setHeadline(viewModelUserNameDataGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.profileHeader.setSubheadline(viewModelEmailDataGet);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        // There are no included bindings, so only this binding's own flags count as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs the flags, because 0x80 already falls in every mask.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 24 is the id that setViewModel passes to notifyPropertyChanged; any other id changes
        // nothing and returns false.
        if (24 == variableId) {
            setViewModel((ProfileSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
