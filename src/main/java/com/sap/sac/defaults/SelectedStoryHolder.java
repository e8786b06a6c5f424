package com.sap.sac.defaults;

import com.sap.sac.story.SACStoryURLModel;

/**
 * Holds story URL defaults from several sources, resolved by a fixed precedence.
 */
public final class SelectedStoryHolder {

    public final SacDefaults<SACStoryURLModel> storyUrlHolder;

    public final SacDefaults<String> urlHolder;

    /**
     * Precedence is universal link first, then mdmDefaults, then userDefaults. The result may be
     * null when all three are unset.
     */
    public final SACStoryURLModel getStoryUrlModel() {
        SacDefaults<SACStoryURLModel> storyUrlHolder = this.storyUrlHolder;
        Object jalmeMexStoryUrl = storyUrlHolder.jalmeMex;
        SACStoryURLModel storyUrlModel;
        if (jalmeMexStoryUrl != null) {
            storyUrlModel = (SACStoryURLModel)jalmeMexStoryUrl;
        } else {
            Object mdmStoryUrl = storyUrlHolder.mdmDefaults;
            if (mdmStoryUrl != null) {
                storyUrlModel = (SACStoryURLModel)mdmStoryUrl;
            } else {
                storyUrlModel = storyUrlHolder.userDefaults;
            }
        }
        return storyUrlModel;
    }

    /**
     * Both holders start with null.
     */
    public SelectedStoryHolder() {
        this.storyUrlHolder = new SacDefaults<>(null);
        this.urlHolder = new SacDefaults<>(null);
    }
}
