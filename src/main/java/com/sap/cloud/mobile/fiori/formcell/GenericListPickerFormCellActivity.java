package com.sap.cloud.mobile.fiori.formcell;

import com.sap.epm.fpa.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GenericListPickerFormCellActivity manages various properties and controls an internal
 * {@link RecyclerView.Adapter} registered on a {@link RecyclerView} displaying items of type <T>.
 *
 * GenericListPickerFormCellActivity extends {@link AppCompatActivity} to provide a list selection form to select one or several
 * items of type <T>. The list is populated with views of type <V>.
 */
public abstract class GenericListPickerFormCellActivity<V extends View, T extends Serializable> extends AppCompatActivity {
    /**
     * Adapter backing the picker list.
     */
    private PickerAdapter<V, T> mPickerAdapter;

    /**
     * Action bar item selection action intent identity.
     */
    public static final String ACTION_ITEMS_SELECTED = "fiori.list_picker_filter.items_selected";

    /**
     * Toggles dismissal of picker form on single item selection.
     */
    private boolean mDismissOnSingleSelection = false;

    /**
     * Sets view displaying items of type <T>.
     *
     * @param adapter adapter to RecyclerView
     * @param recyclerViewId recyclerViewId
     */
    private void setListFormCellItemProvider(RecyclerView.Adapter adapter, int recyclerViewId) {
        RecyclerView recyclerView = findViewById(recyclerViewId);

        // The application context is used so the layout manager does not hold a reference to this
        // activity.
        Context context = getApplicationContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        // This hook is called last, after the adapter is attached, so subclasses see the adapter
        // already connected to the list.
        setListFormCellItemProvider(adapter);
    }

    /**
     * Sets view displaying items of type <T>.
     *
     * @param adapter adapter to initialize
     */
    public void setListFormCellItemProvider(RecyclerView.Adapter adapter) {
        // empty implementation
    }

    /**
     * Returns item bottom margin in pixels.
     * Override to adjust item bottom margin.
     *
     * @return item bottom margin
     */
    public int getItemBottomMargin() {
        final int bottomMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.fe_formcell_table_cell_vertical_padding_and_margin);
        return bottomMargin;
    }

    /**
     * Returns item top margin in pixels.
     * Override to adjust item top margin.
     *
     * @return item top margin
     */
    public int getItemTopMargin() {
        final int topMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.fe_formcell_table_cell_vertical_padding_and_margin);
        return topMargin;
    }

    /**
     * Opaque identifier for the item at a specified position.
     *
     * @param position position
     * @return identifier for the item at given position
     */
    public abstract T getId(int position);

    /**
     * Returns total number of items.
     *
     * @return number of items
     */
    public abstract int getItemCount();

    /**
     * Return type of view located at
     * specified position.
     *
     * @param position position
     * @return view type
     */
    public abstract int getItemViewType(int position);

    /**
     * Return current item selection.
     *
     * @return list of selected items
     */
    public List<T> getSelections() {
        return new ArrayList<>(mPickerAdapter.selectedItems);
    }

    /**
     * Returns selector bottom margin in pixels.
     * Override to adjust selector bottom margin.
     *
     * @return selector bottom margin
     */
    public int getSelectorBottomMargin() {
        // The selector is moved up by a fixed offset but never gets a negative margin; for example
        // a margin of 8 with an offset of 12 gives 0.
        return Math.max(0, getItemBottomMargin() - (int) getApplicationContext().getResources().getDimension(R.dimen.fe_formcell_selector_offset));
    }

    /**
     * Returns selector gravity.
     * Override to adjust selector gravity.
     *
     * @return selector gravity
     */
    public int getSelectorGravity() {
        return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }

    /**
     * Returns selector top margin in pixels.
     * Override to adjust selector top margin.
     *
     * @return selector top margin
     */
    public int getSelectorTopMargin() {
        return Math.max(0, getItemTopMargin() - (int) getApplicationContext().getResources().getDimension(R.dimen.fe_formcell_selector_offset));
    }

    /**
     * Update view when the item displayed by this view is changed.
     * @param view view
     * @param item item
     */
    public abstract void onBindView(V view, T item);

    /**
     * Called when the item at the specified position is bound.
     * @param position position
     */
    public void onBindPosition(int position) {
        // empty implementation
    }

    /**
     * Creates a new view.
     *
     * @param viewType type of view to create
     * @param parent context used to create the view
     * @return view newly created
     */
    public abstract V onCreateView(int viewType, Context parent);

    /**
     * Activity oncreate event.
     * @param savedInstanceState stores saved information
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        final int slideInAnimation = R.anim.fe_formcell_slide_in;
        final int slideOutAnimation = R.anim.fe_formcell_slide_out;
        overridePendingTransition(slideInAnimation, slideOutAnimation);

        // The layout and recycler ids can be changed through the intent; the defaults are the
        // built-in picker layout and list.
        final int layoutResourceId = intent.getIntExtra("PICKER_LAYOUT", R.layout.baseformcell_picker);
        setContentView(layoutResourceId);

        final boolean singleSelect = intent.getBooleanExtra("isSingleSelect", false);

        //noinspection unchecked
        List<T> selections = (List<T>) intent.getSerializableExtra("IDS_FOR_SELECTED_ITEM");
        if (selections == null) {
            selections = new ArrayList<>();
        }
        // The saved state replaces the selection from the intent after re-creation, because it
        // holds the user's latest choices.
        if (savedInstanceState != null) {
            selections.clear();
            //noinspection unchecked
            List<T> list = (List<T>) savedInstanceState.getSerializable("IDS_FOR_SELECTED_ITEM");
            if (list != null) {
                // In single selection mode only the first saved item is kept.
                if (singleSelect && list.size() > 0) {
                    selections.clear();
                    selections.add(list.get(0));
                } else {
                    for (T item : list) {
                        // Duplicates are dropped, so the restored list behaves like a set.
                        if (!selections.contains(item)) {
                            selections.add(item);
                        }
                    }
                }
            }
        }

        mPickerAdapter = new PickerAdapter<>(this, new GenericFormCellBase<V, T>() {
            @Override
            public V onCreateView(int viewType, Context parent) {
                return GenericListPickerFormCellActivity.this.onCreateView(viewType, parent);
            }

            @Override
            public int getItemViewType(int position) {
                return GenericListPickerFormCellActivity.this.getItemViewType(position);
            }

            @Override
            public void onBindView(V view, T item) {
                GenericListPickerFormCellActivity.this.onBindView(view, item);
            }

            @Override
            public T getId(int position) {
                return GenericListPickerFormCellActivity.this.getId(position);
            }

            @Override
            public int getItemCount() {
                return GenericListPickerFormCellActivity.this.getItemCount();
            }

            @Override
            public int getItemBottomMargin() {
                return GenericListPickerFormCellActivity.this.getItemBottomMargin();
            }

            @Override
            public int getItemTopMargin() {
                return GenericListPickerFormCellActivity.this.getItemTopMargin();
            }

            @Override
            public int getSelectorBottomMargin() {
                return GenericListPickerFormCellActivity.this.getSelectorBottomMargin();
            }

            @Override
            public int getSelectorTopMargin() {
                return GenericListPickerFormCellActivity.this.getSelectorTopMargin();
            }

            @Override
            public int getSelectorGravity() {
                return GenericListPickerFormCellActivity.this.getSelectorGravity();
            }

            @Override
            public void onBindPosition(int position) {
                GenericListPickerFormCellActivity.this.onBindPosition(position);
            }

            @Override
            public void onSelectionChanged(T item, boolean select) {
                GenericListPickerFormCellActivity.this.onSelectionChanged(item, select);
            }
        });

        // The selection is given to the adapter before the mode flags are set.
        mPickerAdapter.setItems(selections);
        mPickerAdapter.setSingleSelection(singleSelect);
        mPickerAdapter.checkOnStart = intent.getBooleanExtra("isSelectorOnStart", true);
        mPickerAdapter.headerFooterEnabled = intent.getBooleanExtra("SHOW_SELECTED_ITEM_SECTION", true);
        mPickerAdapter.footerText = intent.getCharSequenceExtra("LABEL_FOR_ALL_ITEM");
        mPickerAdapter.headerText = intent.getCharSequenceExtra("LABEL_FOR_SELECTED_ITEM");
        mPickerAdapter.allowDeselect = intent.getBooleanExtra("CLEAR_SINGLE_SELECTION", false);
        mDismissOnSingleSelection = intent.getBooleanExtra("DISMISS_ON_SINGLE_SELECTION", false);

        // The extra key is built from a number turned into a string, so a sender must use the same
        // key to set the title.
        final String formCellLabel = intent.getStringExtra(String.valueOf(2131952042));
        if (formCellLabel != null && !formCellLabel.isEmpty()) {
            setTitle(formCellLabel);
        }

        // Subclass data is restored before the list is attached, so that data exists when the
        // first items are bound.
        restoreData(intent.getBundleExtra("USER_DATA"));

        this.setListFormCellItemProvider(mPickerAdapter, intent.getIntExtra("RECYCLER_ID", R.id.fe_formcell_picker_recycler_view));
    }

    /**
     * Activity onOptionsItemSelected event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Activity onSaveInstanceState event.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The cast relies on getSelections always returning an ArrayList.
        bundle.putSerializable("IDS_FOR_SELECTED_ITEM", (ArrayList<T>) getSelections());
    }

    /**
     * Activity onSelectionChanged event.
     *
     * @param id identifier of the item whose selection changed
     * @param selected whether the item is now selected
     */
    public void onSelectionChanged(T id, boolean selected) {
        // This closes the picker right after a pick only when dismissal is enabled and single
        // selection mode is on.
        if (mDismissOnSingleSelection && mPickerAdapter.singleSelection) {
            finish();
        }
    }

    /**
     * Broadcasts the current selections and finishes the activity.
     */
    @Override
    public void finish() {
        // Every way of closing, including the home button, goes through here, so the current
        // selection is always broadcast, even when the user backs out.
        Intent intent = new Intent(ACTION_ITEMS_SELECTED);
        ArrayList<T> selectedItems = (ArrayList<T>) getSelections();
        intent.putExtra("IDS_FOR_SELECTED_ITEM", selectedItems);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        super.finish();
    }

    /**
     * Returns the result of {@link #isSingleSelect()}.
     *
     * @deprecated
     * @return <code>true</code> if single selection is enabled
     */
    @Deprecated
    public boolean allowMultipleSelection() {
        // Despite its name, this returns true when only single selection is allowed.
        return isSingleSelect();
    }

    /**
     * Returns <code>true</code> if single selection is enabled.
     *
     * @deprecated
     * @return <code>true</code> if single selection is enabled
     */
    @Deprecated
    public boolean isSingleSelect() {
        return mPickerAdapter.singleSelection;
    }

    /**
     * Notify data set changed.
     */
    public void notifyDataSetChanged() {
        if (mPickerAdapter != null) {
            mPickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the selections and refreshes the list.
     */
    public void reset() {
        if (mPickerAdapter != null) {
            // Passing null clears the selection held by the adapter.
            mPickerAdapter.setItems(null);
            mPickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores data.
     *
     * @param savedData user data passed with the intent.
     */
    public void restoreData(Bundle savedData) {
        // empty implementation
    }

    /**
     * Saves subclass data.
     *
     * @return bundle of subclass data
     */
    public Bundle saveData() {
        return new Bundle();
    }

    /**
     * Sets picker selections.
     *
     * @param selections new item selections
     */
    public void setSelections(List<T> selections) {
        mPickerAdapter.setItems(selections);
    }

    /**
     * Sets picker title.
     *
     * @param title new title
     */
    public void setTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
