/*
 * Mutable value holding a catalog item's details: update time, content link, detail rows, tags and
 * facet JSON, with equality and hashing over all five fields.
 */
package com.sap.sac.catalog.utils;

import java.util.ArrayList;

import org.json.JSONArray;

import com.sap.sac.catalog.details.CatalogDetailsListItem;
import com.sap.sac.catalog.details.CatalogTagsListItem;

public final class CatalogDetailsMetaData {

    public String lastUpdated;
    public String contentLink;
    public JSONArray facetList;
    public ArrayList<CatalogDetailsListItem> catalogDetailsItem;
    public ArrayList<CatalogTagsListItem> tagsList;

    // Always throws a NullPointerException
    public CatalogDetailsMetaData() {
        throw null;
    }

    /**
     * Leaves every field null. The public fields must be assigned before equals or hashCode are
     * used, since both call methods on them.
     */
    public CatalogDetailsMetaData(int i) {
    }

    public CatalogDetailsMetaData(String lastUpdated, String contentLink, ArrayList<CatalogDetailsListItem> catalogDetailsItem,
                                  ArrayList<CatalogTagsListItem> tagsList, JSONArray facetList) {
        this.lastUpdated = lastUpdated;
        this.contentLink = contentLink;
        this.catalogDetailsItem = catalogDetailsItem;
        this.tagsList = tagsList;
        this.facetList = facetList;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CatalogDetailsMetaData)) {
            return false;
        }
        final CatalogDetailsMetaData other = (CatalogDetailsMetaData)o;
        final String lastUpdated2 = other.lastUpdated;
        // Fields are compared with their own equals, in the order lastUpdated, contentLink, rows,
        // tags and facets, stopping at the first mismatch.
        if (!this.lastUpdated.equals(lastUpdated2)) {
            return false;
        }
        if (!this.contentLink.equals(other.contentLink)) {
            return false;
        }
        if (!this.catalogDetailsItem.equals(other.catalogDetailsItem)) {
            return false;
        }
        if (!this.tagsList.equals(other.tagsList)) {
            return false;
        }
        if (!this.facetList.equals(other.facetList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The seed is multiplied by 31 twice. Example: lastUpdated hash 1, contentLink hash 2 and
        // all other hashes 0 give 961 + 2 = 963, then 963 * 31 = 29853, then 29853 * 31 = 925443,
        // plus 0. Int overflow wraps silently.
        int result = (this.lastUpdated.hashCode() * 31) * 31 + this.contentLink.hashCode();
        result = (this.catalogDetailsItem.hashCode() + result) * 31;
        result = (this.tagsList.hashCode() + result) * 31;
        return this.facetList.hashCode() + result;
    }

    public String toString() {
        // Null fields print as "null" through string concatenation.
        return "CatalogDetailsMetaData(lastUpdated=" + this.lastUpdated + ", contentLink=" + this.contentLink + ", catalogDetailsItem=" + this.catalogDetailsItem + ", tagsList=" + this.tagsList + ", facetList=" + this.facetList + ")";
    }
}
