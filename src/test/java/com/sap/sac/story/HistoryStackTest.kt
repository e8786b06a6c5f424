package com.sap.sac.story

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HistoryStackTest {
    @Test
    fun backGoesToThePreviousPageAndStopsAtTheFirst() {
        val history = HistoryStack()
        history.push(HistoryStack.HistoryItem("story1", "page1", "STORY"))
        history.push(HistoryStack.HistoryItem("story2", null, "APPLICATION"))
        assertEquals("story2", history.peek()?.storyId)
        history.pop()
        assertEquals("page1", history.peek()?.pageId)
        history.pop()
        history.pop()
        assertNull(history.peek())
    }
}
