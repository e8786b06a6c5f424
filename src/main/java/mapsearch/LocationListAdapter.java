/*
 * Works like AddressListAdapter and borrows its view holder and row layout. Only the tap handler
 * differs.
 */
package mapsearch;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.maps.search.CurrentLocationSelectionDialogFragment;
import com.sap.cloud.mobile.fiori.maps.search.SearchDialogFragment;

import java.util.List;

/**
 * The candidate locations of a search: a tapped row is reported to the search dialog, and the
 * selection dialog closes.
 */
public final class LocationListAdapter extends RecyclerView.Adapter<AddressListAdapter.LocationViewHolder> {
    public List<LocationItem> items;
    public SearchDialogFragment searchDialogFragment;
    /**
     * Both dialog fields must be set before a row is tapped. Like the other adapter, the count
     * treats a null list as empty.
     */
    public CurrentLocationSelectionDialogFragment selectionDialogFragment;

    @NonNull
    @Override
    public AddressListAdapter.LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AddressListAdapter.LocationViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressListAdapter.LocationViewHolder holder, int position) {
        LocationItem item = items.get(position);
        holder.bind(item);
        // The selection is reported first, and only then is the selection dialog closed.
        holder.itemView.setOnClickListener((View v) -> {
            searchDialogFragment.notifySelectListener(item);
            selectionDialogFragment.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
