package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BindingAdapters;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.sap.sac.R;
import com.sap.sac.discovery.DiscoveryViewModel;
import com.sap.sac.discovery.ResourceListItem;

/**
 * Binds the discovery detail screen: fourteen observed LiveData fields of the discovery item and
 * three plain fields of the filter item are pushed into text and visibility of the views held by
 * the parent binding.
 */
public final class DiscoveryDetailBinding2 extends AbstractSettingsBinding {

    /**
     * Maps view ids that have no binding expression to their slot in the bindings array, slots 18
     * to 21 follow the views that carry expressions.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Dirty bits: 0 to 13 one per observed LiveData, 0x4000 the filter, 0x8000 the item, 0x10000 a
     * full rebind; all access is under the instance lock.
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
        // The field is written before the flag so that a rebind triggered from another thread
        // reads the new filter once it sees the bit.
        this.mDiscoveryFilter = DiscoveryFilter;
        synchronized (this) {
            // Only the filter bit is set, so just the three filter texts are rebound; a null
            // filter clears them to null.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }
    @Override
    public void setDiscoveryItem(@Nullable DiscoveryViewModel DiscoveryItem) {
        // A new item marks 0x8000, which is part of every item mask below, so all fourteen
        // LiveData are re-read and their observer registrations moved to the new item.
        this.mDiscoveryItem = DiscoveryItem;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(14);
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }
    @Override
    public boolean r(int localFieldId, int fieldId, Object object) {
        // local fields 0..13 are the observed LiveData of discoveryItem, each owning the dirty bit of its index
        if (localFieldId < 0 || localFieldId > 13) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                // Example: a change on field 5, emptyLiveData, sets 0x20, which matches only the
                // 0x18020 blocks.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a change arriving during binding
            // sets a fresh bit and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResourceListItem discoveryFilter = mDiscoveryFilter;
        DiscoveryViewModel discoveryItem = mDiscoveryItem;
        java.lang.String discoveryFilterCreatedBy = null;
        java.lang.String discoveryFilterName = null;
        java.lang.Boolean discoveryItemEmptyLiveDataD = null;
        androidx.lifecycle.z_2<java.lang.Integer> discoveryItemSelectedCountLiveData = null;
        int javaLangObjectNullDiscoveryItemSelectedCountVisible = 0;
        androidx.lifecycle.z_2<java.lang.Boolean> discoveryItemLoadingLiveData = null;
        androidx.lifecycle.z_2<java.lang.String> discoveryItemQrCodeLiveData = null;
        java.lang.String discoveryItemQrCodeLiveDataD = null;
        androidx.lifecycle.z_2<java.lang.String> discoveryItemSearchTextLiveData = null;
        java.lang.String discoveryItemSearchTextLiveDataD = null;
        androidx.lifecycle.z_2<java.lang.String> discoveryItemPathLiveData = null;
        java.lang.String discoveryItemMessageLiveDataD = null;
        androidx.lifecycle.y_2 discoveryItemMessageVisibility = null;
        boolean javaLangObjectNullDiscoveryItemLoadingLiveData = false;
        java.lang.String discoveryFilterDescription = null;
        java.lang.String discoveryItemPathLiveDataD = null;
        androidx.lifecycle.z_2<java.lang.String> discoveryItemTitleLiveData = null;
        java.lang.String discoveryItemTitleLiveDataD = null;
        int javaLangObjectNullDiscoveryItemSearchTextVisible = 0;
        androidx.lifecycle.z_2<java.lang.Boolean> discoveryItemEmptyLiveData = null;
        int javaLangObjectNullDiscoveryItemMessageVisible = 0;
        androidx.lifecycle.z_2<java.lang.Boolean> discoveryItemRefreshLiveData = null;
        androidx.lifecycle.z_2<java.lang.String> discoveryItemMessageLiveData = null;
        int javaLangObjectNullDiscoveryItemQrCodeVisible = 0;
        androidx.lifecycle.y_2 discoveryItemQrCodeVisibility = null;
        boolean javaLangObjectNullDiscoveryItemEmpty = false;
        int javaLangObjectNullDiscoveryItemCountVisible = 0;
        java.lang.Integer discoveryItemSelectedCountLiveDataD = null;
        boolean javaLangObjectNullDiscoveryItemRefreshLiveData = false;
        androidx.lifecycle.z_2<java.lang.Integer> discoveryItemCountLiveData = null;
        androidx.lifecycle.y_2 discoveryItemSearchTextVisibility = null;
        java.lang.String discoveryItemNameLiveDataD = null;
        androidx.lifecycle.z_2<java.lang.String> discoveryItemNameLiveData = null;
        java.lang.Boolean discoveryItemRefreshLiveDataD = null;
        java.lang.Boolean discoveryItemLoadingLiveDataD = null;

        // Mask 0x14000 is the filter bit plus full rebind; the item bit is left out, so swapping
        // the item does not rewrite filter texts.
        if ((dirtyFlags & 0x14000L) != 0) {
                // read discoveryFilter.createdBy
                discoveryFilterCreatedBy = (discoveryFilter != null) ? discoveryFilter.createdBy : null;
                // read discoveryFilter.name
                discoveryFilterName = (discoveryFilter != null) ? discoveryFilter.name : null;
                // read discoveryFilter.description
                discoveryFilterDescription = (discoveryFilter != null) ? discoveryFilter.description : null;
        }
        if ((dirtyFlags & 0x18001L) != 0) {
                // read discoveryItem.selectedCountLiveData
                discoveryItemSelectedCountLiveData = (discoveryItem != null) ? discoveryItem.selectedCountLiveData : null;
                // Registration must happen even when the LiveData is null so that the observer of
                // the previous item in slot 0 is dropped.
                updateLiveDataRegistration(0, discoveryItemSelectedCountLiveData);
            if(discoveryItemSelectedCountLiveData != null) {
                discoveryItemSelectedCountLiveDataD = discoveryItemSelectedCountLiveData.d();
            }
                // A null count unboxes to 0, which is VISIBLE, so the address view shows when
                // there is no item or no value.
                javaLangObjectNullDiscoveryItemSelectedCountVisible = safeUnbox(
                    discoveryItemSelectedCountLiveDataD);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
                // read discoveryItem.nameLiveData
                discoveryItemNameLiveData = (discoveryItem != null) ? discoveryItem.nameLiveData : null;
                updateLiveDataRegistration(1, discoveryItemNameLiveData);
            if(discoveryItemNameLiveData != null) {
                discoveryItemNameLiveDataD = discoveryItemNameLiveData.d();
            }
        }
        if ((dirtyFlags & 0x18004L) != 0) {
                // read discoveryItem.refreshLiveData
                discoveryItemRefreshLiveData = (discoveryItem != null) ? discoveryItem.refreshLiveData : null;
                updateLiveDataRegistration(2, discoveryItemRefreshLiveData);
                discoveryItemRefreshLiveDataD = (discoveryItemRefreshLiveData != null) ? discoveryItemRefreshLiveData.d() : null;
                // A null Boolean unboxes to false, so the refresh views are hidden until the
                // LiveData holds true.
                javaLangObjectNullDiscoveryItemRefreshLiveData = safeUnbox(
                    discoveryItemRefreshLiveDataD);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
                // read discoveryItem.qrCodeVisibility
                discoveryItemQrCodeVisibility = (discoveryItem != null) ? discoveryItem.qrCodeVisibility : null;
                updateLiveDataRegistration(3, discoveryItemQrCodeVisibility);
                // The value is cast to Integer and used directly as a View visibility constant, so
                // it must hold VISIBLE, INVISIBLE or GONE.
                javaLangObjectNullDiscoveryItemQrCodeVisible = safeUnbox( (discoveryItemQrCodeVisibility != null ? (java.lang.Integer)discoveryItemQrCodeVisibility.d() : null));
        }
        if ((dirtyFlags & 0x18010L) != 0) {
                // read discoveryItem.titleLiveData
                discoveryItemTitleLiveData = (discoveryItem != null) ? discoveryItem.titleLiveData : null;
                updateLiveDataRegistration(4, discoveryItemTitleLiveData);
            if(discoveryItemTitleLiveData != null) {
                discoveryItemTitleLiveDataD = discoveryItemTitleLiveData.d();
            }
        }
        if ((dirtyFlags & 0x18020L) != 0) {
                // read discoveryItem.emptyLiveData
                discoveryItemEmptyLiveData = (discoveryItem != null) ? discoveryItem.emptyLiveData : null;
                updateLiveDataRegistration(5, discoveryItemEmptyLiveData);
                discoveryItemEmptyLiveDataD = (discoveryItemEmptyLiveData != null) ? discoveryItemEmptyLiveData.d() : null;
                javaLangObjectNullDiscoveryItemEmpty = safeUnbox(
                    discoveryItemEmptyLiveDataD);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
                // read discoveryItem.messageVisibility
                discoveryItemMessageVisibility = (discoveryItem != null) ? discoveryItem.messageVisibility : null;
                updateLiveDataRegistration(6, discoveryItemMessageVisibility);
                javaLangObjectNullDiscoveryItemMessageVisible = safeUnbox( (discoveryItemMessageVisibility != null ? (java.lang.Integer)discoveryItemMessageVisibility.d() : null));
        }
        if ((dirtyFlags & 0x18080L) != 0) {
                // read discoveryItem.searchTextVisibility
                discoveryItemSearchTextVisibility = (discoveryItem != null) ? discoveryItem.searchTextVisibility : null;
                updateLiveDataRegistration(7, discoveryItemSearchTextVisibility);
                javaLangObjectNullDiscoveryItemSearchTextVisible = safeUnbox( (discoveryItemSearchTextVisibility != null ? (java.lang.Integer)discoveryItemSearchTextVisibility.d() : null));
        }
        if ((dirtyFlags & 0x18100L) != 0) {
                // read discoveryItem.countLiveData
                discoveryItemCountLiveData = (discoveryItem != null) ? discoveryItem.countLiveData : null;
                updateLiveDataRegistration(8, discoveryItemCountLiveData);
                javaLangObjectNullDiscoveryItemCountVisible = safeUnbox( (discoveryItemCountLiveData != null ? discoveryItemCountLiveData.d() : null));
        }
        if ((dirtyFlags & 0x18200L) != 0) {
                // read discoveryItem.searchTextLiveData
                discoveryItemSearchTextLiveData = (discoveryItem != null) ? discoveryItem.searchTextLiveData : null;
                updateLiveDataRegistration(9, discoveryItemSearchTextLiveData);
            if(discoveryItemSearchTextLiveData != null) {
                discoveryItemSearchTextLiveDataD = discoveryItemSearchTextLiveData.d();
            }
        }
        if ((dirtyFlags & 0x18400L) != 0) {
                // read discoveryItem.qrCodeLiveData
                discoveryItemQrCodeLiveData = (discoveryItem != null) ? discoveryItem.qrCodeLiveData : null;
                updateLiveDataRegistration(10, discoveryItemQrCodeLiveData);
            if(discoveryItemQrCodeLiveData != null) {
                discoveryItemQrCodeLiveDataD = discoveryItemQrCodeLiveData.d();
            }
        }
        if ((dirtyFlags & 0x18800L) != 0) {
                // read discoveryItem.messageLiveData
                discoveryItemMessageLiveData = (discoveryItem != null) ? discoveryItem.messageLiveData : null;
                updateLiveDataRegistration(11, discoveryItemMessageLiveData);
            if(discoveryItemMessageLiveData != null) {
                discoveryItemMessageLiveDataD = discoveryItemMessageLiveData.d();
            }
        }
        if ((dirtyFlags & 0x19000L) != 0) {
                // read discoveryItem.loadingLiveData
                discoveryItemLoadingLiveData = (discoveryItem != null) ? discoveryItem.loadingLiveData : null;
                updateLiveDataRegistration(12, discoveryItemLoadingLiveData);
                discoveryItemLoadingLiveDataD = (discoveryItemLoadingLiveData != null) ? discoveryItemLoadingLiveData.d() : null;
                javaLangObjectNullDiscoveryItemLoadingLiveData = safeUnbox(
                    discoveryItemLoadingLiveDataD);
        }
        // Mask 0x1a000 is bit 13 0x2000 with 0x8000 and 0x10000; writing it as 0x18000 plus the
        // bit gives the same value.
        if ((dirtyFlags & 0x1a000L) != 0) {
                // read discoveryItem.pathLiveData
                discoveryItemPathLiveData = (discoveryItem != null) ? discoveryItem.pathLiveData : null;
                updateLiveDataRegistration(13, discoveryItemPathLiveData);
            if(discoveryItemPathLiveData != null) {
                discoveryItemPathLiveDataD = discoveryItemPathLiveData.d();
            }
        }
        // Write phase: each view is updated under the same mask as the read that produced its
        // value, so a view changes only when its source did.
        if ((dirtyFlags & 0x18020L) != 0) {
            BindingAdapters.setVisible(this.titleView, javaLangObjectNullDiscoveryItemEmpty);
            BindingAdapters.setVisible(this.recyclerView, javaLangObjectNullDiscoveryItemEmpty);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            // statusView gets its text here and its visibility from the search text visibility
            // block, two separate bits.
            j0.e_2.a(this.statusView, discoveryItemSearchTextLiveDataD);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            this.statusView.setVisibility(javaLangObjectNullDiscoveryItemSearchTextVisible);
            this.userIdView.setVisibility(javaLangObjectNullDiscoveryItemSearchTextVisible);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            j0.e_2.a(this.labelView, discoveryItemMessageLiveDataD);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            this.labelView.setVisibility(javaLangObjectNullDiscoveryItemMessageVisible);
            this.secondaryLabelView.setVisibility(javaLangObjectNullDiscoveryItemMessageVisible);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            j0.e_2.a(this.countryView, discoveryItemQrCodeLiveDataD);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            this.countryView.setVisibility(javaLangObjectNullDiscoveryItemQrCodeVisible);
            this.cityView.setVisibility(javaLangObjectNullDiscoveryItemQrCodeVisible);
        }
        if ((dirtyFlags & 0x14000L) != 0) {
            // phoneView text comes from the filter while its visibility follows loadingLiveData,
            // so either change alone updates only its own half.
            j0.e_2.a(this.phoneView, discoveryFilterCreatedBy);
            j0.e_2.a(this.addressView, discoveryFilterDescription);
            j0.e_2.a(this.emailView, discoveryFilterName);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            BindingAdapters.setVisible(this.phoneView, javaLangObjectNullDiscoveryItemLoadingLiveData);
            BindingAdapters.setVisible(this.secondaryPhoneView, javaLangObjectNullDiscoveryItemLoadingLiveData);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            this.addressView.setVisibility(javaLangObjectNullDiscoveryItemSelectedCountVisible);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            this.countView.setVisibility(javaLangObjectNullDiscoveryItemCountVisible);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            j0.e_2.a(this.hintView, discoveryItemNameLiveDataD);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            j0.e_2.a(this.refreshTitleView, discoveryItemTitleLiveDataD);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            BindingAdapters.setVisible(this.refreshTitleView, javaLangObjectNullDiscoveryItemRefreshLiveData);
            BindingAdapters.setVisible(this.refreshHintView, javaLangObjectNullDiscoveryItemRefreshLiveData);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            j0.e_2.a(this.footerView, discoveryItemPathLiveDataD);
        }
    }
}
