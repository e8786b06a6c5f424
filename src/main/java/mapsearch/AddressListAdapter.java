/*
 * Binds LocationItems to two-line rows from the platform layout simple_list_item_2, with the title
 * above the address. The caller fills the public fields before use. LocationListAdapter reuses the
 * LocationViewHolder defined here.
 */
package mapsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.maps.search.SearchDialogFragment;

import java.util.List;

/**
 * The addresses a search found: a tapped row is reported to the search dialog.
 */
public final class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.LocationViewHolder> {
    /**
     * May stay null, in which case the adapter shows no rows.
     */
    public List<LocationItem> items;
    /**
     * Must be set before a row is tapped, because the click handler calls it without a check.
     */
    public SearchDialogFragment searchDialogFragment;

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return LocationViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        LocationItem item = items.get(position);
        holder.bind(item);
        // Set on every bind because holders are recycled, replacing the previous row's handler. It
        // reports the item captured at bind time.
        holder.itemView.setOnClickListener((View v) -> searchDialogFragment.notifySelectListener(item));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** A row with the place's name above its address. */
    public static final class LocationViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView addressView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the two TextViews of simple_list_item_2.
            titleView = itemView.findViewById(android.R.id.text1);
            addressView = itemView.findViewById(android.R.id.text2);
        }

        static LocationViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new LocationViewHolder(view);
        }

        public void bind(LocationItem item) {
            // A null title or address leaves that line empty.
            titleView.setText(item.title);
            addressView.setText(item.address);
        }
    }
}
