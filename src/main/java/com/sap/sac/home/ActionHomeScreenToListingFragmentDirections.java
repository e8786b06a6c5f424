/*
 * Packages the navigation arguments for moving from the home screen to a listing screen. The
 * constructor checks a resource id and name and stores them, with a menu flag, in one key-value
 * map. getArguments copies that map into a Bundle for the navigation library. The typed getters
 * read the same map, and equals, hashCode and toString are all built from those getters plus the
 * fixed action id, so two instances holding the same id, name and flag compare equal and hash
 * alike.
 */
package com.sap.sac.home;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class ActionHomeScreenToListingFragmentDirections
implements NavDirections {
    /**
     * Every argument lives here under a string key, and getArguments, the getters and equals all
     * look entries up by those same keys, so a key must be written identically everywhere it
     * appears.
     */
    public final HashMap arguments = new HashMap();

    /**
     * A null for either string throws IllegalArgumentException and no instance is returned. The id
     * is stored before the name is checked, but the failed construction discards it.
     */
    public ActionHomeScreenToListingFragmentDirections(String resourceId, String resourceName) {
        if (resourceId == null) throw new IllegalArgumentException("Argument \"resourseId\" is marked as non-null but was passed a null value.");
        this.arguments.put("resourseId", resourceId);
        if (resourceName == null) throw new IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value.");
        this.arguments.put("resourceName", resourceName);
        // The menu flag is not a parameter: every instance built here starts with it set to true.
        this.arguments.put("isMenuEnabled", true);
    }

    @Override
    public final Bundle getArguments() {
        // Each entry is copied only when its key is present, so a key removed from the public map
        // is left out of the Bundle rather than written as null.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("resourseId")) {
            bundle.putString("resourseId", (String)this.arguments.get("resourseId"));
        }
        if (this.arguments.containsKey("resourceName")) {
            bundle.putString("resourceName", (String)this.arguments.get("resourceName"));
        }
        if (this.arguments.containsKey("isMenuEnabled")) {
            bundle.putBoolean("isMenuEnabled", (Boolean)this.arguments.get("isMenuEnabled"));
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        // Fixed navigation action id. It is also added into hashCode and printed by toString.
        return 2131361899;
    }

    public final boolean getMenuEnabled() {
        // Unboxes the stored Boolean. The constructor stores true, so this is true unless the
        // public map was changed.
        return (Boolean)this.arguments.get("isMenuEnabled");
    }

    public final String getResourceName() {
        return (String)this.arguments.get("resourceName");
    }

    public final String getResourceId() {
        return (String)this.arguments.get("resourseId");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        if (this.getClass() != object.getClass()) return false;
        ActionHomeScreenToListingFragmentDirections actionHomeScreenToListingFragmentDirections = (ActionHomeScreenToListingFragmentDirections)object;
        // Key presence is compared before the values because a missing key and a key holding null
        // both make the getter return null.
        if (this.arguments.containsKey("resourseId") != actionHomeScreenToListingFragmentDirections.arguments.containsKey("resourseId")) {
            return false;
        }
        if (this.getResourceId() != null ? !this.getResourceId().equals(actionHomeScreenToListingFragmentDirections.getResourceId()) : actionHomeScreenToListingFragmentDirections.getResourceId() != null) {
            return false;
        }
        if (this.arguments.containsKey("resourceName") != actionHomeScreenToListingFragmentDirections.arguments.containsKey("resourceName")) {
            return false;
        }
        if (this.getResourceName() != null ? !this.getResourceName().equals(actionHomeScreenToListingFragmentDirections.getResourceName()) : actionHomeScreenToListingFragmentDirections.getResourceName() != null) {
            return false;
        }
        if (this.arguments.containsKey("isMenuEnabled") != actionHomeScreenToListingFragmentDirections.arguments.containsKey("isMenuEnabled")) {
            return false;
        }
        if (this.getMenuEnabled() != actionHomeScreenToListingFragmentDirections.getMenuEnabled()) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int resourceIdHash = this.getResourceId() != null ? this.getResourceId().hashCode() : 0;
        int resourceNameHash = this.getResourceName() != null ? this.getResourceName().hashCode() : 0;
        // Uses the 31-multiplier scheme, seeded through the +31. With both strings null and the
        // flag true: ((0+31)*31+0)*31 = 29791, then (1+29791)*31 = 923552, and then the action id
        // is added. Int overflow simply wraps.
        int result = ((resourceIdHash + 31) * 31 + resourceNameHash) * 31;
        int menuEnabledHash = 0;
        if (this.getMenuEnabled()) {
            menuEnabledHash = 1;
        }
        return (menuEnabledHash + result) * 31 + 2131361899;
    }

    @Override
    public final String toString() {
        // String concatenation prints a null id or name as the text "null".
        String prefix = "ActionHomeScreenToListingFragment(actionId=2131361899){resourseId=";
        String resourceId = this.getResourceId();
        String nameLabel = ", resourceName=";
        String resourceName = this.getResourceName();
        String menuLabel = ", isMenuEnabled=";
        boolean menuEnabled = this.getMenuEnabled();
        String suffix = "}";
        return prefix + resourceId + nameLabel + resourceName + menuLabel + menuEnabled + suffix;
    }
}
