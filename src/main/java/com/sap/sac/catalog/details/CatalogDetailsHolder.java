package com.sap.sac.catalog.details;

/**
 * Holds the image view holder for the details screen.
 */
public final class CatalogDetailsHolder {
    public final ImagesAdapter.ImageViewHolder argsFactory;

    public CatalogDetailsHolder(ImagesAdapter.ImageViewHolder imageViewHolder) {
        this.argsFactory = imageViewHolder;
    }
}
