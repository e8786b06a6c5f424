package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;
import android.view.ViewGroup;

/**
 * Factory for custom views placed in a form.
 */
public abstract class FormCellViewFactory {
    /**
     * Creates a view for the given parent.
     *
     * @return custom view
     */
    public abstract View createView(ViewGroup parent);
}
