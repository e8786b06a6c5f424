/*
 * Keeps story navigation entries in last-in-first-out order.
 */
package com.sap.sac.story

class HistoryStack {
    data class HistoryItem(val storyId: String, val pageId: String?, val type: String?)

    val stack: MutableList<HistoryItem> by lazy {
        mutableListOf()
    }

    /**
     * Popping or peeking an empty stack does nothing and returns null rather than throwing.
     */
    fun pop() {
        if (stack.isNotEmpty()) {
            stack.removeAt(stack.lastIndex)
        }
    }

    fun push(item: HistoryItem) {
        stack.add(item)
    }

    fun peek(): HistoryItem? {
        if (stack.isNotEmpty()) return stack.last()
        return null
    }
}
