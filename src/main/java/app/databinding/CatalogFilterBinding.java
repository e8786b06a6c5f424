/*
 * Abstract base that holds the views of a catalog filter layout and the CatalogFacet last assigned
 * to it. Subclasses decide what setFilters does with the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.sap.sac.catalog.filters.CatalogFacet;

public abstract class CatalogFilterBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ChipGroup chipGroup;
    public final ConstraintLayout chipsLayout;
    public final TextView footerView;
    public final TextView labelView;
    public final TextView resultCountView;
    public CatalogFacet mFilters;

    /**
     * Implementations keep the facet in mFilters, which getFilters returns.
     */
    public abstract void setFilters(CatalogFacet catalogFacet);
    public CatalogFacet getFilters() {
        return mFilters;
    }

    public CatalogFilterBinding(DataBindingComponent bindingComponent, View view, TextView textView, ChipGroup chipGroup, TextView textView2, ConstraintLayout constraintLayout, TextView textView3) {
        // Passing 0 gives the binding no observed local fields, so no observable can trigger a
        // rebind of this layout.
        super(bindingComponent, view, 0);
        this.labelView = textView;
        this.chipGroup = chipGroup;
        this.resultCountView = textView2;
        this.chipsLayout = constraintLayout;
        this.footerView = textView3;
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
