/*
 * Describes a navigation action from the listing screen back to itself that carries a resource id,
 * a resource name and a menu flag. The constructor fills the arguments map with both strings and
 * sets isMenuEnabled to true. getArguments copies each stored entry into a Bundle under the same
 * key, and getActionId names the action that navigation runs. equals, hashCode and toString use
 * the same three values, so two directions with equal arguments compare equal.
 */
package com.sap.sac.discovery;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sap.epm.fpa.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

@SuppressWarnings("unused")
public final class ActionListingFragmentSelf implements NavDirections {
    /**
     * Raw map keyed by argument name; the getters cast the values to String for the two ids and to
     * boolean for isMenuEnabled, so only those types may be stored under those keys.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public ActionListingFragmentSelf(@NonNull String resourseId, @NonNull String resourceName) {
        // @NonNull is not enforced at run time, so this check is what rejects a null id here
        // rather than when the Bundle is built or read.
        if (resourseId == null) {
            throw new IllegalArgumentException("Argument \"resourseId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("resourseId", resourseId);
        if (resourceName == null) {
            throw new IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("resourceName", resourceName);
        // No parameter sets isMenuEnabled, so every instance built by this constructor starts with
        // the menu enabled.
        this.arguments.put("isMenuEnabled", true);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // A key is copied only when present; the constructor always puts all three, so the Bundle
        // normally carries all of them.
        if (arguments.containsKey("resourseId")) {
            String resourseId = (String) arguments.get("resourseId");
            __result.putString("resourseId", resourseId);
        }
        if (arguments.containsKey("resourceName")) {
            String resourceName = (String) arguments.get("resourceName");
            __result.putString("resourceName", resourceName);
        }
        if (arguments.containsKey("isMenuEnabled")) {
            // Unboxes the stored Boolean, which would throw on a null entry; the constructor only
            // stores true.
            boolean isMenuEnabled = (boolean) arguments.get("isMenuEnabled");
            __result.putBoolean("isMenuEnabled", isMenuEnabled);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public int getActionId() {
        return R.id.action_listingFragment_self;
    }

    @SuppressWarnings({"unused", "unchecked"})
    public boolean getIsMenuEnabled() {
        return (boolean) arguments.get("isMenuEnabled");
    }

    @SuppressWarnings("unused")
    public String getResourceName() {
        return (String) arguments.get("resourceName");
    }

    @SuppressWarnings({"unused", "unchecked"})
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
        ActionListingFragmentSelf that = (ActionListingFragmentSelf) object;
        @SuppressWarnings("unchecked")
        boolean containsResourseId = this.arguments.containsKey("resourseId");
        boolean containsResourseId1 = that.arguments.containsKey("resourseId");
        if (containsResourseId != containsResourseId1)
            return false;
        // Key presence was compared just above; this line compares the values with null-aware
        // equals.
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

    @SuppressWarnings("NullableProblems")
    @Override
    public int hashCode() {
        int result = 1;
        // The hash uses the usual 31 multiplier. With both strings null and the menu enabled, it
        // runs 1*31+0=31, 31*31+0=961, then 961*31+1=29792, and finally 29792*31 plus the action
        // id. The action id is the same for every instance, so adding it keeps the hash consistent
        // with equals, which does not compare it.
        result = 31 * result + (getResourseId() != null ? getResourseId().hashCode() : 0);
        result = 31 * result + (getResourceName() != null ? getResourceName().hashCode() : 0);
        result = 31 * result + (getIsMenuEnabled() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String toString() {
        return "ActionListingFragmentSelf(actionId=" + getActionId() + "){" +
                "resourseId=" + getResourseId() +
                ", resourceName=" + getResourceName() +
                ", isMenuEnabled=" + getIsMenuEnabled() +
                "}";
    }

}
