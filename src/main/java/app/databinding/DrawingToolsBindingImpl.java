/*
 * Concrete drawing-tools binding that finds its views and the included palette through
 * mapBindings, then links the palette as a contained binding. invalidateAll, hasPendingBindings
 * and executeBindings each act first on this binding's dirty mask and then on the palette, so the
 * palette is invalidated, checked and executed together with its parent. The constructor must
 * finish wiring the palette before its closing invalidateAll, which calls into it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sap.sac.annotation.SimpleDrawingView;

public final class DrawingToolsBindingImpl extends DrawingToolsBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdsMap;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4;
        }
        // The palette's own mask is reset too, so the next pass rebinds both.
        colorPalette.invalidateAll();

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (colorPalette.hasPendingBindings()) {
            return true;
        }
        return false;

    }

    static {
        androidx.databinding.ViewDataBinding.IncludedLayouts layouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        includedLayouts = layouts;
        // Registers color_pallet as included at root index 0 and stored in slot 1; the view ids
        // below fill slots 2 to 8.
        layouts.setIncludes(0, new String[]{"color_pallet"}, new int[]{1}, new int[]{2131558483});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        sparseIntArray.put(2131362033, 2);
        sparseIntArray.put(2131361989, 3);
        sparseIntArray.put(2131361954, 4);
        sparseIntArray.put(2131361955, 5);
        sparseIntArray.put(2131362230, 6);
        sparseIntArray.put(2131362036, 7);
        sparseIntArray.put(2131362039, 8);
    }

    public long dirtyFlags;

    public DrawingToolsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Nine slots hold the root, the included palette and seven mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, includedLayouts, viewIdsMap));
    }

    private DrawingToolsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The root at slot 0 is toolsLayout; slot 4 is the annotateContainer holding the canvas.
        super(bindingComponent,           view,  (ConstraintLayout) bindings[4], (ImageView) bindings[5], (ImageButton) bindings[2],
                (ImageButton) bindings[7], (ImageButton) bindings[8],
                (ColorPalletBinding) bindings[1],
                (SimpleDrawingView) bindings[6], (ConstraintLayout) bindings[0]
        );
        dirtyFlags = -1L;
        // Makes the palette a contained binding of this one; this is skipped when the include was
        // not found.
        androidx.databinding.ViewDataBinding colorPallet = this.colorPalette;
        if (colorPallet != null) {
            setContainedBinding(colorPallet);
        }
        // Clears the root's layout tag once mapping is done.
        this.toolsLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Runs the palette's pending bindings after clearing this mask, since this binding has no
        // view updates of its own.
        executeBindingsOn(colorPalette);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                 ColorPalletBinding colorPallet=

                        (ColorPalletBinding) object;


                // Only a change reported with field id 0 marks bit 0x1 and counts as handled.
                if (fieldId==0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1;
                        return true;
                    }
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
