/*
 * Checks that AppTourStore offers its tour pages only until the tour is marked seen. Before that
 * there are six pages grouped by tour type, and TourPagesAdapter reports the same count. After
 * markTourSeen there are none.
 */
package com.sap.sac.apptour

import com.sap.sac.lifecyclemanager.SACApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTourStoreTest {

    @Test
    fun tourRunsOnce() {
        val app = RuntimeEnvironment.getApplication()
        SACApplication.appContext = app
        val store = AppTourStore(app)
        val pages = store.getPages()
        assertEquals(listOf(TourType.OnBoarding, TourType.OnBoarding, TourType.OnBoarding, TourType.HomeOnBoarding,
            TourType.HomeOnBoarding, TourType.CatalogOnBoarding), pages.map { it.tourType })
        assertEquals(6, TourPagesAdapter(app).itemCount)
        // After markTourSeen the same store reports no pages at all, not just fewer of them.
        store.markTourSeen()
        assertEquals(0, store.getPages().size)
    }
}
