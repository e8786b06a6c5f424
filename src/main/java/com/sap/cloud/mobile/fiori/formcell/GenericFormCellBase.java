package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import java.io.Serializable;

/**
 * The items of a list picker: the picker's adapter asks it for the count, the ids, the views and
 * their bindings, and tells it about selection changes. The type parameters match the picker's
 * view and identifier types.
 */
public abstract class GenericFormCellBase<V extends View, T extends Serializable> {

    /** Creates the view of an item of the given view type. */
    public abstract V onCreateView(int viewType, Context context);

    /** Shows the item with the given id in the view. */
    public abstract void onBindView(V view, T item);

    /** The id of the item at the position. */
    public abstract T getId(int position);

    /** The number of items. */
    public abstract int getItemCount();

    /** The view type of the item at the position; one type by default. */
    public int getItemViewType(int position) {
        return 0;
    }

    /** Called after the item at the position was bound. */
    public void onBindPosition(int position) {
    }

    /** Called when the item was selected or deselected. */
    public void onSelectionChanged(T item, boolean select) {
    }

    /** Margin above an item's view, in pixels. */
    public int getItemTopMargin() {
        return 0;
    }

    /** Margin below an item's view, in pixels. */
    public int getItemBottomMargin() {
        return 0;
    }

    /** Margin above the selection button, in pixels. */
    public int getSelectorTopMargin() {
        return 0;
    }

    /** Margin below the selection button, in pixels. */
    public int getSelectorBottomMargin() {
        return 0;
    }

    /** Gravity of the selection button in its row. */
    public int getSelectorGravity() {
        return Gravity.CENTER_VERTICAL;
    }
}
