package com.sap.sac.discovery

import androidx.recyclerview.widget.RecyclerView
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Home: signed in, the home screen shows the favorites, featured and recents the server holds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class HomeJobTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    @Test
    fun homeShowsFavoritesFeaturedAndRecents() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        val favorites = c.view<RecyclerView>(R.id.favoritesList)
        val featured = c.view<RecyclerView>(R.id.featuredRecyclerView)
        val recents = c.view<RecyclerView>(R.id.recentsRecyclerView)
        c.waitFor("the three home sections") {
            listOf(favorites, featured, recents).all { it.isShown && (it.adapter?.itemCount ?: 0) > 1 }
        }
        val shown = c.run.visibleText()
        // Favorites by name; featured and recents as the server orders them (the first rows fit the screen).
        for (name in listOf("Favorites", "Revenue Overview", "Sales Pipeline", "Featured", "Recent", "Budget Plan")) {
            assertTrue("$name on the home screen:\n$shown", shown.contains(name))
        }
        assertEquals(2, favorites.adapter!!.itemCount)
        assertEquals(3, recents.adapter!!.itemCount)
    }
}
