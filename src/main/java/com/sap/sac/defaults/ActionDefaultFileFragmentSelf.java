/*
 * Navigation action that leads from the default-file screen back to itself (R.id.action_self) with
 * three arguments: resource id, resource name and a menu flag. The constructor stores them in a
 * map, and getArguments copies them into a Bundle under the same keys that
 * DefaultFileFragmentArgs.fromBundle reads, including the "resourseId" spelling, so the two
 * classes must change together. Equality compares both key presence and values.
 */
package com.sap.sac.defaults;

import android.os.Bundle;

import com.sap.epm.fpa.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class ActionDefaultFileFragmentSelf implements NavDirections {
    /**
     * Raw map keyed by the bundle key names; the getters cast values back to their types on every
     * read.
     */
    public final HashMap values = new HashMap();

    public ActionDefaultFileFragmentSelf(String resourseId, String resourceName) {
        // Nulls are rejected here, so the bundle never carries a null string; fromBundle on the
        // receiving side would reject one anyway.
        if (resourseId == null) {
            throw new IllegalArgumentException("Argument \"resourseId\" is marked as non-null but was passed a null value.");
        }
        this.values.put("resourseId", resourseId);
        if (resourceName == null) {
            throw new IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value.");
        }
        this.values.put("resourceName", resourceName);
        // Always true: no constructor parameter or setter in this class changes it, so every
        // instance enables the menu.
        this.values.put("isMenuEnabled", true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Each key is copied only if present. The constructor puts all three, so the bundle always
        // has every key that fromBundle requires.
        if (values.containsKey("resourseId")) {
            String resourseId = (String) values.get("resourseId");
            __result.putString("resourseId", resourseId);
        }
        if (values.containsKey("resourceName")) {
            String resourceName = (String) values.get("resourceName");
            __result.putString("resourceName", resourceName);
        }
        if (values.containsKey("isMenuEnabled")) {
            // Unboxing would throw NullPointerException on a missing entry, which the constructor
            // rules out.
            boolean isMenuEnabled = (Boolean) values.get("isMenuEnabled");
            __result.putBoolean("isMenuEnabled", isMenuEnabled);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
        return R.id.action_self;
    }

    @SuppressWarnings("unchecked")
    public String getResourseId() {
        return (String) values.get("resourseId");
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public String getResourceName() {
        return (String) values.get("resourceName");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsMenuEnabled() {
        return (Boolean) values.get("isMenuEnabled");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ActionDefaultFileFragmentSelf that = (ActionDefaultFileFragmentSelf) object;
        if (values.containsKey("resourseId") != that.values.containsKey("resourseId")) {
            return false;
        }
        // Null-safe string comparison, in which two nulls count as equal.
        if (getResourseId() != null ? !getResourseId().equals(that.getResourseId()) : that.getResourseId() != null) {
            return false;
        }
        if (values.containsKey("resourceName") != that.values.containsKey("resourceName")) {
            return false;
        }
        if (getResourceName() != null ? !getResourceName().equals(that.getResourceName()) : that.getResourceName() != null) {
            return false;
        }
        if (values.containsKey("isMenuEnabled") != that.values.containsKey("isMenuEnabled")) {
            return false;
        }
        if (getIsMenuEnabled() != that.getIsMenuEnabled()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getResourseId() != null ? getResourseId().hashCode() : 0);
        result = 31 * result + (getResourceName() != null ? getResourceName().hashCode() : 0);
        result = 31 * result + (getIsMenuEnabled() ? 1 : 0);
        // Unlike the args class, this hash mixes in the action id. For example, with both strings
        // null and the flag true, result goes 1, then 31, then 961, then 29792, and the last step
        // gives 923552 plus the id.
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionDefaultFileFragmentSelf(actionId=" + getActionId() + "){"
                + "resourseId=" + getResourseId()
                + ", resourceName=" + getResourceName()
                + ", isMenuEnabled=" + getIsMenuEnabled()
                + "}";
    }
}
