/*
 * Concrete filter binding for a dialog layout. It keeps a CatalogFacet but writes nothing from it
 * to the views. invalidateAll sets a bit and requests a rebind, and executeBindings only clears
 * the bits, so hasPendingBindings is false after each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.chip.ChipGroup;
import com.sap.epm.fpa.R;
import com.sap.sac.catalog.filters.CatalogFacet;

public final class CatalogFilterDialogBinding extends CatalogFilterBinding {

    /**
     * Maps six layout view ids to binding slots 1 through 6.
     */
    public static final SparseIntArray viewIndexes;

    // Bit set of pending binding updates
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexes = sparseIntArray;
        sparseIntArray.put(R.id.chipScrollView, 1);
        sparseIntArray.put(R.id.chipGroup, 2);
        sparseIntArray.put(R.id.chipLayout, 3);
        sparseIntArray.put(R.id.footer, 4);
        sparseIntArray.put(R.id.filterFooterLeft, 5);
        sparseIntArray.put(R.id.clearFilter, 6);
    }

    public CatalogFilterDialogBinding(DataBindingComponent bindingComponent, View view, TextView textView, ChipGroup chipGroup, TextView textView2, ConstraintLayout constraintLayout, TextView textView3) {
        super(bindingComponent, view, textView, chipGroup, textView2, constraintLayout, textView3);
    }

    @Override
    public final void setFilters(CatalogFacet catalogFacet) {
        // Only the field changes: no flag is set, no rebind is requested and no view is updated by
        // this call.
        this.mFilters = catalogFacet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view is written here; the pass only clears pending bits so that
            // hasPendingBindings reports false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 2, which executeBindings then clears.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every id is rejected, so setFilters is reached only through a direct call.
        boolean variableSet = false;
        return variableSet;
    }
}
