/*
 * Checks the order in which SelectedStoryHolder picks the story to open. It sets the user default,
 * then the MDM default, then a universal link, and reads the chosen story id after each step.
 */
package com.sap.sac.defaults

import com.sap.sac.story.SACStoryURLModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The story the app opens by default: a universal link's story before the MDM default before the
 * user's default file; the settings screen reads the user's default under its own names.
 */
class StoryDefaultsTest {

    @Test
    fun universalLinkBeatsManagedConfigurationBeatsUserDefault() {
        val holder = SelectedStoryHolder()
        assertNull(holder.storyUrlModel)
        assertEquals("", holder.defaults.selectedFileId)

        // One write of the user's story URL shows up three times: as the holder's story, as the
        // defaults' selected file id, and as the content id.
        holder.storyUrlHolder.storyUrl = SACStoryURLModel("USER")
        assertEquals("USER", holder.storyUrlModel?.storyId)
        assertEquals("USER", holder.defaults.selectedFileId)
        assertEquals("USER", holder.content.contentId)

        holder.storyUrlHolder.mdmDefaults = SACStoryURLModel("MDM")
        assertEquals("MDM", holder.storyUrlModel?.storyId)

        // The link is set through sacDefaults but cleared below through storyUrlHolder.url, so
        // both names reach the same link.
        holder.sacDefaults.universalLinkStory = SACStoryURLModel("LINK")
        assertEquals("LINK", holder.storyUrlModel?.storyId)

        // The story screen consumes the link; the MDM default applies again.
        holder.storyUrlHolder.url = null
        assertEquals("MDM", holder.storyUrlModel?.storyId)
    }
}
