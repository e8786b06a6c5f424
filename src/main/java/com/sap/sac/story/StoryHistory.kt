/*
 * Stack of story visits with its top at the list's end; callers push through items, while pop and
 * peek do nothing or return null when empty.
 */
package com.sap.sac.story

class StoryHistory {

    data class HistoryItem(
        val storyId: String,
        val pageId: String?,
        val type: String?
    )

    val items: MutableList<HistoryItem> by lazy {
        ArrayList<HistoryItem>()
    }

    fun pop() {
        if (items.isNotEmpty()) {
            items.removeAt(items.size - 1)
        }
    }

    fun peek(): HistoryItem? {
        return if (items.isNotEmpty()) {
            items.last()
        } else {
            null
        }
    }
}
