package com.sap.sac.defaults;

import com.sap.sac.story.SACStoryURLModel;

/**
 * Holds story URL defaults from several sources, resolved by a fixed precedence.
 */
public final class SelectedStoryHolder {

    public final SACDefaults<SACStoryURLModel> storyUrlHolder;

    public final SACDefaults<String> urlHolder;

    /**
     * Precedence is universal link first, then mdmDefaults, then userDefaults. The result may be
     * null when all three are unset.
     */
    public final SACStoryURLModel getStoryUrlModel() {
        SACDefaults<SACStoryURLModel> storyUrlHolder = this.storyUrlHolder;
        Object jalmeMexStoryUrl = storyUrlHolder.getJalmeMex();
        SACStoryURLModel storyUrlModel;
        if (jalmeMexStoryUrl != null) {
            storyUrlModel = (SACStoryURLModel)jalmeMexStoryUrl;
        } else {
            Object mdmStoryUrl = storyUrlHolder.getMdmDefaults();
            if (mdmStoryUrl != null) {
                storyUrlModel = (SACStoryURLModel)mdmStoryUrl;
            } else {
                storyUrlModel = storyUrlHolder.getUserDefaults();
            }
        }
        return storyUrlModel;
    }

    /**
     * Both holders start with null.
     */
    public SelectedStoryHolder() {
        this.storyUrlHolder = new SACDefaults<>(null);
        this.urlHolder = new SACDefaults<>(null);
    }

    /** The story defaults with their labels (story name, resource type). */
    public final SACDefaults<SACStoryURLModel> getValues() {
        return storyUrlHolder;
    }

    /** The story defaults under the names the screens read them by. */
    public final Defaults getDefaults() {
        return new Defaults(storyUrlHolder);
    }

    public final Defaults getSacDefaults() {
        return getDefaults();
    }

    public final Defaults getSettings() {
        return getDefaults();
    }

    /** The user's default content (the default file) as the settings screen shows it. */
    public final Content getContent() {
        return new Content(storyUrlHolder);
    }

    /**
     * The user's default content: its id (null without one), name, resource type and subtype.
     */
    public static final class Content {
        private final SACDefaults<SACStoryURLModel> holder;

        Content(SACDefaults<SACStoryURLModel> holder) {
            this.holder = holder;
        }

        public String getContentId() {
            SACStoryURLModel file = holder.getUserDefaults();
            return file != null ? file.getStoryId() : null;
        }

        public String getName() {
            return holder.getStoryName();
        }

        public String getType() {
            return holder.getResourceType();
        }

        public void setType(String type) {
            holder.setResourceType(type);
        }

        public String getSubType() {
            return holder.getResourceSubType();
        }
    }

    /**
     * A view of the story defaults: the universal-link story and the user's default file.
     */
    public static final class Defaults {
        private final SACDefaults<SACStoryURLModel> holder;

        Defaults(SACDefaults<SACStoryURLModel> holder) {
            this.holder = holder;
        }

        public SACStoryURLModel getUniversalLinkStory() {
            return holder.getJalmeMex();
        }

        public void setUniversalLinkStory(SACStoryURLModel story) {
            holder.setJalmeMex(story);
        }

        public SACStoryURLModel getDefaultFile() {
            return holder.getUserDefaults();
        }

        public SACStoryURLModel getDefaultStory() {
            return holder.getUserDefaults();
        }

        /** The id of the user's default file, empty without one. */
        public String getSelectedFileId() {
            SACStoryURLModel file = holder.getUserDefaults();
            return file != null ? file.getStoryId() : "";
        }
    }
}
