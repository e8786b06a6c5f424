/*
 * Describes the navigation action from the listing screen to the story activity, carrying one
 * SACStoryURLModel under the key story_url. getArguments decides at run time whether the model
 * goes into the Bundle as a Parcelable or a Serializable, and getActionId names the action. equals
 * and hashCode cover the model, and hashCode also adds the action id.
 */
package com.sap.sac.discovery;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.sap.epm.fpa.R;
import com.sap.sac.story.SACStoryURLModel;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

@SuppressWarnings("unused")
public final class ActionListingFragmentToStoryActivity implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public ActionListingFragmentToStoryActivity(@NonNull SACStoryURLModel storyUrl) {
        // The model is stored as given, with no null check; a null model later goes into the
        // Bundle through the Parcelable branch.
        this.arguments.put("story_url", storyUrl);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("story_url")) {
            SACStoryURLModel storyUrl = (SACStoryURLModel) arguments.get("story_url");
            // The model's class picks the Bundle type. A null value takes the Parcelable branch
            // because casting null succeeds. If the class implements neither interface,
            // getArguments throws instead of dropping the value.
            if (Parcelable.class.isAssignableFrom(SACStoryURLModel.class) || storyUrl == null) {
                __result.putParcelable("story_url", Parcelable.class.cast(storyUrl));
            } else if (Serializable.class.isAssignableFrom(SACStoryURLModel.class)) {
                __result.putSerializable("story_url", Serializable.class.cast(storyUrl));
            } else {
                throw new UnsupportedOperationException(SACStoryURLModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public int getActionId() {
        return R.id.action_listingFragment_to_storyActivity;
    }

    @SuppressWarnings("unused")
    public SACStoryURLModel getStoryUrl() {
        return (SACStoryURLModel) arguments.get("story_url");
    }

    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        @SuppressWarnings("unchecked")
        ActionListingFragmentToStoryActivity that = (ActionListingFragmentToStoryActivity) object;
        @SuppressWarnings("unchecked")
        boolean containsStoryUrl = this.arguments.containsKey("story_url");
        boolean containsStoryUrl1 = that.arguments.containsKey("story_url");
        if (containsStoryUrl != containsStoryUrl1)
            return false;
        // Once presence matches, the models are compared with null-aware equals.
        return getStoryUrl() != null ? getStoryUrl().equals(that.getStoryUrl()) : that.getStoryUrl() == null;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public int hashCode() {
        int result = 1;
        // With a null model the hash is 1*31+0=31, then 31*31 plus the action id, which is 961
        // plus the id.
        result = 31 * result + (getStoryUrl() != null ? getStoryUrl().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String toString() {
        return "ActionListingFragmentToStoryActivity(actionId=" + getActionId() + "){" +
                "storyUrl=" + getStoryUrl() +
                "}";
    }

}
