/*
 * Reads the listing screen's three navigation arguments from a Bundle and exposes them through
 * typed getters. fromBundle requires resourseId, resourceName and isMenuEnabled to be present and
 * both strings to be non-null, and otherwise throws IllegalArgumentException, so an instance it
 * returns holds all three values. The keys are the same strings that ActionListingFragmentSelf
 * writes into its Bundle. equals, hashCode and toString all work over these three values.
 */
package com.sap.sac.discovery;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

@SuppressWarnings("unused")
public final class ListingFragmentArgs {
    /**
     * The getters cast the stored values, and getIsMenuEnabled also unboxes. They expect the map
     * that fromBundle fills; on the empty map from the no-argument constructor, getIsMenuEnabled
     * unboxes null and throws.
     */
    public final HashMap arguments;

    public ListingFragmentArgs() {
        this.arguments = new HashMap();
    }

    @NonNull
    public static ListingFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ListingFragmentArgs __result = new ListingFragmentArgs();
        // Gives the Bundle this class's class loader before any value is read from it.
        bundle.setClassLoader(ListingFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("resourseId")) {
            String resourseId;
            // getString returns null both for a key mapped to null and for a value of another
            // type, so the check below rejects either case.
            resourseId = bundle.getString("resourseId");
            if (resourseId == null) {
                throw new IllegalArgumentException("Argument \"resourseId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("resourseId", resourseId);
        } else {
            throw new IllegalArgumentException("Required argument \"resourseId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("resourceName")) {
            String resourceName;
            resourceName = bundle.getString("resourceName");
            if (resourceName == null) {
                throw new IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("resourceName", resourceName);
        } else {
            throw new IllegalArgumentException("Required argument \"resourceName\" is missing and does not have an android:defaultValue");
        }
        // Only a missing key is rejected; getBoolean returns false for a value that is not a
        // boolean, so a wrongly typed entry reads as false.
        if (bundle.containsKey("isMenuEnabled")) {
            boolean isMenuEnabled;
            isMenuEnabled = bundle.getBoolean("isMenuEnabled");
            __result.arguments.put("isMenuEnabled", isMenuEnabled);
        } else {
            throw new IllegalArgumentException("Required argument \"isMenuEnabled\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsMenuEnabled() {
        return (boolean) arguments.get("isMenuEnabled");
    }

    @SuppressWarnings("unchecked")
    public String getResourceName() {
        return (String) arguments.get("resourceName");
    }

    @SuppressWarnings("unchecked")
    public String getResourseId() {
        return (String) arguments.get("resourseId");
    }

    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        @SuppressWarnings("unchecked")
        ListingFragmentArgs that = (ListingFragmentArgs) object;
        @SuppressWarnings("unchecked")
        boolean containsResourseId = this.arguments.containsKey("resourseId");
        boolean containsResourseId1 = that.arguments.containsKey("resourseId");
        if (containsResourseId != containsResourseId1)
            return false;
        // A key present in one map and absent in the other has already returned false; here the
        // values themselves are compared with null-aware equals.
        if (getResourseId() != null ? !getResourseId().equals(that.getResourseId()) : that.getResourseId() != null)
            return false;
        @SuppressWarnings("unchecked")
        boolean containsResourceName = this.arguments.containsKey("resourceName");
        boolean containsResourceName1 = that.arguments.containsKey("resourceName");
        if (containsResourceName != containsResourceName1)
            return false;
        if (getResourceName() != null ? !getResourceName().equals(that.getResourceName()) : that.getResourceName() != null)
            return false;
        @SuppressWarnings("unchecked")
        boolean containsIsMenuEnabled = this.arguments.containsKey("isMenuEnabled");
        boolean containsIsMenuEnabled1 = that.arguments.containsKey("isMenuEnabled");
        if (containsIsMenuEnabled != containsIsMenuEnabled1)
            return false;
        return getIsMenuEnabled() == that.getIsMenuEnabled();
    }

    @SuppressWarnings("unchecked")
    public int hashCode() {
        // No action id term is added here. With both strings null and the menu disabled, it runs
        // 1*31+0=31, 31*31+0=961, then 961*31+0=29791.
        int result = 1;
        result = 31 * result + (getResourseId() != null ? getResourseId().hashCode() : 0);
        result = 31 * result + (getResourceName() != null ? getResourceName().hashCode() : 0);
        result = 31 * result + (getIsMenuEnabled() ? 1 : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    public String toString() {
        return "ListingFragmentArgs{" +
                "resourseId=" + getResourseId() +
                ", resourceName=" + getResourceName() +
                ", isMenuEnabled=" + getIsMenuEnabled() +
                "}";
    }
}
