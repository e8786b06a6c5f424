/*
 * Carries the navigation from the settings screen to the default file screen, and takes no
 * arguments. The constructor puts fixed values into the map: two empty strings and a true menu
 * flag. getArguments copies each present entry into a Bundle. equals, hashCode and toString all
 * read that map, so two instances whose maps are left as built compare equal.
 */
package com.sap.sac.settings;

import android.os.Bundle;

import com.sap.epm.fpa.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class DefaultFileAction implements NavDirections {

    public final HashMap arguments = new HashMap();

    /**
     * Every key the destination reads gets a value here. getIsMenuEnabled needs this, because it
     * unboxes the flag with no null check.
     */
    public DefaultFileAction() {
        this.arguments.put("resourseId", "");
        this.arguments.put("resourceName", "");
        this.arguments.put("isMenuEnabled", Boolean.TRUE);
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        // Only keys present in the map are written, so removing an entry drops it from the Bundle
        // instead of storing null.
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
        return R.id.action_settingsFragment_to_defaultFileFragment;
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
        if (obj != null && DefaultFileAction.class == obj.getClass()) {
            DefaultFileAction defaultFileAction = (DefaultFileAction) obj;
            HashMap hashMap = this.arguments;
            boolean containsKey = hashMap.containsKey("resourseId");
            HashMap otherHashMap = defaultFileAction.arguments;
            // Compares key presence and then value for the id, the name and the flag in turn. Null
            // values on both sides count as equal, and the first difference returns false.
            if (containsKey == otherHashMap.containsKey("resourseId")) {
                if (getResourseId() != null ? !getResourseId().equals(defaultFileAction.getResourseId()) : defaultFileAction.getResourseId() != null) {
                    return false;
                }
                if (hashMap.containsKey("resourceName") == otherHashMap.containsKey("resourceName")) {
                    if (getResourceName() != null ? !getResourceName().equals(defaultFileAction.getResourceName()) : defaultFileAction.getResourceName() != null) {
                        return false;
                    }
                    if (hashMap.containsKey("isMenuEnabled") == otherHashMap.containsKey("isMenuEnabled")) {
                        return getIsMenuEnabled() == defaultFileAction.getIsMenuEnabled();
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
        // Folds the id, the name and the flag with multiplier 31. A true flag adds 1 before the
        // last multiply. For example, a base of 994 gives (1+994*31)*31 = 955265, plus the action
        // id.
        int hashCode = (((getResourseId() != null ? getResourseId().hashCode() : 0) + 31) * 31) + (getResourceName() != null ? getResourceName().hashCode() : 0);
        return (((getIsMenuEnabled() ? 1 : 0) + (hashCode * 31)) * 31) + R.id.action_settingsFragment_to_defaultFileFragment;
    }

    public final String toString() {
        return "ActionSettingsFragmentToDefaultFileFragment(actionId=" + getActionId() + "){resourseId=" + getResourseId() + ", resourceName=" + getResourceName() + ", isMenuEnabled=" + getIsMenuEnabled() + "}";
    }
}
