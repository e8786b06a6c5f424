/*
 * Parses and holds the three arguments the default-file screen receives: resource id, resource
 * name and a menu-enabled flag. fromBundle requires all three keys and rejects null strings by
 * throwing IllegalArgumentException, so an instance it returns has every value set and the getters
 * never unbox null. The keys match the ones ActionDefaultFileFragmentSelf.getArguments writes.
 */
package com.sap.sac.defaults;

import android.os.Bundle;

import java.util.HashMap;

public final class DefaultFileFragmentArgs{

    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public static DefaultFileFragmentArgs fromBundle(Bundle bundle) {
        DefaultFileFragmentArgs __result = new DefaultFileFragmentArgs();
        // Set before any read, so the bundle unparcels with this class's loader.
        bundle.setClassLoader(DefaultFileFragmentArgs.class.getClassLoader());
        // A missing key and an explicit null are separate failures with separate messages; an
        // empty string passes both checks.
        if (bundle.containsKey("resourseId")) {
            String resourseId;
            resourseId = bundle.getString("resourseId");
            if (resourseId == null) {
                throw new IllegalArgumentException("Argument \"resourseId\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("resourseId", resourseId);
        } else {
            throw new IllegalArgumentException("Required argument \"resourseId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("resourceName")) {
            String resourceName;
            resourceName = bundle.getString("resourceName");
            if (resourceName == null) {
                throw new IllegalArgumentException("Argument \"resourceName\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("resourceName", resourceName);
        } else {
            throw new IllegalArgumentException("Required argument \"resourceName\" is missing and does not have an android:defaultValue");
        }
        // The flag has no default. A bundle without it fails here, even though getBoolean alone
        // would return false.
        if (bundle.containsKey("isMenuEnabled")) {
            boolean isMenuEnabled;
            isMenuEnabled = bundle.getBoolean("isMenuEnabled");
            __result.values.put("isMenuEnabled", isMenuEnabled);
        } else {
            throw new IllegalArgumentException("Required argument \"isMenuEnabled\" is missing and does not have an android:defaultValue");
        }
        return __result;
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
        // Unboxing throws NullPointerException if the key is absent; fromBundle never leaves it
        // absent.
        return (Boolean) values.get("isMenuEnabled");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        DefaultFileFragmentArgs that = (DefaultFileFragmentArgs) object;
        // For each key, presence is checked before value, so an absent key and a stored null
        // differ.
        if (values.containsKey("resourseId") != that.values.containsKey("resourseId")) {
            return false;
        }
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
        // Uses the same 31-multiplier scheme as the action class but without the action id. For
        // example, id "a" (hash 97), a null name and the flag false give 1, then 128, then 3968,
        // then 123008.
        int result = 1;
        result = 31 * result + (getResourseId() != null ? getResourseId().hashCode() : 0);
        result = 31 * result + (getResourceName() != null ? getResourceName().hashCode() : 0);
        result = 31 * result + (getIsMenuEnabled() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DefaultFileFragmentArgs{"
                + "resourseId=" + getResourseId()
                + ", resourceName=" + getResourceName()
                + ", isMenuEnabled=" + getIsMenuEnabled()
                + "}";
    }
}
