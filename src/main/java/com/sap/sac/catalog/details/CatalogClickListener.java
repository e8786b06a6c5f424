/*
 * One click listener class shared by three activities, with id choosing the handler and first and
 * second carrying its extra arguments. For id 1 those are an ArrayList and a ListToolbarBinding.
 * For id 0 and every other id they are two LottieComposition animations.
 */
package com.sap.sac.catalog.details;

import android.view.View;

import app.databinding.ListToolbarBinding;

import com.airbnb.lottie.LottieComposition;
import com.sap.sac.SACBaseActivity;
import com.sap.sac.catalog.filters.CatalogCheckBoxFacetsActivity;
import com.sap.sac.discovery.InfoScreenActivity;

import java.util.ArrayList;

public final class CatalogClickListener implements View.OnClickListener {
    // Selects which activity handler receives the click
    public final int id;
    public final SACBaseActivity activity;
    public final Object first;
    public final Object second;

    public CatalogClickListener(final SACBaseActivity activity, final Object first, final Object second, final int id) {
        this.id = id;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(final View view) {
        // The activity must be the subclass the chosen case casts to, for example a
        // CatalogDetailsActivity for id 0, or the cast throws ClassCastException before the
        // handler runs. The clicked view is passed on unchanged.
        switch (id) {
            default: {
                InfoScreenActivity.onFavoriteClicked((InfoScreenActivity) activity, (LottieComposition) first, (LottieComposition) second, view);
                break;
            }
            case 1: {
                CatalogCheckBoxFacetsActivity.onFacetClick((CatalogCheckBoxFacetsActivity) activity, (ArrayList) first, (ListToolbarBinding) second, view);
                break;
            }
            case 0: {
                CatalogDetailsActivity.onFavoriteClick((CatalogDetailsActivity) activity, (LottieComposition) first, (LottieComposition) second, view);
                break;
            }
        }
    }
}
