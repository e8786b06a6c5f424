/*
 * Carries the navigation from the global search screen to the story screen, with one story URL
 * model, which may be null. The constructor stores the model in a map. getArguments puts it into a
 * Bundle in whichever form its declared class supports. equals and hashCode compare only that
 * model and the fixed action id.
 */
package com.sap.sac.search;

import android.os.Bundle;
import android.os.Parcelable;

import com.sap.epm.fpa.R;
import com.sap.sac.story.SACStoryURLModel;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class GlobalSearchToStoryAction implements NavDirections {

    public final HashMap arguments = new HashMap();

    public GlobalSearchToStoryAction(SACStoryURLModel storyUrl) {
        this.arguments.put("story_url", storyUrl);
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("story_url")) {
            SACStoryURLModel storyUrl = (SACStoryURLModel) hashMap.get("story_url");
            // The test is on the declared class, not on the stored object. A Parcelable class, or
            // a null model, goes through putParcelable. Otherwise a Serializable class uses
            // putSerializable. A class that is neither throws UnsupportedOperationException when
            // the Bundle is built, not when the action is created.
            if (!Parcelable.class.isAssignableFrom(SACStoryURLModel.class) && storyUrl != null) {
                if (Serializable.class.isAssignableFrom(SACStoryURLModel.class)) {
                    bundle.putSerializable("story_url", (Serializable) Serializable.class.cast(storyUrl));
                } else {
                    throw new UnsupportedOperationException(SACStoryURLModel.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                bundle.putParcelable("story_url", (Parcelable) Parcelable.class.cast(storyUrl));
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_globalSearchFragment_to_storyActivity;
    }

    public final SACStoryURLModel getStoryUrl() {
        return (SACStoryURLModel) this.arguments.get("story_url");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && GlobalSearchToStoryAction.class == obj.getClass()) {
            GlobalSearchToStoryAction globalSearchToStoryAction = (GlobalSearchToStoryAction) obj;
            if (this.arguments.containsKey("story_url") != globalSearchToStoryAction.arguments.containsKey("story_url")) {
                return false;
            }
            return getStoryUrl() == null ? globalSearchToStoryAction.getStoryUrl() == null : getStoryUrl().equals(globalSearchToStoryAction.getStoryUrl());
        }
        return false;
    }

    public final int hashCode() {
        // With a null model this gives (0+31)*31 = 961, plus the action id.
        return (((getStoryUrl() != null ? getStoryUrl().hashCode() : 0) + 31) * 31) + R.id.action_globalSearchFragment_to_storyActivity;
    }

    public final String toString() {
        return "ActionGlobalSearchFragmentToStoryActivity(actionId=" + getActionId() + "){storyUrl=" + getStoryUrl() + "}";
    }
}
