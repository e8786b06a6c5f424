package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.epm.fpa.R;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class serves as the filter view and handles events like filter item selected.
 * The selection is reported through a local broadcast, so an activity which has used
 * startActivityForResult to invoke this activity might not receive any callback.
 * If ListFormCellFilterActivity.ACTION_ITEMS_SELECTED is not received the existing selection
 * must not be modified.
 */
@Deprecated
public abstract class ListFormCellFilterActivity<V extends View, T> extends AppCompatActivity {
    private final static Logger sLogger = LoggerFactory.getLogger(ListFormCellFilterActivity.class);

    private ListFormCellAdapter<V> mListFilterViewItemAdapter;
    private ListFormCellContract<V> mBindByViewIdBinder;

    public static final String ACTION_ITEMS_SELECTED = "fiori.list_picker_filter.items_selected";

    /**
     * This method should be implemented by the child class to get the appropriate items.
     *
     * @param params Bundle which contains the parameters needed by the child class to easily get the list of items
     */
    public void getItems(Bundle params) {
    }

    /**
     * This method should be implemented by the child class to return the View object after initializing the controls
     *
     * @param viewType int which indicates the view type
     * @param context  Context used to create the new View
     * @return V object which gets created in child class
     */
    @NonNull
    public abstract V onCreateView(int viewType, Context context);

    /**
     * This method should be implemented by the child class to bind the View from the item in position
     *
     * @param view       V object which is added to the view
     * @param position   int which is the position of the item
     */
    public abstract void onBindView(@NonNull V view, int position);

    /**
     * This method should be implemented by the child class to get the count of all the
     * items which need to be displayed in the filter view
     *
     * @return int which is the count of all the items need to be displayed in view
     */
    public abstract int getItemCount();

    /**
     * This method should be implemented by the child class to get the view type of the item in position
     *
     * @param position int which is the position of the item
     * @return int which is the item type
     */
    public abstract int getItemViewType(int position);

    /**
     * This method can be implemented by the child class to save the selected items in order to
     * return the selected each item's values in case of an indeterminate situation.
     *
     * @param intent Intent which is the return intent
     */
    public void saveItems(Intent intent) {
    }


    /**
     * This method is used by the child class to just get the selected item indices or ids
     *
     * @return List<Integer> which is the list of selected ids when item ids are used, otherwise the selected indices
     */
    public List<Integer> getSelections() {
        // Both branches return the same adapter list; the flag only decides which accessor is
        // called, and so which one logs.
        if(mListFilterViewItemAdapter.useItemIds) {
            return getSelectedIds();
        }else {
            return getSelectedIndices();
        }
    }

    /**
     * returns the selected indices in the filter view
     *
     * @return List<Integer> which is list of all the selected item indices
     */
    public List<Integer> getSelectedIndices() {
        if (mListFilterViewItemAdapter.useItemIds) {
            sLogger.error("BindViewById is enabled. Use getSelectedIds() instead. This API returns position");
        }
        // Returns a copy, so callers can change the list without touching the adapter's selection.
        return new ArrayList<>(mListFilterViewItemAdapter.selectedItems);
    }

    /**
     * returns the selected ids in the filter view
     *
     * @return List<Integer> which is list of all the selected item ids
     */
    public List<Integer> getSelectedIds() {
        if (!mListFilterViewItemAdapter.useItemIds) {
            sLogger.error("BindViewById is disabled. Use getSelectedIndices() instead. This API returns ids.");
        }
        // Reads the same list as getSelectedIndices; when item ids are used, the adapter stores
        // ids in selectedPositions.
        return new ArrayList<>(mListFilterViewItemAdapter.selectedItems);
    }

    /**
     * This method is used to set the title in the app bar which will be the parent recycler list view's name
     *
     * @param title String which is the title
     */
    public void setTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * This method is used to update the adapter. The child class calls this method to notify any
     * change in the underlying item list
     */
    public void notifyDataSetChanged() {
        if (mListFilterViewItemAdapter != null) {
            mListFilterViewItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param savedInstanceState Bundle which contains the current state data
     * @see android.app.Activity#onCreate(Bundle)
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list_form_cell_filter);
        Intent intent = getIntent();
        // Selection data is passed by intent extras under fixed string keys; callers must use the
        // same keys.
        boolean isSingleSelectOn = intent.getBooleanExtra("isSingleSelectOnly", false);
        ArrayList<Integer> selectedIndices = intent.getIntegerArrayListExtra("IDS_FOR_SELECTED_ITEM");
        if (selectedIndices == null) {
            selectedIndices = new ArrayList<>();
        }
        // On recreation the saved selection replaces the one from the intent, so a user's changes
        // are kept across rotation.
        if (savedInstanceState != null) {
            selectedIndices.clear();
            ArrayList<Integer> indices = savedInstanceState.getIntegerArrayList("IDS_FOR_SELECTED_ITEM");
            if (indices != null) {
                // In single-select mode only the first saved entry is kept, e.g. [4, 7] becomes
                // [4].
                if (isSingleSelectOn && indices.size() > 0) {
                    selectedIndices.clear();
                    selectedIndices.add(indices.get(0));
                } else {
                    // Duplicates are dropped, so [2, 2, 5] is restored as [2, 5].
                    for (Integer i : indices) {
                        if (!selectedIndices.contains(i)) {
                            selectedIndices.add(i);
                        }
                    }
                }
            }
        }
        mListFilterViewItemAdapter = new ListFormCellAdapter<>(this);
        mListFilterViewItemAdapter.selectedItems.clear();
        // singleSelectMode still has the adapter's default here, because it is only set from the
        // intent on the next statements.
        if (selectedIndices.size() > 1 && mListFilterViewItemAdapter.singleSelectMode) {
            mListFilterViewItemAdapter.selectedItems.add(selectedIndices.get(0));
        } else {
            mListFilterViewItemAdapter.selectedItems.addAll(selectedIndices);
        }
        mListFilterViewItemAdapter.singleSelectMode = isSingleSelectOn;
        ArrayList<Integer> mSelectedIndices = mListFilterViewItemAdapter.selectedItems;
        // Reapplies the single-select trim now that the mode from the intent is known, so [3, 8]
        // becomes [3] whatever the default was.
        if (mSelectedIndices.size() > 1 && isSingleSelectOn) {
            // Keep only the first selection in single select mode
            Integer val = mSelectedIndices.get(0);
            mSelectedIndices.clear();
            mSelectedIndices.add(val);
        }
        mListFilterViewItemAdapter.checkboxFirst = intent.getBooleanExtra("isSelectorOnStart", true);
        mListFilterViewItemAdapter.headerEnabled = intent.getBooleanExtra("SHOW_SELECTED_ITEM_SECTION", true);
        mListFilterViewItemAdapter.footerText = intent.getCharSequenceExtra("LABEL_FOR_ALL_ITEM");
        mListFilterViewItemAdapter.headerText = intent.getCharSequenceExtra("LABEL_FOR_SELECTED_ITEM");
        mListFilterViewItemAdapter.useItemIds = intent.getBooleanExtra("LISTPICKER_USE_ID", false);
        // getItems runs after all adapter flags are set, so a subclass can read them when it loads
        // items.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            getItems(bundle);
        }
        // The adapter is attached only after getItems, so the first layout already has the loaded
        // items.
        setListFormCellItemProvider(mListFilterViewItemAdapter);
    }

    /**
     * This method gets called, when we click on the arrow icon in UI
     *
     * @param optionItem MenuItem object
     * @return boolean value
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     *
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem optionItem) {
        switch (optionItem.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(ACTION_ITEMS_SELECTED);
                // The cast holds because getSelections always returns an ArrayList here.
                i.putIntegerArrayListExtra("IDS_FOR_SELECTED_ITEM", (ArrayList<Integer>) getSelections());
                // The result goes out only as a local broadcast; setResult is never called, so
                // startActivityForResult callers get no selection.
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                // Finishing without sending this broadcast, e.g. by the system back key, must
                // leave the caller's selection unchanged.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(optionItem);
        }
    }

    /**
     * This method is used to set the item provider containing the list of filter items
     * @param asyncItemProvider RecyclerView.Adapter object
     */
    public void setListFormCellItemProvider(RecyclerView.Adapter asyncItemProvider) {
        RecyclerView recyclerView = findViewById(R.id.item_recycler_view);
        // A new vertical layout manager is created on every call, so replacing the adapter also
        // resets scrolling.
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(asyncItemProvider);
    }

    /**
     * Sets the binder that binds views by item id. Has no effect in this activity.
     *
     * @param viewIdContractor The contractor providing the views.
     */
    public void setBindByViewIdBinder(ListFormCellContract<V> viewIdContractor) {
        return;
    }

    /**
     * @param outState Bundle in which your arguments are saved
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     *
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so onCreate can restore it in the same way.
        outState.putIntegerArrayList("IDS_FOR_SELECTED_ITEM", (ArrayList<Integer>) getSelections());
    }

    /**
     * This method is used to get the selection mode
     * @return boolean which determines the selection mode
     */
    public boolean isSingleSelectOn() {
        // Valid only after onCreate, because the adapter is created there.
        return mListFilterViewItemAdapter.singleSelectMode;
    }

    /**
     * Item ids are not supported by this activity.
     *
     * @param position int which is the position of the item
     * @throws UnsupportedOperationException always
     */
    public final int getItemIdFromPos(int position) {
        throw new UnsupportedOperationException("getItemIdFromPos must be overridden when bindViewById is enabled.");
    }

    /**
     * Binding views by item id is not supported by this activity.
     *
     * @param view      V which is the view to be bound
     * @param position  int which is the position of the item
     * @throws UnsupportedOperationException always
     */
    public final void onBindViewWithId(@NonNull V view, int position) {
        throw new UnsupportedOperationException("getItemIdFromPos must be overridden when bindViewById is enabled.");
    }


    /**
     * This method is used to modify a attributes of the view
     *
     * @param position int which is the position of the item
     */
    public void onBindView(int position) {
        return;
    }


}
