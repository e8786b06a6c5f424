/*
 * Builds a UsageTrackingActionData over a UsageTrackingStore, adds one action without options and
 * one with two, and checks the JSON kept in actions along with count.
 */
package com.sap.sac.usagetracking

import app.usage.UsageTrackingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * The tracked actions the usage upload carries as "actiondata": one entry per action with its
 * screen as the context and its options as param/value pairs; the count drives the batching.
 */
class UsageTrackingActionDataTest {

    @Test
    fun actionsAreCollectedWithTheirOptions() {
        val options = UsageTrackingStore()
        val data = UsageTrackingActionData(options)
        // Null options leave out the "options" key entirely instead of writing an empty array.
        data.addAction("Open Profile Screen", "Profile Screen", null)
        options.put("storyId", "S1")
        options.put("sectionType", "Favorite")
        data.addAction("Open Story", "Home Screen", options.options)

        assertEquals(2, data.count)
        val first = data.actions.getJSONObject(0)
        assertEquals("Open Profile Screen", first.getString("action"))
        assertEquals("Profile Screen", first.getString("context"))
        assertFalse(first.has("options"))
        val second = data.actions.getJSONObject(1).getJSONArray("options")
        // The two options come back as param/value objects in the order they were put.
        assertEquals(2, second.length())
        assertEquals("storyId", second.getJSONObject(0).getString("param"))
        assertEquals("S1", second.getJSONObject(0).getString("value"))
        assertEquals("sectionType", second.getJSONObject(1).getString("param"))
    }
}
