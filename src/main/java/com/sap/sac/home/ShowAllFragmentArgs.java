/*
 * Reads the show-all screen's arguments from a map copied at construction. It exposes the single
 * SHOW_ALL_TYPE integer, on which equals, hashCode and toString are built.
 */
package com.sap.sac.home;

import java.util.HashMap;

public final class ShowAllFragmentArgs {
    public final HashMap arguments = new HashMap();

    public ShowAllFragmentArgs() {
    }

    public ShowAllFragmentArgs(HashMap hashMap) {
        // putAll copies the entries, so later changes to the passed map do not reach this
        // instance. A null map throws NullPointerException.
        this.arguments.putAll(hashMap);
    }

    public final int getShowAllType() {
        // Unboxing throws NullPointerException when the key is absent or maps to null, as it is
        // after the no-argument constructor. A value that is not an Integer throws
        // ClassCastException.
        return (Integer)this.arguments.get("SHOW_ALL_TYPE");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        if (this.getClass() != object.getClass()) return false;
        ShowAllFragmentArgs showAllFragmentArgs = (ShowAllFragmentArgs)object;
        if (this.arguments.containsKey("SHOW_ALL_TYPE") != showAllFragmentArgs.arguments.containsKey("SHOW_ALL_TYPE")) {
            return false;
        }
        if (this.getShowAllType() != showAllFragmentArgs.getShowAllType()) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, a show-all type of 2 hashes to 33.
        return 31 + this.getShowAllType();
    }

    @Override
    public final String toString() {
        String prefix = "ShowAllFragmentArgs{";
        String label = "SHOWALLTYPE=";
        int showAllType = this.getShowAllType();
        String suffix = "}";
        return new StringBuilder(prefix).append(label).append(showAllType).append(suffix).toString();
    }
}
