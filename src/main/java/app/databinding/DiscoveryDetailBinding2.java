/*
 * Binds two variables onto the text and visibility of views inherited from
 * AbstractSettingsBinding: a resource-list item acting as a filter and a discovery view model. The
 * setters store the variable, raise its dirty bit, notify its property id and request a rebind.
 * onFieldChange raises one bit per observed LiveData slot. executeBindings snapshots and clears
 * the bits, rereads only the sources whose mask matches, re-registers those LiveData objects, and
 * then applies the matching view updates. All state these methods share lives in mDirtyFlags, and
 * access to it is synchronized on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.scheduling.timeout.BindingAdapters;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.sap.epm.fpa.R;
import com.sap.sac.discovery.DiscoveryViewModel;
import com.sap.sac.discovery.ResourceListItem;

public final class DiscoveryDetailBinding2 extends AbstractSettingsBinding {

    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0 to 13 mark the fourteen observed LiveData slots of discoveryItem, bit 14 (0x4000) the
     * filter variable, bit 15 (0x8000) the view model variable and bit 16 (0x10000) a full
     * invalidation. Every mask in executeBindings contains bit 16, and every mask that reads the
     * view model also contains bit 15.
     */
    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 18);
        sViewsWithIds.put(R.id.phoneView, 19);
        sViewsWithIds.put(R.id.addressView, 20);
        sViewsWithIds.put(R.id.userIdView, 21);
    }

    public DiscoveryDetailBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
            AppBarLayout appBarLayout, TextView titleView, RecyclerView recyclerView, TextView statusView,
            TextView userIdView, TextView labelView, TextView secondaryLabelView, TextView countryView,
            TextView cityView, TextView phoneView, TextView secondaryPhoneView, TextView addressView,
            TextView countView, TextView hintView, TextView emailView, TextView refreshTitleView,
            TextView refreshHintView, MaterialToolbar toolbar, TextView footerView) {
        super(bindingComponent, root, appBarLayout, titleView, recyclerView, statusView, userIdView, labelView,
                secondaryLabelView, countryView, cityView, phoneView, secondaryPhoneView, addressView, countView,
                hintView, emailView, refreshTitleView, refreshHintView, toolbar, footerView);
    }
    @Override
    public void setDiscoveryFilter(@Nullable ResourceListItem DiscoveryFilter) {
        // The field is stored before the bit is raised because the next pass reads
        // mDiscoveryFilter only after it sees 0x4000 set.
        this.mDiscoveryFilter = DiscoveryFilter;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        // Id 21 is the same id that setVariable routes to this setter, so listeners on that
        // property hear of the new filter.
        notifyPropertyChanged(21);
        requestRebind();
    }
    @Override
    public void setDiscoveryItem(@Nullable DiscoveryViewModel DiscoveryItem) {
        // Raising bit 0x8000 makes every discoveryItem read block run. All fourteen LiveData slots
        // are then re-registered on the new view model, or released when it is null.
        this.mDiscoveryItem = DiscoveryItem;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own bits are checked, since no child binding is forwarded to here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 16 is enough for a full rebind because every mask below contains
            // 0x10000. It also overwrites any partial bits, which the full pass covers anyway.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // local fields 0..13 are the observed LiveData of discoveryItem, each owning the dirty bit of its index
        if (localFieldId < 0 || localFieldId > 13) {
            // Slots outside 0 to 13 are not observed by this binding, so they report no change.
            return false;
        }
        // fieldId 0 is the "whole value changed" code that a LiveData observer reports; any other
        // field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                // Example: for slot 12, 1L << 12 is 0x1000, which among the masks only 0x19000
                // tests. The next pass therefore rereads just loadingLiveData and updates only
                // zipView and cityView.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the shared flags in one synchronized block means a change that
        // arrives while views are being updated sets a fresh bit and causes another pass instead
        // of being erased.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so every block in this pass works from the same
        // filter and view model objects.
        ResourceListItem discoveryFilter = mDiscoveryFilter;
        DiscoveryViewModel discoveryItem = mDiscoveryItem;
        // Every local starts as null, 0 or false. Each is consumed only when its read block ran,
        // because each apply block below tests exactly the same mask as the read block that fills
        // its value.
        java.lang.String discoveryFilterCreatedBy = null;
        java.lang.String discoveryFilterName = null;
        java.lang.Boolean discoveryItemEmptyLiveDataD = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> discoveryItemSelectedCountLiveData = null;
        int javaLangObjectNullDiscoveryItemSelectedCountVisible = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> discoveryItemLoadingLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> discoveryItemQrCodeLiveData = null;
        java.lang.String discoveryItemQrCodeLiveDataD = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> discoveryItemSearchTextLiveData = null;
        java.lang.String discoveryItemSearchTextLiveDataD = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> discoveryItemPathLiveData = null;
        java.lang.String discoveryItemMessageLiveDataD = null;
        androidx.lifecycle.LiveData discoveryItemMessageVisibility = null;
        boolean javaLangObjectNullDiscoveryItemLoadingLiveData = false;
        java.lang.String discoveryFilterDescription = null;
        java.lang.String discoveryItemPathLiveDataD = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> discoveryItemTitleLiveData = null;
        java.lang.String discoveryItemTitleLiveDataD = null;
        int javaLangObjectNullDiscoveryItemSearchTextVisible = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> discoveryItemEmptyLiveData = null;
        int javaLangObjectNullDiscoveryItemMessageVisible = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> discoveryItemRefreshLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> discoveryItemMessageLiveData = null;
        int javaLangObjectNullDiscoveryItemQrCodeVisible = 0;
        androidx.lifecycle.LiveData discoveryItemQrCodeVisibility = null;
        boolean javaLangObjectNullDiscoveryItemEmpty = false;
        int javaLangObjectNullDiscoveryItemCountVisible = 0;
        java.lang.Integer discoveryItemSelectedCountLiveDataD = null;
        boolean javaLangObjectNullDiscoveryItemRefreshLiveData = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> discoveryItemCountLiveData = null;
        androidx.lifecycle.LiveData discoveryItemSearchTextVisibility = null;
        java.lang.String discoveryItemNameLiveDataD = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> discoveryItemNameLiveData = null;
        java.lang.Boolean discoveryItemRefreshLiveDataD = null;
        java.lang.Boolean discoveryItemLoadingLiveDataD = null;

        // Runs on a filter change (0x4000) or a full invalidation; a null filter leaves all three
        // strings null.
        if ((dirtyFlags & 0x14000L) != 0) {
                // read discoveryFilter.createdBy
                discoveryFilterCreatedBy = (discoveryFilter != null) ? discoveryFilter.getCreatedBy() : null;
                // read discoveryFilter.name
                discoveryFilterName = (discoveryFilter != null) ? discoveryFilter.getName() : null;
                // read discoveryFilter.description
                discoveryFilterDescription = (discoveryFilter != null) ? discoveryFilter.getDescription() : null;
        }
        if ((dirtyFlags & 0x18001L) != 0) {
                // read discoveryItem.selectedCountLiveData
                discoveryItemSelectedCountLiveData = (discoveryItem != null) ? discoveryItem.getSelectedCountLiveData() : null;
                // updateLiveDataRegistration points slot 0 at the current LiveData, or drops the
                // slot when it is null. Later changes of that LiveData then reach onFieldChange
                // with localFieldId 0 and set bit 0x1.
                updateLiveDataRegistration(0, discoveryItemSelectedCountLiveData);
            if(discoveryItemSelectedCountLiveData != null) {
                discoveryItemSelectedCountLiveDataD = discoveryItemSelectedCountLiveData.getValue();
            }
                // safeUnbox turns a null Integer into 0. A missing view model or an unset value
                // therefore yields visibility 0, which is View.VISIBLE.
                javaLangObjectNullDiscoveryItemSelectedCountVisible = safeUnbox(
                    discoveryItemSelectedCountLiveDataD);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
                // read discoveryItem.nameLiveData
                discoveryItemNameLiveData = (discoveryItem != null) ? discoveryItem.getNameLiveData() : null;
                updateLiveDataRegistration(1, discoveryItemNameLiveData);
            if(discoveryItemNameLiveData != null) {
                discoveryItemNameLiveDataD = discoveryItemNameLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x18004L) != 0) {
                // read discoveryItem.refreshLiveData
                discoveryItemRefreshLiveData = (discoveryItem != null) ? discoveryItem.getRefreshLiveData() : null;
                updateLiveDataRegistration(2, discoveryItemRefreshLiveData);
                discoveryItemRefreshLiveDataD = (discoveryItemRefreshLiveData != null) ? discoveryItemRefreshLiveData.getValue() : null;
                // A null Boolean, from a missing view model or an unset value, unboxes to false.
                javaLangObjectNullDiscoveryItemRefreshLiveData = safeUnbox(
                    discoveryItemRefreshLiveDataD);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
                // read discoveryItem.qrCodeVisibility
                discoveryItemQrCodeVisibility = (discoveryItem != null) ? discoveryItem.qrCodeVisibility : null;
                updateLiveDataRegistration(3, discoveryItemQrCodeVisibility);
                // This LiveData is raw, so its value is cast to Integer before unboxing; a value
                // of any other type would throw ClassCastException here.
                javaLangObjectNullDiscoveryItemQrCodeVisible = safeUnbox( (discoveryItemQrCodeVisibility != null ? (java.lang.Integer)discoveryItemQrCodeVisibility.getValue() : null));
        }
        if ((dirtyFlags & 0x18010L) != 0) {
                // read discoveryItem.titleLiveData
                discoveryItemTitleLiveData = (discoveryItem != null) ? discoveryItem.titleLiveData : null;
                updateLiveDataRegistration(4, discoveryItemTitleLiveData);
            if(discoveryItemTitleLiveData != null) {
                discoveryItemTitleLiveDataD = discoveryItemTitleLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x18020L) != 0) {
                // read discoveryItem.emptyLiveData
                discoveryItemEmptyLiveData = (discoveryItem != null) ? discoveryItem.emptyLiveData : null;
                updateLiveDataRegistration(5, discoveryItemEmptyLiveData);
                // The same null-to-false rule applies, and the result drives the visibility of
                // titleView and itemList together.
                discoveryItemEmptyLiveDataD = (discoveryItemEmptyLiveData != null) ? discoveryItemEmptyLiveData.getValue() : null;
                javaLangObjectNullDiscoveryItemEmpty = safeUnbox(
                    discoveryItemEmptyLiveDataD);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
                // read discoveryItem.messageVisibility
                discoveryItemMessageVisibility = (discoveryItem != null) ? discoveryItem.messageVisibility : null;
                updateLiveDataRegistration(6, discoveryItemMessageVisibility);
                javaLangObjectNullDiscoveryItemMessageVisible = safeUnbox( (discoveryItemMessageVisibility != null ? (java.lang.Integer)discoveryItemMessageVisibility.getValue() : null));
        }
        if ((dirtyFlags & 0x18080L) != 0) {
                // read discoveryItem.searchTextVisibility
                discoveryItemSearchTextVisibility = (discoveryItem != null) ? discoveryItem.searchTextVisibility : null;
                updateLiveDataRegistration(7, discoveryItemSearchTextVisibility);
                javaLangObjectNullDiscoveryItemSearchTextVisible = safeUnbox( (discoveryItemSearchTextVisibility != null ? (java.lang.Integer)discoveryItemSearchTextVisibility.getValue() : null));
        }
        if ((dirtyFlags & 0x18100L) != 0) {
                // read discoveryItem.countLiveData
                discoveryItemCountLiveData = (discoveryItem != null) ? discoveryItem.countLiveData : null;
                updateLiveDataRegistration(8, discoveryItemCountLiveData);
                // The count itself, with null unboxed as 0, is passed straight to setVisibility on
                // statusView.
                javaLangObjectNullDiscoveryItemCountVisible = safeUnbox( (discoveryItemCountLiveData != null ? discoveryItemCountLiveData.getValue() : null));
        }
        if ((dirtyFlags & 0x18200L) != 0) {
                // read discoveryItem.searchTextLiveData
                discoveryItemSearchTextLiveData = (discoveryItem != null) ? discoveryItem.searchTextLiveData : null;
                updateLiveDataRegistration(9, discoveryItemSearchTextLiveData);
            if(discoveryItemSearchTextLiveData != null) {
                discoveryItemSearchTextLiveDataD = discoveryItemSearchTextLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x18400L) != 0) {
                // read discoveryItem.qrCodeLiveData
                discoveryItemQrCodeLiveData = (discoveryItem != null) ? discoveryItem.qrCodeLiveData : null;
                updateLiveDataRegistration(10, discoveryItemQrCodeLiveData);
            if(discoveryItemQrCodeLiveData != null) {
                discoveryItemQrCodeLiveDataD = discoveryItemQrCodeLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x18800L) != 0) {
                // read discoveryItem.messageLiveData
                discoveryItemMessageLiveData = (discoveryItem != null) ? discoveryItem.messageLiveData : null;
                updateLiveDataRegistration(11, discoveryItemMessageLiveData);
            if(discoveryItemMessageLiveData != null) {
                discoveryItemMessageLiveDataD = discoveryItemMessageLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x19000L) != 0) {
                // read discoveryItem.loadingLiveData
                discoveryItemLoadingLiveData = (discoveryItem != null) ? discoveryItem.loadingLiveData : null;
                updateLiveDataRegistration(12, discoveryItemLoadingLiveData);
                discoveryItemLoadingLiveDataD = (discoveryItemLoadingLiveData != null) ? discoveryItemLoadingLiveData.getValue() : null;
                javaLangObjectNullDiscoveryItemLoadingLiveData = safeUnbox(
                    discoveryItemLoadingLiveDataD);
        }
        // Mask 0x1a000 is bits 16, 15 and 13: full invalidation, a new view model, or a change of
        // pathLiveData in slot 13.
        if ((dirtyFlags & 0x1a000L) != 0) {
                // read discoveryItem.pathLiveData
                discoveryItemPathLiveData = (discoveryItem != null) ? discoveryItem.pathLiveData : null;
                updateLiveDataRegistration(13, discoveryItemPathLiveData);
            if(discoveryItemPathLiveData != null) {
                discoveryItemPathLiveDataD = discoveryItemPathLiveData.getValue();
            }
        }
        // Apply phase: each block fires under the same mask as its read block above, so a view is
        // touched only when one of its sources changed or everything was invalidated.
        if ((dirtyFlags & 0x18020L) != 0) {
            BindingAdapters.setVisible(this.titleView, javaLangObjectNullDiscoveryItemEmpty);
            BindingAdapters.setVisible(this.itemList, javaLangObjectNullDiscoveryItemEmpty);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, discoveryItemSearchTextLiveDataD);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            // nameView and userIdView always share the search-text visibility, while nameView's
            // text comes separately from the search-text value.
            this.nameView.setVisibility(javaLangObjectNullDiscoveryItemSearchTextVisible);
            this.userIdView.setVisibility(javaLangObjectNullDiscoveryItemSearchTextVisible);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailView, discoveryItemMessageLiveDataD);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            this.emailView.setVisibility(javaLangObjectNullDiscoveryItemMessageVisible);
            this.phoneView.setVisibility(javaLangObjectNullDiscoveryItemMessageVisible);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, discoveryItemQrCodeLiveDataD);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            this.addressView.setVisibility(javaLangObjectNullDiscoveryItemQrCodeVisible);
            this.countryView.setVisibility(javaLangObjectNullDiscoveryItemQrCodeVisible);
        }
        // zipView and stateView get their text here from the filter, but their visibility from
        // view model bits further down, so the two properties update independently.
        if ((dirtyFlags & 0x14000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zipView, discoveryFilterCreatedBy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateView, discoveryFilterDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintView, discoveryFilterName);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            BindingAdapters.setVisible(this.zipView, javaLangObjectNullDiscoveryItemLoadingLiveData);
            BindingAdapters.setVisible(this.cityView, javaLangObjectNullDiscoveryItemLoadingLiveData);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            // With the selected count null or unset, the unboxed 0 makes stateView View.VISIBLE.
            this.stateView.setVisibility(javaLangObjectNullDiscoveryItemSelectedCountVisible);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            this.statusView.setVisibility(javaLangObjectNullDiscoveryItemCountVisible);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, discoveryItemNameLiveDataD);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerView, discoveryItemTitleLiveDataD);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            // footerView takes its text from titleLiveData and its visibility from
            // refreshLiveData, each under its own bit.
            BindingAdapters.setVisible(this.footerView, javaLangObjectNullDiscoveryItemRefreshLiveData);
            BindingAdapters.setVisible(this.captionView, javaLangObjectNullDiscoveryItemRefreshLiveData);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionView, discoveryItemPathLiveDataD);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids other than 21 and 14 return false, telling the caller the variable does not belong
        // to this layout; a wrong type for a known id throws ClassCastException from the cast.
        if (21 == variableId) {
            setDiscoveryFilter((ResourceListItem) variable);
        }
        else if (14 == variableId) {
            setDiscoveryItem((DiscoveryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
