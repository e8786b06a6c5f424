/*
 * Hosts a selectable list inside a fragment. The fragment's own layout supplies a container, a
 * second, configurable layout is inflated into it, and a RecyclerView found in that layout shows a
 * PickerAdapter built from a GenericFormCellBase. The adapter must be created through
 * setGenericListPickerAdapter before any other setter is called, because each setter writes
 * straight to it. The adapter can be set before or after the view exists, and whichever happens
 * second connects it to the RecyclerView. The two layout ids are saved with the instance state so
 * that a recreated fragment can get them back.
 */
package com.sap.cloud.mobile.fiori.formcell;

import com.sap.epm.fpa.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenericListPickerFormCellFragment<V extends View, T extends Serializable>
        extends Fragment {
    private static final String MAIN_VIEW_LAYOUT = "MAIN_VIEW_LAYOUT";
    private static final String RECYCLE_VIEW_LAYOUT = "RECYCLE_VIEW_LAYOUT";
    private int mLayoutId = R.layout.af_class_picker_formcell_layout;
    private int mRecyclerViewId = R.id.af_class_picker_recycler_view;

    /**
     * Calls the no-argument constructor first so the fragment's own content layout is set, then
     * overrides the inner layout id and the list id.
     */
    public GenericListPickerFormCellFragment(int layoutId, int recyclerViewId) {
        this();
        mLayoutId = layoutId;
        mRecyclerViewId = recyclerViewId;
    }

    public GenericListPickerFormCellFragment() {
        super(R.layout.fragment_generic_list_picker);
    }

    private RecyclerView mRecyclerView;

    /**
     * Returns a copy of the adapter's selected items, so callers may change it freely; before the
     * view exists, or without a PickerAdapter, it returns an empty list that cannot be modified.
     */
    public List<T> getValue() {
        RecyclerView.Adapter adapter = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
        if (adapter instanceof PickerAdapter) {
            return new ArrayList<>(((PickerAdapter<V, T>) adapter).selectedItems);
        } else {
            return Collections.emptyList();
        }
    }

    private PickerAdapter<V, T> mGenericListPickerAdapterInternal;

    /**
     * The system recreates fragments through the no-argument constructor, so without these entries
     * any ids given to the two-argument constructor would revert to the defaults.
     */
    @Override public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MAIN_VIEW_LAYOUT, mLayoutId);
        outState.putInt(RECYCLE_VIEW_LAYOUT, mRecyclerViewId);
    }

    /**
     * Restores the ids saved in onSaveInstanceState; onViewCreated reads them earlier so a
     * recreated fragment inflates the same inner layout.
     */
    @Override public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mLayoutId = savedInstanceState.getInt(MAIN_VIEW_LAYOUT);
            mRecyclerViewId = savedInstanceState.getInt(RECYCLE_VIEW_LAYOUT);
        }
    }

    @Override public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // The current ids serve as defaults, so a bundle that lacks the keys leaves them
            // unchanged.
            mLayoutId = savedInstanceState.getInt(MAIN_VIEW_LAYOUT, mLayoutId);
            mRecyclerViewId = savedInstanceState.getInt(RECYCLE_VIEW_LAYOUT, mRecyclerViewId);
        }
        ViewGroup parentViewGroup = view.findViewById(R.id.container);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The inner layout is added under the view with id container, and the RecyclerView is then
        // searched for across the whole fragment view by mRecyclerViewId.
        layoutInflater.inflate(mLayoutId, parentViewGroup);
        RecyclerView recyclerView = view.findViewById(mRecyclerViewId);
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Attaches null if no adapter has been set yet; setGenericListPickerAdapter attaches
            // it later.
            recyclerView.setAdapter(mGenericListPickerAdapterInternal);
        }
    }

    public void setAllItemLabel(CharSequence allItemLabel) {
        mGenericListPickerAdapterInternal.footerText = allItemLabel;
    }

    public void setClearSingleSelection(boolean clearSingleSelection) {
        mGenericListPickerAdapterInternal.allowDeselect = clearSingleSelection;
    }

    public void setGenericListPickerAdapter(Context context,
                                            @Nullable GenericFormCellBase<V, T> generic) {
        // Each call builds a new adapter, so settings made through the setters below on an earlier
        // adapter are lost.
        PickerAdapter<V, T> adapter = mGenericListPickerAdapterInternal =
                new PickerAdapter<V, T>(context, generic);
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setLeftToRight(boolean leftToRight) {
        // Writes the adapter's checkOnStart flag.
        mGenericListPickerAdapterInternal.checkOnStart = leftToRight;
    }

    public void setSelectedItemLabel(CharSequence selectedItemLabel) {
        mGenericListPickerAdapterInternal.headerText = selectedItemLabel;
    }

    /**
     * Delegates to the adapter's refresh.
     */
    public final void notifyDataSetChanged() {
        mGenericListPickerAdapterInternal.refresh();
    }

    public void setSingleSelectOnly(boolean singleSelectOnly) {
        mGenericListPickerAdapterInternal.setSingleSelection(singleSelectOnly);
    }

    public void setValue(List<T> data) {
        mGenericListPickerAdapterInternal.setItems(data);
    }

    public void showSelected(boolean showSelected) {
        mGenericListPickerAdapterInternal.headerFooterEnabled = showSelected;
    }
}
