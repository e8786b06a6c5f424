package com.sap.sac.catalog.details;

import com.squareup.picasso.Callback;

import logging.LoggerProvider;

/**
 * Holds the image view holder for the details screen; Picasso reports the load of its image here.
 */
public final class CatalogDetailsHolder implements Callback {
    public final ImagesAdapter.ImageViewHolder argsFactory;

    public CatalogDetailsHolder(ImagesAdapter.ImageViewHolder imageViewHolder) {
        this.argsFactory = imageViewHolder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        // The error drawable is already shown; the failure is only logged.
        LoggerProvider.getSLogger().warn("Catalog image could not be loaded : " + e, CatalogDetailsHolder.class);
    }
}
