/*
 * Copies the fields of a CatalogDetailsListItem into the text views and header of a catalog
 * details layout. setViewModel and invalidateAll record pending work as bits in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock, then
 * updates only the views whose bits were set. Bit 1 marks a new item and bit 4 a full refresh,
 * which also writes the two fixed label texts. onFieldChange ignores every notification, so a
 * change inside the item shows only after setViewModel or invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.scheduling.timeout.BindingAdapters;
import com.sap.epm.fpa.R;
import com.sap.sac.catalog.details.CatalogDetailsListItem;
import com.sap.sac.discovery.SACSwiperLayout;

public final class CatalogDetailsBinding extends CatalogDetailsBindingBase {

    /**
     * Maps seven layout view ids to binding slots 8 through 14 and is filled once in the static
     * block.
     */
    public static final SparseIntArray viewIndexes;

    // Bit set of pending binding updates
    public long dirtyFlags;

    public CatalogDetailsBinding(DataBindingComponent bindingComponent, View view, ConstraintLayout constraintLayout,
                                 ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3,
                                 SACSwiperLayout sACSwiperLayout, TextView textView, TextView textView2, TextView textView3,
                                 TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        super(bindingComponent, view, constraintLayout, constraintLayout2, constraintLayout3, sACSwiperLayout, textView, textView2, textView3, textView4, textView5, textView6, textView7);
    }

    @Override
    public final void setViewModel(CatalogDetailsListItem catalogDetailsListItem) {
        // The item is stored before the lock is taken, and only the flag update is synchronized.
        this.mViewModel = catalogDetailsListItem;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Notifies listeners under id 5, the same id setVariable accepts, and then schedules
        // executeBindings through requestRebind.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        String str;
        String str2;
        String str3;
        String str4;
        boolean z;
        synchronized (this) {
            // Reading and zeroing the flags in one synchronized block means a bit set after this
            // point is kept for the next pass rather than lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CatalogDetailsListItem catalogDetailsListItem = this.mViewModel;
        // Bit 1 (new item) and bit 4 (full refresh) both need the item's values. For example,
        // flags of 4 after invalidateAll give j2 = 4, so every text and the header state are
        // rewritten.
        long j2 = j & 5;
        if (j2 != 0) {
            // A null item leaves every text null and the accessible flag false, so after the
            // negation below the header is disabled.
            if (catalogDetailsListItem != null) {
                String str5 = catalogDetailsListItem.getLastUpdatedTime();
                String str6 = catalogDetailsListItem.getOwner();
                boolean z2 = catalogDetailsListItem.isAccessible();
                str4 = catalogDetailsListItem.getDescription();
                str3 = catalogDetailsListItem.getTitle();
                z = z2;
                str = str5;
                str2 = str6;
            } else {
                str = null;
                str2 = null;
                z = false;
                str3 = null;
                str4 = null;
            }
            // z now means disabled: an accessible item gives false, while an inaccessible or
            // missing item gives true.
            z = !z;
        } else {
            str = null;
            str2 = null;
            str3 = null;
            str4 = null;
            z = false;
        }
        if (j2 != 0) {
            BindingAdapters.setDisabled(this.detailsHeader, z);
            // Each view gets the getter value held above: price shows getLastUpdatedTime, rating
            // the title, status the owner and actionText the description.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, str);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rating, str3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, str2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, str4);
        }
        // Only bit 4 rewrites the labels, so a plain setViewModel (bit 1) leaves them as they
        // were. Each label is its resource string with a colon appended.
        if ((j & 4) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, this.subtitle.getResources().getString(R.string.label) + ":");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, this.text.getResources().getString(R.string.summary) + ":");
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including bit 1 from a setViewModel whose rebind has
            // not run yet.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any pending bit 1. Bit 4 on its own still passes the mask of 5
            // in executeBindings, so no view is skipped.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Always false: no field notification marks this binding dirty.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        sparseIntArray.put(R.id.descriptionLayout, 8);
        sparseIntArray.put(R.id.footerLayout, 9);
        sparseIntArray.put(R.id.swiperLayout, 10);
        sparseIntArray.put(R.id.footerLeft, 11);
        sparseIntArray.put(R.id.ratingLayout, 12);
        sparseIntArray.put(R.id.statusGuideline, 13);
        sparseIntArray.put(R.id.statusLayout, 14);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted. Any other id leaves the binding unchanged and returns false, and
        // a variable that is not a CatalogDetailsListItem makes the cast throw ClassCastException.
        if (5 == variableId) {
            setViewModel((CatalogDetailsListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
