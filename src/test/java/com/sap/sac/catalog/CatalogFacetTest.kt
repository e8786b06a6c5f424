/*
 * Round-trips two CatalogFacet objects through a Parcel using writeTypedList and CREATOR. It
 * checks that they come back equal and that the region keys keep their insertion order, including
 * a key padded with non-breaking spaces. It also checks that removing from the values view of the
 * unparcelled map shrinks that facet's own map.
 */
package com.sap.sac.catalog

import android.app.Application
import android.os.Parcel
import com.sap.sac.catalog.filters.CatalogFacet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The catalog list hands its facets to the filter and details screens as a parcelled list; the
 * screens rely on getting every value back in the server's order, under the same display name
 * (short names carry their non-breaking-space padding), and on pruning the values in place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogFacetTest {

    @Test
    fun facetsSurviveTheParcelInOrderAndStayPrunable() {
        // linkedMapOf keeps insertion order, so the expected order after the parcel is EMEA, the
        // padded US key, then APJ.
        val region = CatalogFacet(
            "REGION", "Region",
            linkedMapOf("EMEA" to "R_EMEA", "\u00A0\u00A0US\u00A0\u00A0" to "R_US", "APJ" to "R_APJ")
        )
        val types = CatalogFacet("resourceTypeCount", "Content Types", linkedMapOf("Story" to "STORY"))

        val parcel = Parcel.obtain()
        parcel.writeTypedList(listOf(region, types))
        // Rewinds to the start so that createTypedArrayList reads back what was just written.
        parcel.setDataPosition(0)
        val back = parcel.createTypedArrayList(CatalogFacet.CREATOR)!!
        parcel.recycle()

        assertEquals(listOf(region, types), back)
        assertEquals(listOf("EMEA", "\u00A0\u00A0US\u00A0\u00A0", "APJ"), back[0].values.keys.toList())

        // The screens drop values that do not occur in the current result from the facet itself.
        back[0].values.values.removeAll(listOf("R_US"))
        // Removing R_US through the values view deletes its whole entry, key included, leaving two
        // entries in their original order.
        assertEquals(listOf("R_EMEA", "R_APJ"), back[0].values.values.toList())
    }
}
