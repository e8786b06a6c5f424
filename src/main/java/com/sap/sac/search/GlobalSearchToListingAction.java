/*
 * Carries the navigation from the global search screen to the listing screen, with a resource id,
 * a name and a menu flag. The constructor fills an untyped map, and getArguments copies each
 * present entry into a Bundle under the same key. equals, hashCode and toString read that same map
 * through the getters, so two actions holding the same three values are equal and hash alike.
 */
package com.sap.sac.search;

import android.os.Bundle;

import com.sap.epm.fpa.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class GlobalSearchToListingAction implements NavDirections {

    /**
     * The keys are the argument names the destination reads. The constructor puts all three keys
     * before it returns. getIsMenuEnabled relies on this, because it unboxes the flag with no null
     * check.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Both strings are required: a null id or a null name throws IllegalArgumentException, so no
     * action is created. On this route isMenuEnabled is always set to false.
     */
    public GlobalSearchToListingAction(String resourseId, String resourceName) {
        if (resourseId == null) {
            throw new IllegalArgumentException("Argument \"resourseId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("resourseId", resourseId);
        if (resourceName != null) {
            this.arguments.put("resourceName", resourceName);
            this.arguments.put("isMenuEnabled", Boolean.FALSE);
        } else {
            throw new IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value.");
        }
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        // Each key is checked before it is copied, so a key missing from the map is left out of
        // the Bundle rather than written as null.
        if (hashMap.containsKey("resourseId")) {
            bundle.putString("resourseId", (String) hashMap.get("resourseId"));
        }
        if (hashMap.containsKey("resourceName")) {
            bundle.putString("resourceName", (String) hashMap.get("resourceName"));
        }
        if (hashMap.containsKey("isMenuEnabled")) {
            bundle.putBoolean("isMenuEnabled", ((Boolean) hashMap.get("isMenuEnabled")).booleanValue());
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_globalSearchFragment_to_listingFragment;
    }

    public final boolean getIsMenuEnabled() {
        return ((Boolean) this.arguments.get("isMenuEnabled")).booleanValue();
    }

    public final String getResourceName() {
        return (String) this.arguments.get("resourceName");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && GlobalSearchToListingAction.class == obj.getClass()) {
            GlobalSearchToListingAction globalSearchToListingAction = (GlobalSearchToListingAction) obj;
            HashMap hashMap = this.arguments;
            boolean containsKey = hashMap.containsKey("resourseId");
            HashMap otherHashMap = globalSearchToListingAction.arguments;
            // Both maps must agree on whether each key is present, and then on its value. The id,
            // the name and the flag are checked in that order, and the first mismatch returns
            // false.
            if (containsKey == otherHashMap.containsKey("resourseId")) {
                if (getResourseId() != null ? !getResourseId().equals(globalSearchToListingAction.getResourseId()) : globalSearchToListingAction.getResourseId() != null) {
                    return false;
                }
                if (hashMap.containsKey("resourceName") == otherHashMap.containsKey("resourceName")) {
                    if (getResourceName() != null ? !getResourceName().equals(globalSearchToListingAction.getResourceName()) : globalSearchToListingAction.getResourceName() != null) {
                        return false;
                    }
                    if (hashMap.containsKey("isMenuEnabled") == otherHashMap.containsKey("isMenuEnabled")) {
                        return getIsMenuEnabled() == globalSearchToListingAction.getIsMenuEnabled();
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final String getResourseId() {
        return (String) this.arguments.get("resourseId");
    }

    public final int hashCode() {
        // Folds the three values with multiplier 31, and a null string counts as 0. For example,
        // id hash 1, name hash 2 and flag false give (1+31)*31+2 = 994, then (0+994*31)*31 =
        // 955234, plus the action id. Int overflow wraps.
        int hashCode = (((getResourseId() != null ? getResourseId().hashCode() : 0) + 31) * 31) + (getResourceName() != null ? getResourceName().hashCode() : 0);
        return (((getIsMenuEnabled() ? 1 : 0) + (hashCode * 31)) * 31) + R.id.action_globalSearchFragment_to_listingFragment;
    }

    public final String toString() {
        return "ActionGlobalSearchFragmentToListingFragment(actionId=" + getActionId() + "){resourseId=" + getResourseId() + ", resourceName=" + getResourceName() + ", isMenuEnabled=" + getIsMenuEnabled() + "}";
    }
}
