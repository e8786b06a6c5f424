/*
 * Concrete palette binding with no variables: invalidateAll sets the single bit 0x1 and requests a
 * rebind, hasPendingBindings reports any nonzero mask, and executeBindings only clears the mask.
 * The drawing-tools binding includes it and passes its own invalidation, pending checks and
 * execution on to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ColorPalletBindingImpl extends ColorPalletBinding {

    public static final SparseIntArray viewIdsMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        // Each entry maps a view id to a binding slot from 1 to 7.
        sparseIntArray.put(2131362029, 1);
        sparseIntArray.put(2131362030, 2);
        sparseIntArray.put(2131362035, 3);
        sparseIntArray.put(2131362037, 4);
        sparseIntArray.put(2131362034, 5);
        sparseIntArray.put(2131362040, 6);
        sparseIntArray.put(2131362031, 7);
    }

    public long dirtyFlags;

    public ColorPalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, ImageButton btnClosePalette,
                                  ImageButton defaultColor, ConstraintLayout palletLayout) {
        super(bindingComponent,           view,  btnClosePalette, defaultColor, palletLayout);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so clearing the mask is the whole pass.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // No variable is stored; every id is reported as set.
        return variableSet;
    }
}
