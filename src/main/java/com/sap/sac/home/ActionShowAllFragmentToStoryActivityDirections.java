/*
 * Holds the story URL model passed when navigating from the show-all screen to the story screen.
 * The constructor stores the model in a map. getArguments puts it into a Bundle as a Parcelable or
 * a Serializable, according to the model class's interfaces. equals, hashCode and toString use the
 * stored model and the fixed action id.
 */
package com.sap.sac.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.sap.sac.story.SACStoryURLModel;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionShowAllFragmentToStoryActivityDirections
implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * A null model is accepted and stored. getArguments then writes it as a null Parcelable.
     */
    public ActionShowAllFragmentToStoryActivityDirections(SACStoryURLModel storyUrl) {
        this.arguments.put("story_url", storyUrl);
    }

    @Override
    public final Bundle getArguments() {
        SACStoryURLModel storyUrl;
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("story_url")) {
            storyUrl = (SACStoryURLModel)this.arguments.get("story_url");
            // The test looks at the declared model class, not at the stored object. Null passes
            // through the Parcelable branch because Class.cast accepts null for any type.
            if (Parcelable.class.isAssignableFrom(SACStoryURLModel.class) || storyUrl == null) {
                bundle.putParcelable("story_url", (Parcelable)Parcelable.class.cast(storyUrl));
            } else if (Serializable.class.isAssignableFrom(SACStoryURLModel.class)) {
                bundle.putSerializable("story_url", (Serializable)Serializable.class.cast(storyUrl));
            } else {
                // Thrown only if the model class is neither Parcelable nor Serializable. This
                // happens at navigation time, when the Bundle is built.
                throw new UnsupportedOperationException(SACStoryURLModel.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        // Fixed navigation action id, reused by hashCode and toString.
        return 2131361930;
    }

    public final SACStoryURLModel getStoryUrl() {
        return (SACStoryURLModel)this.arguments.get("story_url");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        if (this.getClass() != object.getClass()) return false;
        ActionShowAllFragmentToStoryActivityDirections actionShowAllFragmentToStoryActivityDirections = (ActionShowAllFragmentToStoryActivityDirections)object;
        if (this.arguments.containsKey("story_url") != actionShowAllFragmentToStoryActivityDirections.arguments.containsKey("story_url")) {
            return false;
        }
        if (this.getStoryUrl() != null ? !this.getStoryUrl().equals(actionShowAllFragmentToStoryActivityDirections.getStoryUrl()) : actionShowAllFragmentToStoryActivityDirections.getStoryUrl() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int storyUrlHash = this.getStoryUrl() != null ? this.getStoryUrl().hashCode() : 0;
        // With a null model this is 31*31 = 961 plus the action id.
        return (storyUrlHash + 31) * 31 + 2131361930;
    }

    @Override
    public final String toString() {
        String prefix = "ActionShowAllFragmentToStoryActivity(actionId=2131361930){storyUrl=";
        // String.valueOf prints a null model as "null".
        String storyUrl = String.valueOf(this.getStoryUrl());
        String suffix = "}";
        return new StringBuilder(prefix).append(storyUrl).append(suffix).toString();
    }
}
