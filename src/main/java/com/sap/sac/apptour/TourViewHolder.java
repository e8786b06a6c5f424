/*
 * RecyclerView row holder for a tour page, keeping the binding whose root view becomes the row's
 * item view.
 */
package com.sap.sac.apptour;

import bindings.TourBinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TourViewHolder extends RecyclerView.ViewHolder {
    public final TourBinding binding;

    public TourViewHolder(final TourBinding binding) {
        super((View) binding.root);
        this.binding = binding;
    }
}
