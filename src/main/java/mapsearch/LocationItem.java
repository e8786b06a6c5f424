/*
 * Both fields are public and mutable, and the constructor stores them as given, nulls included.
 */
package mapsearch;

import java.io.Serializable;

/**
 * A place found by a map search: its name and its address, as the search lists show them.
 */
public final class LocationItem implements Serializable {
    public String title;
    public String address;

    public LocationItem(String title, String address) {
        this.title = title;
        this.address = address;
    }
}
